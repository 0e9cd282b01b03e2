package com.cytatec.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cytatec.game.floatingview.FloatingViewManager;
import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.RequestBuilder;
import standin.GameServer;

/**
 * The floating button and the account tab (issue 6 jobs 1-3 and 10, which is issue 5's J10), from
 * the example's start with the game SDK channel to the game server stand-in, one method a job.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest extends CentreTestBase {

    @Test
    public void accountCentreJobs() throws Exception {
        // Because the four jobs share this one test, a failed assertion in one job skips the jobs
        // after it.
        accountTabShowsTheNamesStoresAutoLoginAndPagesThePayRecords();
        passwordPhoneEmailAndIdCardChangeWithTheirCodes();
        floatingButtonShowsAfterLoginDragsOpensTheCentreClosesAndHidesOnLogout();
        destroyAccountNeedsABoundPhoneThenTellsTheGame();
    }

    private void floatingButtonShowsAfterLoginDragsOpensTheCentreClosesAndHidesOnLogout() throws Exception {
        newPlayer();
        // The floating view is taken before login, so the checks below are made on that one object
        // as it gains a parent, moves and is hidden.
        View button = FloatingViewManager.getInstance().getFloatView();
        logIn();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertSame(ActivityHelper.getRootLayout(host.activity), button.getParent());

        // Dragged and let go, it snaps to the nearer edge, then hides half off it after 2 s. The
        // touches go through its parent, which passes on the rest of a gesture only to the view
        // that took its down.
        ViewGroup root = ActivityHelper.getRootLayout(host.activity);
        // The down lands 10 px inside the button's top-left corner. After a move of (80, 50), its
        // left edge should sit 80 px right of where it began: for a start at x 0, the touch is at
        // 10, the move goes to 90, and getX is about 80.
        float x = button.getX() + 10, y = button.getY() + 10;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + 80, y + 50);
        assertEquals(x - 10 + 80, button.getX(), 1);
        touch(root, MotionEvent.ACTION_UP, x + 80, y + 50);
        // The left edge is the nearer one after this drag, and the button rests 10 dp in from it
        // once snapped.
        int edge = ActivityHelper.dpToPx(host.activity, 10);
        waitFor("snapped to the left edge", () -> Math.abs(button.getX() - edge) < 1);
        // Held again within the 2 s, it stays lit where it is until let go.
        x = button.getX() + 10;
        y = button.getY() + 10;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        // Two seconds pass while the finger is still down, which is long enough to run the hide
        // timer. Full alpha and an unchanged x show that the timer does not act during a press.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, button.getAlpha(), 0.01);
        assertEquals(edge, button.getX(), 1);
        touch(root, MotionEvent.ACTION_MOVE, x + 80, y);
        touch(root, MotionEvent.ACTION_UP, x + 80, y);
        waitFor("snapped again", () -> Math.abs(button.getX() - edge) < 1);
        // After the finger lifts and two more seconds pass, the button slides partly off the left
        // edge (x below 0) at half alpha.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor("half hidden", () -> button.getX() < 0);
        assertEquals(0.5f, button.getAlpha(), 0.01);

        Dialog centre = openCentre();
        assertTrue(centre.isShowing());
        assertEquals("v3.0.6", text(centre, "game_tv_sdk_version"));
        // Tapping the icon in the header closes the centre dialog.
        click(centre, "game_icon");
        assertFalse(centre.isShowing());

        // It leaves the activity on stop and comes back on start.
        host.game.pause().stop();
        // After stop, the button is detached from the root layout. Start followed by resume puts
        // it back under that same layout.
        assertNull(button.getParent());
        host.game.start().resume();
        assertSame(ActivityHelper.getRootLayout(host.activity), button.getParent());

        ((ViewGroup) button).getChildAt(0).performClick();
        waitForToast("悬浮球已关闭，下次进入游戏后会再次显示");
        assertEquals(View.GONE, button.getVisibility());

        // Logging out in the centre hides it and tells the game.
        centre = openCentre();
        // Logging out from the centre sends logout.onSuccess to the game, hides the button and
        // clears the login flag.
        click(centre, "game_logout");
        waitForEvent("logout.onSuccess");
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(UserManager.INSTANCE.getLoginFlag());
    }

    private void accountTabShowsTheNamesStoresAutoLoginAndPagesThePayRecords() throws Exception {
        newPlayer();
        Dialog centre = openCentre();
        assertEquals("账号：" + player.account, text(centre, "tv_game_account"));
        assertEquals("用户：hero", text(centre, "tv_game_subuser"));
        // The switch starts checked. One click turns off the auto-login that UserManager stores.
        Switch autoLogin = view(centre, "game_switch_auto_login");
        assertTrue(autoLogin.isChecked());
        autoLogin.performClick();
        assertFalse(UserManager.INSTANCE.getAutoLogin());

        click(centre, "game_account_record");
        // With no orders on the server, the record screen shows its empty placeholder.
        waitFor("empty placeholder", () -> view(centre, "game_pay_record_empty").getVisibility() == View.VISIBLE);
        click(centre, "game_pay_record_back");

        // The third argument is the order state, and the list shows 0 as unpaid, 1 as paid and 2
        // as credited. Amounts are in fen, so 600 shows as 6.00元. That makes twelve orders in all:
        // three of different kinds and nine of 100 fen.
        GameServer.Order unpaid = server.addOrder(player, 600, 0);
        server.addOrder(player, 1200, 1);
        server.addOrder(player, 3000, 2);
        for (int i = 0; i < 9; i++) {
            server.addOrder(player, 100, 1);
        }
        click(centre, "game_account_record");
        XListView list = view(centre, "game_pay_record_rv");
        // The adapter counts the pull header and the load-more footer too.
        waitFor("page 1", () -> list.getCount() == 12);
        assertEquals(View.GONE, view(centre, "game_pay_record_empty").getVisibility());
        assertRecord(list, 1, "6.00元", "未付款", "money_unpay");
        assertEquals(unpaid.orderId, rowText(list, 1, "game_pay_record_item_no"));
        assertRecord(list, 2, "12.00元", "已付款", "money_payed");
        assertRecord(list, 3, "30.00元", "已到账", "money_topup");

        // The footer loads page 2; pulling the list down reloads page 1.
        assertTrue(list.getAdapter().getView(list.getCount() - 1, null, list).performClick());
        // Page 2 adds the remaining two orders, so the count rises from 12 to 14.
        waitFor("page 2", () -> list.getCount() == 14);
        server.markPaid(unpaid.orderId);
        // A drag from y 10 to y 200 pulls the list down. The refresh reloads page 1 only, so the
        // count drops back to 12, and row 1 now reflects the order just marked paid.
        touch(list, MotionEvent.ACTION_DOWN, 50, 10);
        touch(list, MotionEvent.ACTION_MOVE, 50, 200);
        touch(list, MotionEvent.ACTION_UP, 50, 200);
        waitFor("page 1 again", () -> list.getCount() == 12 && "已付款".equals(rowText(list, 1, "game_pay_record_item_state")));

        // A refresh lost on the network stops the header's spinning.
        server.failing.add("order/list");
        pullDown(list);
        assertEquals("正在刷新…", header(list));
        waitFor("header stopped", () -> "下拉刷新".equals(header(list)));
        server.failing.remove("order/list");
    }

    private void passwordPhoneEmailAndIdCardChangeWithTheirCodes() throws Exception {
        newPlayer();
        player.realName = "";
        player.idCard = "";
        Dialog centre = openCentre();

        click(centre, "game_change_psw");
        // The captcha's code is read from the server only after its image has arrived, so
        // lastCaptchaCode belongs to this screen.
        waitFor("captcha", () -> ((ImageView) view(centre, "game_check_code")).getDrawable() != null);
        type(centre, "game_old_psw", player.password);
        type(centre, "game_new_psw", "newpass1");
        type(centre, "game_new_psw_again", "newpass1");
        type(centre, "game_change_psw_code", server.lastCaptchaCode());
        click(centre, "game_change_psw_submit");
        waitFor("password changed", () -> "newpass1".equals(UserManager.INSTANCE.getPassword()));
        assertEquals("newpass1", player.password);
        // After the change, the centre returns to the account tab.
        waitFor("back on the account tab", () -> view(centre, "tv_game_account") != null);

        String phone = "13800000001";
        click(centre, "game_bind_phone");
        type(centre, "game_edit_bind_phone", phone);
        click(centre, "game_get_code");
        waitFor("sms code", () -> server.smsCode(phone) != null);
        type(centre, "game_edit_bind_phone_code", server.smsCode(phone));
        click(centre, "game_bind_phone_submit");
        waitFor("phone bound", () -> phone.equals(player.phone) && phone.equals(UserManager.INSTANCE.getUser().getPhoneNum()));

        String email = "player@example.com";
        click(centre, "game_bind_email");
        type(centre, "game_edit_bind_email", email);
        click(centre, "game_get_code");
        waitFor("email code", () -> server.smsCode(email) != null);
        type(centre, "game_edit_bind_email_code", server.smsCode(email));
        click(centre, "game_bind_email_submit");
        waitFor("email bound", () -> email.equals(UserManager.INSTANCE.getUser().geteMail()));

        // A bound email opens the unbind screen.
        click(centre, "game_bind_email");
        // The unbind screen shows the bound address and asks for its own code before clearing it.
        assertEquals(email, text(centre, "game_del_bind_value"));
        click(centre, "game_get_del_code");
        waitFor("unbind code", () -> server.smsCode(email) != null);
        type(centre, "game_edit_del_bind_code", server.smsCode(email));
        click(centre, "game_del_bind_submit");
        // Unbinding empties the email on both the server and the client.
        waitFor("email unbound", () -> player.email.isEmpty() && UserManager.INSTANCE.getUser().geteMail().isEmpty());

        click(centre, "game_bind_id_card");
        waitFor("captcha", () -> ((ImageView) view(centre, "game_check_code")).getDrawable() != null);
        type(centre, "game_bind_id_name", "李四");
        type(centre, "game_bind_id_number", "110101199003072345");
        type(centre, "game_edit_bind_id_code", server.lastCaptchaCode());
        click(centre, "game_bind_id_btn");
        // Binding the card also takes the centre back to the account tab.
        waitFor("id card bound", () -> "110101199003072345".equals(player.idCard) && view(centre, "tv_game_account") != null);
        // Now bound, the card shows masked and read-only.
        click(centre, "game_bind_id_card");
        // The 18-character number keeps its first 6 and last 3 characters around 9 stars.
        assertEquals("110101*********345", text(centre, "game_bind_id_number"));
        // Once a card is bound, the name field cannot take focus and the submit button is hidden.
        assertFalse(view(centre, "game_bind_id_name").isFocusable());
        assertEquals(View.INVISIBLE, view(centre, "game_bind_id_btn").getVisibility());
    }

    private void destroyAccountNeedsABoundPhoneThenTellsTheGame() throws Exception {
        newPlayer();
        // Without a bound phone, the destroy button only shows a toast.
        click(openCentre(), "game_destory_account");
        waitForToast("请先绑定手机号码");

        player.phone = "13900000002";
        click(openCentre(), "game_destory_account");
        // The newest dialog is the destroy dialog, and its account field is prefilled with the
        // bound phone.
        Dialog destroy = ShadowDialog.getLatestDialog();
        assertTrue(destroy.isShowing());
        assertEquals(player.phone, text(destroy, "et_account"));
        click(destroy, "tv_get_verification_code");
        waitFor("sms code", () -> server.smsCode(player.phone) != null);
        type(destroy, "et_verification_code", server.smsCode(player.phone));
        click(destroy, "btn_destory_account");
        // A correct code is not enough: the destroy request is refused until the agreement box is
        // ticked.
        waitForToast("请勾选注销协议");

        click(destroy, "checkbox_registration_protocol");
        click(destroy, "btn_destory_account");
        // On success, the game gets a logout, the dialog closes and the floating button goes away.
        waitForToast("注销账号成功");
        waitForEvent("logout.onSuccess");
        assertFalse(destroy.isShowing());
        assertEquals(View.GONE, FloatingViewManager.getInstance().getFloatView().getVisibility());
        // A direct request with the old name and password gets a non-zero code once the account is
        // destroyed.
        assertNotEquals(0, ApiClient.getService().login(RequestBuilder.buildAccountRegisterBody(player.account, player.password))
                .execute().body().getCode());
    }

    /**
     * Checks a pay record row's amount text, its state text and the state's text colour against
     * the named color resource.
     */
    private static void assertRecord(XListView list, int position, String money, String state, String colour) {
        assertEquals(money, rowText(list, position, "game_pay_record_item_money"));
        TextView stateText = row(list, position).findViewById(id("game_pay_record_item_state"));
        assertEquals(state, stateText.getText().toString());
        int colourId = host.activity.getResources().getIdentifier(colour, "color", host.activity.getPackageName());
        assertEquals(host.activity.getColor(colourId), stateText.getCurrentTextColor());
    }
}
