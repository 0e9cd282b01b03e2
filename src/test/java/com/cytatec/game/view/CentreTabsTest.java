package com.cytatec.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account centre's other tabs (issue 6 jobs 4-9), from the example's start with the game SDK
 * channel to the game server stand-in, one method a job.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreTabsTest extends CentreTestBase {

    @Test
    public void centreTabJobs() throws Exception {
        // The jobs share this one test, so a failed assertion skips every job after it.
        giftsAreListedCopiedAndClaimed();
        noticesShowTheDotUntilReadAndOpenWithTheToken();
        couponsAreListedAndTaken();
        appDownloadOpensTheServersUrl();
        customerServiceShowsCopiesAndContactsTheQq();
        walletTopsUpDrawsAndShowsTheDetails();
        expenseDetailsLoadTheNextPage();
    }

    private void giftsAreListedCopiedAndClaimed() throws Exception {
        newPlayer();
        // One gift already has a code and one has none (null), which covers both the copy state
        // and the claim state of a row.
        server.addGift(player, "新手礼包", "GIFT-1");
        server.addGift(player, "VIP礼包", null);
        Dialog centre = openCentre();
        click(centre, "game_rb_gift");
        XListView list = view(centre, "game_gift_rv");
        waitFor("gifts", () -> list.getCount() == 4);
        assertEquals("新手礼包", rowText(list, 1, "game_gift_name"));
        // A gift with a code offers to copy it, and the click puts exactly that code on the
        // clipboard.
        assertEquals("复制礼包码", rowText(list, 1, "game_gift_get"));
        row(list, 1).findViewById(id("game_gift_get")).performClick();
        waitForToast("礼包码已复制");
        assertEquals("GIFT-1", clipboard());

        // The unclaimed gift hides its code field until a claim returns a code. The server hands
        // out codes starting with "GIFT-".
        assertEquals(View.GONE, row(list, 2).findViewById(id("game_gift_code")).getVisibility());
        row(list, 2).findViewById(id("game_gift_get")).performClick();
        waitFor("claimed", () -> rowText(list, 2, "game_gift_code").startsWith("GIFT-"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(id("game_gift_code")).getVisibility());

        // A next page lost on the network stops the footer's loading.
        server.failing.add("gift/list");
        // The footer reads as loading right after the tap, and it goes back to its idle text once
        // the failed page comes back.
        footer(list).performClick();
        assertEquals("正在加载…", footer(list).getText().toString());
        waitFor("footer stopped", () -> "查看更多".equals(footer(list).getText().toString()));
        server.failing.remove("gift/list");
    }

    private void noticesShowTheDotUntilReadAndOpenWithTheToken() throws Exception {
        newPlayer();
        Dialog centre = openCentre();
        View noticeTab = view(centre, "game_rb_noti");
        // The unread dot is an animation set on the notice tab's radio button, so its presence
        // stands for the dot.
        waitFor("unread dot", () -> noticeTab.getAnimation() != null);
        click(centre, "game_rb_noti");
        XListView list = view(centre, "game_articles_rv");
        waitFor("articles", () -> list.getCount() == 4);
        assertEquals("Notice 1", rowText(list, 1, "tv_atricles_title"));

        // Opening the second leaves the first unread, so the dot stays.
        list.performItemClick(row(list, 2), 2, 2);
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = view(page, "game_articles_web");
        String userId = UserManager.INSTANCE.getUser().getUserID();
        // The article page loads the server's view URL for that article number, with the user id
        // in the query and the user's token as a Bearer Authorization header.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("articles/view/2?from=sdk&userId=" + userId));
        assertEquals("Bearer " + UserManager.INSTANCE.getUser().getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertNotNull(noticeTab.getAnimation());
        click(page, "game_articles_close");
        assertFalse(page.isShowing());

        // Reading the remaining unread article, the first one, clears the dot at once.
        list.performItemClick(row(list, 1), 1, 1);
        assertNull(noticeTab.getAnimation());

        // A refresh lost on the network stops the header's spinning.
        server.failing.add("articles/list");
        pullDown(list);
        assertEquals("正在刷新…", header(list));
        waitFor("header stopped", () -> "下拉刷新".equals(header(list)));
        server.failing.remove("articles/list");
    }

    private void couponsAreListedAndTaken() throws Exception {
        newPlayer();
        // The coupon is worth 5 yuan and needs a spend of 50. A count of 3 is that one row plus
        // header and footer.
        server.addCoupon(player, 5, 50);
        Dialog centre = openCentre();
        click(centre, "game_rb_promotion");
        click(centre, "tv_wallat_promotion_details");
        XListView list = view(centre, "game_promotion_rv");
        waitFor("coupons", () -> list.getCount() == 3);
        assertEquals("¥5", rowText(list, 1, "game_coupon_money"));
        assertEquals("满50可用", rowText(list, 1, "game_coupon_limit"));
        // A next page lost on the network stops this footer too.
        server.failing.add("coupon/list");
        footer(list).performClick();
        // The footer's label returns to its idle text after the failed load, and the row below can
        // still be used.
        waitFor("footer stopped", () -> "查看更多".equals(footer(list).getText().toString()));
        server.failing.remove("coupon/list");
        // The first tap takes the coupon and marks it taken on the server. A second tap gets the
        // server's refusal toast.
        row(list, 1).findViewById(id("game_promotion_get")).performClick();
        waitForToast("coupon taken");
        assertEquals(true, player.coupons.get(0).get("taken"));
        row(list, 1).findViewById(id("game_promotion_get")).performClick();
        waitForToast("already taken");

        // Back goes to the wallet the list was opened from.
        click(centre, "game_promotion_back");
        // Coming back from the coupon list shows the wallet, where the top-up entry appears.
        assertNotNull(view(centre, "tv_game_topup"));
    }

    private void appDownloadOpensTheServersUrl() throws Exception {
        newPlayer();
        Dialog centre = openCentre();
        click(centre, "game_rb_appdownload");
        // The tab shows the server's message as a toast and opens the server's download URL with
        // an ACTION_VIEW intent.
        waitForToast("ok");
        Intent open = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/app/download"));
    }

    private void customerServiceShowsCopiesAndContactsTheQq() throws Exception {
        newPlayer();
        Dialog centre = openCentre();
        click(centre, "game_rb_service");
        // The QQ number comes from the server, so the label is polled until it has been filled.
        waitFor("qq number", () -> "客服QQ：800800800".equals(text(centre, "tv_qq_number")));
        click(centre, "tv_copy_qq_number");
        waitForToast("客服QQ复制成功");
        assertEquals("800800800", clipboard());

        // No app takes the QQ chat link here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(centre, "tv_contract_qq");
        waitForToast("您还没有安装QQ，请先安装软件");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    private void walletTopsUpDrawsAndShowsTheDetails() throws Exception {
        newPlayer();
        player.phone = "13700000003";
        player.ptb = 100;
        Dialog centre = openCentre();
        click(centre, "game_rb_promotion");
        waitFor("balance", () -> "平台币：100.0".equals(text(centre, "tv_PTB_balabce")));
        // With no draw account yet, the wallet shows a placeholder and a draw is refused.
        assertEquals("暂无", text(centre, "tv_PTB_draw_accounts"));
        click(centre, "tv_draw_platform_money");
        waitForToast("请先设置提现账号");

        // A draw account of the second type, confirmed with a code sent to the bound phone.
        click(centre, "tv_draw_account_setting");
        RadioGroup types = view(centre, "draw_type_account_rbgroup");
        waitFor("account types", () -> types.getChildCount() == 2);
        // Picking the second type is checked later through the stored type_id "2".
        types.getChildAt(1).performClick();
        type(centre, "et_bind_draw_account", "alipay@example.com");
        // A made-up code is tried first, so the server's "wrong code" answer is seen before the
        // real code is sent.
        type(centre, "game_edit_bind_email_code", "000000");
        click(centre, "game_bind_email_submit");
        waitForToast("wrong code");
        click(centre, "game_get_code");
        waitFor("sms code", () -> server.smsCode(player.phone) != null);
        type(centre, "game_edit_bind_email_code", server.smsCode(player.phone));
        click(centre, "game_bind_email_submit");
        // Each draw account is shown followed by a newline.
        waitFor("draw account", () -> "alipay@example.com\n".equals(text(centre, "tv_PTB_draw_accounts")));
        assertEquals("2", player.drawAccounts.get(0).get("type_id"));
        // Before any type has come, the account goes with none and the server judges it.
        server.failing.add("ptb/draw_account_types");
        click(centre, "tv_draw_account_setting");
        type(centre, "et_bind_draw_account", "alipay@example.com");
        type(centre, "game_edit_bind_email_code", "000000");
        click(centre, "game_bind_email_submit");
        waitForToast("wrong code");
        server.failing.remove("ptb/draw_account_types");
        click(centre, "game_promotion_back");

        // Alipay: the order page goes through the billing stand-in, unpaid until a test says paid.
        click(centre, "tv_game_topup");
        waitFor("pay styles", () -> view(centre, "game_rb_pay_alipay").getVisibility() == View.VISIBLE);
        click(centre, "btn_pay");
        // An empty amount is refused.
        waitForToast("请输入正确的充值金额");
        type(centre, "et_topup_money", ".");
        // A lone point gets the same toast text as before, so the toast count taken before the
        // click is what proves that a new toast came.
        int toasts = ShadowToast.shownToastCount();
        click(centre, "btn_pay");
        waitFor("lone point refused", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        click(centre, "tv_ptb_topup_30");
        click(centre, "game_rb_pay_alipay");
        click(centre, "btn_pay");
        ViewGroup root = ActivityHelper.getRootLayout(host.activity);
        // The pay page is a WebView added as the root layout's last child. Its loaded HTML sends
        // the browser on with location.href.
        waitFor("pay page", () -> root.getChildAt(root.getChildCount() - 1) instanceof WebView);
        WebView payPage = (WebView) root.getChildAt(root.getChildCount() - 1);
        Matcher next = Pattern.compile("location.href='([^']+)'").matcher(shadowOf(payPage).getLastLoadDataWithBaseURL().data);
        assertTrue(next.find());
        // The client's shouldOverrideUrlLoading is called by hand with that href, which stands for
        // the page following its own link. With nothing paid, it reports failure.
        shadowOf(payPage).getWebViewClient().shouldOverrideUrlLoading(payPage, next.group(1));
        waitForToast("支付失败");
        // The second pass runs with PayTask reporting paid and the server order marked paid. The
        // flag is reset straight after so later jobs see unpaid again. The balance then rises from
        // 100 by 30 to 130.
        PayTask.setPaid(true);
        server.markPaid(server.lastOrder().orderId);
        shadowOf(payPage).getWebViewClient().shouldOverrideUrlLoading(payPage, next.group(1));
        PayTask.setPaid(false);
        waitForToast("充值成功");
        waitFor("balance after 30", () -> "平台币：130.0".equals(text(centre, "tv_PTB_balabce")));

        // WeChat: the order link goes out, and the order is checked when the game comes back; a
        // second payment checks its own order, and so does one after a launch that failed.
        click(centre, "tv_game_topup");
        waitFor("pay styles", () -> view(centre, "game_rb_pay_wexin").getVisibility() == View.VISIBLE);
        type(centre, "et_topup_money", "10");
        click(centre, "game_rb_pay_wexin");
        // With activity checks on and no WeChat app present, launching the pay link fails with the
        // "not installed" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(centre, "btn_pay");
        waitForToast("未安装微信");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(centre, "game_promotion_back");
        // The unpaid round leaves the balance alone. Only the paid round adds 10, taking 130 to
        // 140.
        weChatTopUp(centre, false);
        waitForToast("unpaid");
        click(centre, "game_promotion_back");
        weChatTopUp(centre, true);
        waitForToast("充值成功");
        waitFor("balance after 10", () -> "平台币：140.0".equals(text(centre, "tv_PTB_balabce"))
                && "alipay@example.com\n".equals(text(centre, "tv_PTB_draw_accounts")));

        // With no balance come, the amount goes on to the server.
        server.failing.add("ptb/balance");
        click(centre, "tv_draw_platform_money");
        waitFor("draw accounts", () -> ((RadioGroup) view(centre, "game_rg_draw_way")).getChildCount() == 1);
        type(centre, "et_draw_money", "20");
        click(centre, "game_draw_submit");
        waitForToast("请输入验证码");
        server.failing.remove("ptb/balance");
        click(centre, "game_promotion_back");
        waitFor("wallet", () -> "alipay@example.com\n".equals(text(centre, "tv_PTB_draw_accounts")));

        click(centre, "tv_draw_platform_money");
        waitFor("draw accounts", () -> ((RadioGroup) view(centre, "game_rg_draw_way")).getChildCount() == 1);
        // The draw screen shows the 140 left after both top-ups.
        waitFor("draw balance", () -> "剩余平台币：140.0".equals(text(centre, "tv_ptb_total")));
        click(centre, "game_draw_submit");
        // An empty amount is refused before any request is made.
        waitForToast("请输入正确的提现金额");
        type(centre, "et_draw_money", "20");
        click(centre, "game_draw_submit");
        waitForToast("请输入验证码");
        click(centre, "game_get_code");
        waitFor("sms code", () -> server.smsCode(player.phone) != null);
        type(centre, "game_edit_bind_email_code", server.smsCode(player.phone));
        click(centre, "game_draw_submit");
        // The draw takes 20 straight off the balance: 140 minus 20 leaves 120.
        waitFor("balance after the draw", () -> "平台币：120.0".equals(text(centre, "tv_PTB_balabce")));

        click(centre, "tv_game_expense_details");
        XListView details = view(centre, "lv_expensive_details");
        // A count of 6 is four top-up rows plus header and footer. Row 1 is the 30 yuan paid by
        // Alipay.
        waitFor("top-ups", () -> details.getCount() == 6);
        assertEquals("+30.00", rowText(details, 1, "game_pay_money"));
        assertEquals("已支付", rowText(details, 1, "game_pay_status"));
        assertEquals("待支付", rowText(details, 2, "game_pay_status"));
        click(centre, "tv_ptb_draw");
        // The draw tab holds one row: the pending draw of 20.
        waitFor("draws", () -> details.getCount() == 3);
        assertEquals("-20.00", rowText(details, 1, "game_draw_money"));
        assertEquals("待审核", rowText(details, 1, "game_draw_status"));
        assertEquals(View.VISIBLE, view(centre, "tv_remind_draw").getVisibility());
    }

    private void expenseDetailsLoadTheNextPage() throws Exception {
        newPlayer();
        for (int i = 1; i <= 23; i++) {
            // Each order of i × 100 fen shows as i yuan, so the row at position n shows +n.00 when
            // rows follow the order the orders were added.
            server.addOrder(player, i * 100, 1).topup = true;
        }
        Dialog centre = openCentre();
        click(centre, "game_rb_promotion");
        click(centre, "tv_game_expense_details");
        XListView details = view(centre, "lv_expensive_details");
        // Pages hold 10 rows. Page 1 gives a count of 12, with the footer at position 11.
        waitFor("first page", () -> details.getCount() == 12);
        // The footer, after the 10 rows, loads the next page when tapped, and again after that.
        row(details, 11).performClick();
        // Page 2 brings 20 rows and a count of 22, so position 13 is the 13th order (+13.00) and
        // the footer moves to position 21.
        waitFor("second page", () -> details.getCount() == 22);
        assertEquals("+13.00", rowText(details, 13, "game_pay_money"));
        row(details, 21).performClick();
        // The last 3 orders bring 23 rows and a count of 25.
        waitFor("third page", () -> details.getCount() == 25);
        assertEquals("+23.00", rowText(details, 23, "game_pay_money"));
    }

    /** 10 yuan by WeChat; the server has the order paid when the player comes back if paid. */
    private void weChatTopUp(Dialog centre, boolean paid) throws Exception {
        click(centre, "tv_game_topup");
        waitFor("pay styles", () -> view(centre, "game_rb_pay_wexin").getVisibility() == View.VISIBLE);
        type(centre, "et_topup_money", "10");
        click(centre, "game_rb_pay_wexin");
        click(centre, "btn_pay");
        waitFor("weixin link", () -> {
            Intent open = shadowOf(host.activity).getNextStartedActivity();
            return open != null && open.getDataString().startsWith("weixin://");
        });
        if (paid) {
            server.markPaid(server.lastOrder().orderId);
        }
        // Pausing and resuming the game stands for the player returning from WeChat, which
        // triggers the client's order check.
        host.game.pause().resume();
    }




    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
