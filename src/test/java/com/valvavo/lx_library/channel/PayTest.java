/*
 * Logs in, then drives pays through the adapter and one directly through LxSdk. The pay helper
 * starts a pay, opens the pay page, looks up the server's order by the page's order number, checks
 * its fields, reports a result with GetPayResult and returns the next pay event. order and role
 * build minimal OrderInfo and GameRoleInfo values shared by every call.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.dialog.PayDialog;
import com.valvavo.lx_library.common.LxSdk;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.result.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.HostExample;

/** Job 5: the host's pay call, the server's order, the pay page's result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payOnThePayPage() throws Exception {
        HostExample host = start();
        host.lxServer.addAccount("gina", "pw-g", true);
        login(host, "gina", "pw-g");

        // The order id must start with the channel type (12).
        host.factory.adtPay().pay(host.activity, "99001", "", order("cp-0"), role());
        // "99001" does not begin with 12, and the failure reaches the game without the test
        // opening any screen; the event names the OrderInfo id "cp-0".
        assertEquals("pay.onFailed cp-0 订单生成失败", host.await("pay."));

        // The page reports 1 for paid, 0 for failed, -1 for cancelled.
        assertEquals("pay.onSuccess cp-1", pay(host, "12001", "cp-1", 1));
        assertEquals("pay.onFailed cp-2 支付失败", pay(host, "12002", "cp-2", 0));
        assertEquals("pay.onCancel cp-3", pay(host, "12003", "cp-3", -1));

        // A pay for another user than the logged-in one is refused before any order is made.
        PayInfo other = new PayInfo();
        other.setUserId(1);
        other.setCpOrder("12004");
        other.setAmount("6");
        List<PayResult> results = new ArrayList<>();
        // Called straight on LxSdk, skipping the adapter; the reply lands in results later, so
        // until idles the looper until it arrives.
        LxSdk.pay(host.activity, other, results::add);
        until(() -> !results.isEmpty());
        // Code 21 and its message are what the refusal carries back through the callback.
        assertEquals(21, results.get(0).getResultCode());
        assertEquals("用户信息有误", results.get(0).getMsg());
    }

    private static String pay(HostExample host, String orderId, String cpOrder, int result) throws Exception {
        host.factory.adtPay().pay(host.activity, orderId, "", order(cpOrder), role());
        LxActivity screen = open(host.activity);
        PayDialog page = dialog(PayDialog.class);
        Map<String, String> order = host.lxServer.getOrder(page.getData("pay_order_number"));
        // The server stores the adapter's order id argument as cp_order, while the game's event
        // text carries the OrderInfo id instead, e.g. "12001" here and "cp-1" in the event.
        assertEquals(orderId, order.get("cp_order"));
        assertEquals("hero", order.get("play_role_name"));
        // Called directly as the page would, with the result code and a message.
        page.GetPayResult(result, "ok");
        assertTrue(screen.isFinishing());
        return host.await("pay.");
    }

    private static OrderInfo order(String cpOrder) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrder);
        // Only the cp order id and the amount 6 are set; role() likewise sets just id and name,
        // the name being what the server keeps as play_role_name.
        order.setAmount(6);
        return order;
    }

    static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("hero");
        return role;
    }
}
