/*
 * Drives the pay dialogs under Robolectric through Player and the shared game server. It covers
 * platform-coin pay limited by balance, the discount dialog paying with tokens or closed, and
 * HTML-page pay that succeeds only when the order is billed. It also covers QR-code pay polled
 * until paid or closed, and coupon choice from a paged picker. Each order ends in one host event,
 * pay.onSuccess or pay.onCancel, carrying the order id. The server records amounts in fen, so a
 * 6-yuan order with a 2-yuan coupon records 400.
 */
package com.cytatec.game;

import static com.cytatec.game.Player.server;
import static com.cytatec.game.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.GameServer;

/**
 * The pay dialogs' jobs, from the adapter's pay through the LX order to the host's pay notifier.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {

    @Test
    public void platformCoinsPayWhileTheBalanceCoversTheOrder() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("payer1", "secret1");
        a.ptb = 10;
        p.login(a.account, a.password);
        p.pay("1200001", 6);
        // The coin button shows the balance with one decimal place before anything is paid.
        assertEquals("平台币（剩余10.0平台币)", p.text("game_rb_pay_PTB"));
        p.click("game_rb_pay_PTB");
        p.click("btn_pay");
        assertEquals("pay.onSuccess 1200001", p.host.await("pay."));
        assertTrue(server.lastOrder().paid);
        // 10 coins less the 6-yuan order leaves 4.
        assertEquals(4, a.ptb, 0.001);

        // 4 left for another 6: not paid, and the game hears of a cancel.
        p.pay("1200002", 6);
        p.click("game_rb_pay_PTB");
        p.click("btn_pay");
        assertEquals("pay.onCancel 1200002", p.host.await("pay."));
        assertEquals("支付失败", Player.toast());
        assertFalse(server.lastOrder().paid);
        // The refused order leaves the balance and the order untouched.
        assertEquals(4, a.ptb, 0.001);
    }

    @Test
    public void theDiscountDialogPaysWithTokensOrIsClosed() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("payer2", "secret2");
        a.db = 50;
        p.login(a.account, a.password);
        // A rate of 80 shows as 8.0折 and brings a 6-yuan order to 4.8. It is reset in finally
        // because the server is shared across tests.
        server.discountRate = 80;
        try {
            p.pay("1200003", 6);
            assertEquals("8.0折", p.text("tv_item_discount"));
            assertEquals("4.8元", p.text("tv_item_real_pay_discount"));
            p.click("fl_pay_db_discount");
            assertEquals("50.0代币", p.text("tv_item_db_balance"));
            p.click("tv_game_pay_imm");
            assertEquals("pay.onSuccess 1200003", p.host.await("pay."));
            // Tokens fall by the recorded amount in fen over 100; at 480 fen, 50 - 4.8 leaves
            // 45.2.
            assertEquals(50 - server.lastOrder().amount / 100f, a.db, 0.001);

            p.pay("1200004", 6);
            p.click("fl_close_discount");
            // Closing the discount dialog cancels the order instead of leaving it pending.
            assertEquals("pay.onCancel 1200004", p.host.await("pay."));
        } finally {
            server.discountRate = 0;
        }
    }

    @Test
    public void alipayIsPaidOnlyWhenTheBillingAnswersPaid() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("payer3", "secret3");
        p.login(a.account, a.password);
        try {
            p.pay("1200005", 6);
            // The radio button with id game_rb_pay_wexin is expected to read 支付宝, the choice that
            // opens the HTML order page.
            assertEquals("支付宝", p.text("game_rb_pay_wexin"));
            p.click("game_rb_pay_wexin");
            p.click("btn_pay");
            // The paid flag is reset in finally, so the second order below runs unpaid.
            PayTask.setPaid(true);
            playPayPage(p, 1, true);
            assertEquals("pay.onSuccess 1200005", p.host.await("pay."));
        } finally {
            PayTask.setPaid(false);
        }

        p.pay("1200006", 6);
        p.click("game_rb_pay_wexin");
        p.click("btn_pay");
        // The second page is the second WebView added, and the order is left unbilled.
        playPayPage(p, 2, false);
        assertEquals("支付失败", Player.toast());
        assertFalse(server.lastOrder().paid);
        // A failed page pay toasts 支付失败 and sends the host no event.
        assertTrue(p.host.events.isEmpty());
    }

    /** The n-th order page (each HTML order adds a hidden WebView) goes to the pay URL, as its script would. */
    private static void playPayPage(Player p, int n, boolean billed) throws Exception {
        ViewGroup root = p.host.activity.findViewById(android.R.id.content);
        // Counts only direct children of the content view that are WebViews; the newest page is
        // then taken as the last child.
        waitFor(() -> {
            int pages = 0;
            for (int i = 0; i < root.getChildCount(); i++) {
                pages += root.getChildAt(i) instanceof WebView ? 1 : 0;
            }
            return pages == n;
        });
        WebView page = (WebView) root.getChildAt(root.getChildCount() - 1);
        // The address comes from the location.href assignment in the HTML the page was loaded
        // with.
        Matcher url = Pattern.compile("location.href='([^']+)'").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(url.find());
        // The server is marked paid before the URL is followed, so the check that the URL triggers
        // sees the order billed.
        if (billed) {
            server.markPaid(server.lastOrder().orderId);
        }
        // Passes the URL to the page's own WebViewClient, as a navigation by the page would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.group(1));
        Player.idle();
    }

    @Test
    public void weChatWithoutTheAppPaysByQrCodeUntilPaidOrClosed() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("payer4", "secret4");
        // A 2.10 coupon is 210 fen: a 6.01 order costs 3.91, by coins and by QR code alike.
        a.isCoupon = 1;
        a.ptb = 10;
        server.addCoupon(a, 2.1, 6);
        server.addCoupon(a, 2.1, 6);
        p.login(a.account, a.password);
        p.pay("1200010", 6.01);
        // 6.01 less the 2.10 coupon is 3.91, shown with the ￥ sign.
        assertEquals("￥3.91", p.text("tv_money"));
        p.click("game_rb_pay_PTB");
        p.click("btn_pay");
        assertEquals("pay.onSuccess 1200010", p.host.await("pay."));
        // The coin order records 391 fen, the discounted price.
        assertEquals(391, server.lastOrder().amount);

        p.pay("1200007", 6.01);
        p.click("game_rb_pay_more");
        assertEquals("微信", p.text("game_rb_pay_alipay"));
        p.click("game_rb_pay_alipay");
        p.click("btn_pay");
        ImageView qr = (ImageView) p.view("iv_wechat_pay_qrcode");
        waitFor(() -> qr.getDrawable() != null);
        // The QR order records payType "1" at the same 391 fen.
        assertEquals("1", server.lastOrder().payType);
        assertEquals(391, server.lastOrder().amount);
        server.markPaid(server.lastOrder().orderId);
        // Two 2 s polls answer paid before the main thread reads either: one success, no crash.
        Thread.sleep(4500);
        assertEquals("pay.onSuccess 1200007", p.host.await("pay."));
        // The QR view is gone once the pay succeeds.
        assertFalse(p.shows("iv_wechat_pay_qrcode"));

        p.pay("1200008", 6);
        p.click("game_rb_pay_more");
        p.click("game_rb_pay_alipay");
        p.click("btn_pay");
        // Closing the QR dialog cancels the order.
        p.click("fl_close");
        assertEquals("pay.onCancel 1200008", p.host.await("pay."));
    }

    @Test
    public void aCouponFromThePickerTakesItsMoneyOffTheOrder() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("payer5", "secret5");
        a.isCoupon = 1;
        a.ptb = 10;
        // The second argument is the coupon's money and the third its limit. Ten more coupons with
        // limits 100 to 109 make 13, more than one page of 10.
        server.addCoupon(a, 2, 5);
        server.addCoupon(a, 3, 6);
        server.addCoupon(a, 10, 50);
        // The third coupon, the ¥10 one, has its claim deadline blanked, so its row shows none.
        a.coupons.get(2).put("stop_get_date", "");
        for (int i = 0; i < 10; i++) {
            server.addCoupon(a, 1, 100 + i);
        }
        p.login(a.account, a.password);
        p.pay("1200009", 6);
        // The best coupon the amount reaches comes with the dialog.
        assertEquals("-3元", p.text("tv_game_pay_coupon"));

        // 13 coupons come in two pages, and each opening of the picker starts from the first.
        p.click("fl_pay_user_coupon");
        ListView list = loadAllCoupons(p);
        Set<String> limits = new HashSet<>();
        // Positions 1 to 13 are coupon rows between the header and the footer. Thirteen distinct
        // limit texts show each coupon arrived once, with no page repeated.
        for (int i = 1; i <= 13; i++) {
            limits.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id(list, "game_coupon_limit"))).getText().toString());
        }
        assertEquals(13, limits.size());
        p.click("iv_game_coupon_back");
        // Backing out keeps the -3元 coupon the dialog chose on its own.
        assertEquals("-3元", p.text("tv_game_pay_coupon"));

        p.click("fl_pay_user_coupon");
        list = loadAllCoupons(p);
        // The ¥10 coupon's limit of 50 is above this 6-yuan order, so it shows 暂不可用.
        assertEquals("暂不可用", coupon(list, "¥10").getText().toString());
        // A row recycled for the coupon without a claim deadline drops the deadline it showed.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first row is built fresh and is then passed back as the recycled view for position
        // 2.
        View row = rows.getView(0, null, list);
        assertEquals("截止领取：2099-12-31", ((TextView) row.findViewById(id(list, "game_promotion_time"))).getText().toString());
        assertEquals("", ((TextView) rows.getView(2, row, list).findViewById(id(list, "game_promotion_time"))).getText().toString());
        coupon(list, "¥2").performClick();
        assertEquals("-2元", p.text("tv_game_pay_coupon"));
        // 6 - 2 = 4, shown with one decimal.
        assertEquals("￥4.0", p.text("tv_money"));
        p.click("game_rb_pay_PTB");
        p.click("btn_pay");
        assertEquals("pay.onSuccess 1200009", p.host.await("pay."));
        assertEquals(400, server.lastOrder().amount);
        // 10 coins less 4 leaves 6.
        assertEquals(6, a.ptb, 0.001);
    }

    /** Waits for the picker's first page of 10, then taps load-more for the other 3. */
    private static ListView loadAllCoupons(Player p) throws Exception {
        ListView list = (ListView) p.view("game_select_subaccount_lv");
        // A count of 12 is ten coupons plus a header and the load-more footer at position 11; 15
        // holds all 13 coupons.
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.getAdapter().getView(11, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() == 15);
        return list;
    }

    /** The "去使用" text of the coupon row showing this money. */
    private static TextView coupon(ListView list, String money) {
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each row is built fresh from the unwrapped adapter, so the positions here have no header
        // offset.
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (money.equals(((TextView) row.findViewById(id(list, "game_coupon_money"))).getText().toString())) {
                return row.findViewById(id(list, "game_promotion_get"));
            }
        }
        // A missing money text fails the test instead of returning null.
        throw new AssertionError("no coupon " + money);
    }

    private static int id(View v, String name) {
        // Resolves a view id by name in the app's package at runtime; getIdentifier gives 0 when
        // no such id exists.
        return v.getResources().getIdentifier(name, "id", v.getContext().getPackageName());
    }
}
