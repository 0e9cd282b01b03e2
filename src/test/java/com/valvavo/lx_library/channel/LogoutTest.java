/*
 * Logs in, then runs logout twice through the ChooseDialog prompt. Cancel gives the game onFailed
 * and finishes the prompt's LxActivity; ok gives onSuccess, clears the user info and leads to
 * another LxActivity that shows the LoginDialog.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.dialog.ChooseDialog;
import com.valvavo.lx_library.channel.dialog.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.HostExample;

/** Job 7: logout asks first; on ok the game hears of it and the login screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutAsksFirst() throws Exception {
        HostExample host = start();
        host.lxServer.addAccount("ivy", "pw-i", true);
        login(host, "ivy", "pw-i");

        host.factory.adtUser().logout(host.activity);
        LxActivity screen = open(host.activity);
        ChooseDialog confirm = dialog(ChooseDialog.class);
        assertEquals("确定注销账号", text(confirm, "dialog_message"));
        click(confirm, "cancel");
        assertEquals("logout.onFailed ", host.await("logout."));
        // The prompt's screen is gone after cancel, so the second logout needs a fresh open.
        assertTrue(screen.isFinishing());

        host.factory.adtUser().logout(host.activity);
        open(host.activity);
        click(dialog(ChooseDialog.class), "ok");
        assertEquals("logout.onSuccess", host.await("logout."));
        assertNull(host.factory.adtUser().getUserInfo(host.activity));
        // The game makes no login call here; open only waits for the activity the SDK itself asked
        // to start after logout.
        open(host.activity);
        // dialog fails the test on timeout unless a LoginDialog shows; its result is not needed.
        dialog(LoginDialog.class);
    }
}
