/*
 * Drives the login dialog under Robolectric through the Player helper and the shared game server.
 * It covers account login with real-name certification and sub-account creation, and refusal both
 * without the privacy agreement and on a wrong password. It also covers reuse of the saved
 * password, registration by image captcha or SMS code, password reset by email code, role upload
 * and logout. Each test starts a fresh Player, adds its own accounts on the server and starts the
 * flow through the adapter's login. It then reads the host's events with await and the resulting
 * state from UserManager.
 */
package com.cytatec.game;

import static com.cytatec.game.Player.server;
import static com.cytatec.game.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cytatec.game.util.SpUtils;
import com.cytatec.game.util.UserManager;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;

/**
 * The login dialog's jobs, from the adapter's login to the host's login notifier.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLoginTest {

    @Test
    public void accountLoginCertifiesCreatesASubAccountAndReachesTheHost() throws Exception {
        Player p = Player.start();
        // addAccount returns the server's record, so the test can check certification and
        // sub-accounts on the server side.
        GameServer.Account a = server.addAccount("player1", "secret1");
        p.host.factory.adtUser().login(p.host.activity);
        p.type("et_account", "player1");
        p.type("et_password", "secret1");
        p.click("checkbox_registration_protocol");
        p.click("btn_login");

        // Not certified: the real-name form comes first.
        p.type("et_game_user_real_name", "张三");
        p.type("et_game_user_id_card", "11010119900101123X");
        p.click("game_auth_certain");
        // The sub-account chooser appears only after certification is accepted, so waiting for it
        // also waits for the certify request.
        waitFor(() -> p.shows("game_select_subaccount_layout"));
        assertTrue(a.certified);
        // The name typed in the form is kept on the current user in UserManager.
        assertEquals("张三", UserManager.INSTANCE.getUser().getRealName());

        // The grid holds only the "添加" item; it creates a sub-account, then the player enters it.
        AdapterView<?> grid = (AdapterView<?>) p.view("game_select_subaccount_gv");
        waitFor(() -> grid.getCount() == 1);
        // A null view with position 0 taps the grid's only item, the add entry.
        grid.performItemClick(null, 0, 0);
        p.type("et_account_name", "hero");
        p.click("tv_subaccount_create");
        p.enterAs("hero");
        // The host hears of success only after a sub-account is entered, and the event carries the
        // uid.
        assertTrue(p.host.await("login.").startsWith("login.onSuccess uid="));
        assertEquals(1, a.subAccounts.size());
        // The chooser closes once the player has entered a sub-account.
        assertFalse(p.shows("game_select_subaccount_gv"));
        assertEquals("hero", UserManager.INSTANCE.getUser().getSubAccountName());
    }

    @Test
    public void loginIsRefusedWithoutTheAgreementAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Player p = Player.start();
        Player.account("player2", "secret2");
        p.host.factory.adtUser().login(p.host.activity);
        p.type("et_account", "player2");
        p.type("et_password", "wrong");
        // The count of login requests lets the test show that the refused tap sent no request.
        int logins = server.served("user/login");
        p.click("btn_login");
        // The agreement check runs before any request, so the server count is unchanged below.
        assertEquals("请勾选并同意隐私政策", Player.toast());
        assertEquals(logins, server.served("user/login"));

        p.click("checkbox_registration_protocol");
        p.click("btn_login");
        // The server's message reaches both the host's failure event and an alert shown to the
        // player.
        assertEquals("login.onFailed wrong account or password", p.host.await("login."));
        assertEquals("wrong account or password", Player.alert());

        // The dialog stays for another try.
        p.type("et_password", "secret2");
        p.click("btn_login");
        // The same dialog goes on to the sub-account step once the right password is sent.
        p.enterAs("hero");
        assertTrue(p.host.await("login.").startsWith("login.onSuccess"));
    }

    @Test
    public void theNextLoginUsesTheSavedPasswordUntilTheServerRefusesIt() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("player3", "secret3");
        // Player.login runs the whole flow and returns the host's event text.
        assertTrue(p.login("player3", "secret3").startsWith("login.onSuccess"));
        // Saved for the next login, but no preference holds it readable: not the account, the history
        // nor the stored user.
        SharedPreferences sp = p.host.activity.getSharedPreferences(SpUtils.CONFIG_NAME, 0);
        // Joins every preference value with the Base64-decoded stored user, so the check covers
        // both plain and encoded copies.
        String kept = sp.getAll() + new String(Base64.decode(sp.getString("UserBean", ""), Base64.DEFAULT));
        assertFalse(kept, kept.contains("secret3"));

        int logins = server.served("user/login");
        // No typing here: the dialog logs in with the saved password, which the extra login
        // request confirms.
        p.host.factory.adtUser().login(p.host.activity);
        p.enterAs("hero");
        assertTrue(p.host.await("login.").startsWith("login.onSuccess"));
        assertEquals(logins + 1, server.served("user/login"));

        // The password was changed elsewhere: the login form comes back and the game hears of it once.
        a.password = "changed";
        p.host.factory.adtUser().login(p.host.activity);
        assertEquals("login.onFailed wrong account or password", p.host.await("login."));
        // The account form is shown again for a new password.
        assertTrue(p.shows("et_account"));
        // The wait and idle give time for any further retry. Two requests in all and no event
        // after the awaited failure show there was none.
        Thread.sleep(300);
        Player.idle();
        assertEquals(logins + 2, server.served("user/login"));
        assertTrue(p.host.events.isEmpty());
    }

    @Test
    public void quickRegisterTakesTheImageCaptcha() throws Exception {
        Player p = Player.start();
        p.host.factory.adtUser().login(p.host.activity);
        p.click("tv_quick_registration");
        ImageView captcha = (ImageView) p.view("iv_verification_code");
        // The captcha image loads asynchronously, so the form is filled only once it shows; the
        // code is the one the server last issued.
        waitFor(() -> captcha.getDrawable() != null);
        p.type("et_account", "newbie1");
        p.type("et_password", "pass123");
        p.type("et_image_verification_code", server.lastCaptchaCode());
        p.click("checkbox_registration_protocol");
        p.click("btn_login");
        // A new account is not certified, so the real-name form follows.
        waitFor(() -> p.shows("ll_user_realname_auth"));
        // After registration UserManager keeps the new account and password.
        assertEquals("newbie1", UserManager.INSTANCE.getAccount());
        assertEquals("pass123", UserManager.INSTANCE.getPassword());
    }

    @Test
    public void phoneRegisterTakesTheSmsCode() throws Exception {
        Player p = Player.start();
        p.host.factory.adtUser().login(p.host.activity);
        p.click("tv_quick_registration");
        p.click("iv_phone");
        // Tapping the phone icon switches the registration form, and its title becomes 手机注册.
        assertEquals("手机注册", p.text("tv_title"));
        p.type("et_account", "13800000001");
        p.click("tv_get_verification_code");
        // The server holds the code only after it has handled the request for it, so the test
        // polls.
        waitFor(() -> server.smsCode("13800000001") != null);
        p.type("et_verification_code", server.smsCode("13800000001"));
        p.type("et_set_password", "pass456");
        p.click("checkbox_registration_protocol");
        p.click("btn_login");
        waitFor(() -> p.shows("ll_user_realname_auth"));
        assertEquals("13800000001", UserManager.INSTANCE.getAccount());
        assertEquals("pass456", UserManager.INSTANCE.getPassword());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeSentToTheEmail() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("player5", "secret5");
        a.phone = "13800000005";
        a.email = "p5@example.com";
        p.host.factory.adtUser().login(p.host.activity);
        p.type("et_account", "player5");
        p.click("tv_forget_password");
        waitFor(() -> p.shows("ll_select_retrieve_model"));
        // The retrieve-mode chooser shows the phone bound to the account even when the email route
        // is chosen.
        assertEquals("13800000005", p.text("tv_binding_phone"));
        // Choosing the mailbox and confirming with btn_login leads to the code form.
        p.click("ll_mailbox");
        p.click("btn_login");
        waitFor(() -> p.shows("ll_verification_code"));
        assertEquals("重置密码", p.text("tv_top_title"));
        p.click("tv_get_verification_code");
        waitFor(() -> server.smsCode("p5@example.com") != null);
        // The reset form reuses et_account and et_password for the new password, typed twice.
        p.type("et_account", "newpass5");
        p.type("et_password", "newpass5");
        p.type("et_verification_code", server.smsCode("p5@example.com"));
        p.click("btn_login");
        // Success shows as the server's password changing, then as the form closing.
        waitFor(() -> "newpass5".equals(a.password));
        waitFor(() -> !p.shows("btn_login"));
    }

    @Test
    public void theRoleGoesToBothServersAfterLogin() throws Exception {
        Player p = Player.start();
        GameServer.Account a = Player.account("player6", "secret6");
        p.login("player6", "secret6");
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        role.setGameUserLevel("7");
        // The role is sent through the adapter after login. It should reach both the LX record,
        // read through Player.lx, and the game server's account.
        p.host.factory.adtUser().setGameRoleInfo(p.host.activity, role, true);
        waitFor(() -> a.role != null);
        // Player.lx keeps roles by role id, and the name comes back under role_name.
        assertEquals("勇者", Player.lx.getRole("r1").get("role_name"));
        assertEquals("r1", a.role.get("role_id"));
        assertEquals("7", a.role.get("role_level"));
        // The upload to the LX side is confirmed by a log line containing 上传角色信息成功.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("上传角色信息成功")));
    }

    @Test
    public void logoutReachesTheHostAndForgetsTheUser() throws Exception {
        Player p = Player.start();
        Player.account("player7", "secret7");
        p.login("player7", "secret7");
        p.host.factory.adtUser().logout(p.host.activity);
        assertEquals("logout.onSuccess", p.host.await("logout."));
        // Logout clears the user id to null, the password to empty and the login flag to false.
        assertNull(UserManager.INSTANCE.getUser().getUserID());
        assertEquals("", UserManager.INSTANCE.getPassword());
        assertFalse(UserManager.INSTANCE.getLoginFlag());
    }
}
