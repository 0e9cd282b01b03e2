/*
 * Registers a new account through the login dialog's register tab, then checks that the next login
 * screen remembers it. Clicking quick_register_layout swaps the visible panes from user_login to
 * quick_register. A name starting with a digit is turned away by a toast, and a valid one
 * registers. The new, not real-named account gets a certification dialog that may be closed, after
 * which the login succeeds. A second adapter login then finds the account and password prefilled.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;

import android.view.View;

import com.valvavo.lx_library.channel.dialog.CertificationDialog;
import com.valvavo.lx_library.channel.dialog.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.HostExample;

/** Job 2: a new account on the register tab logs in and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerOnTheRegisterTab() throws Exception {
        HostExample host = start();
        host.factory.adtUser().login(host.activity);
        open(host.activity);
        LoginDialog login = dialog(LoginDialog.class);
        click(login, "quick_register_layout");
        assertEquals(View.VISIBLE, view(login, "quick_register").getVisibility());
        assertEquals(View.GONE, view(login, "user_login").getVisibility());
        click(login, "selector_check_order");

        // "1bob" breaks the first-character rule; the password typed on the next line stays in its
        // field for the retry below, which only retypes the account.
        type(login, "register_num", "1bob");
        type(login, "register_pwd", "pw-b");
        click(login, "enter");
        toast("账号首位必须为字母");

        type(login, "register_num", "bob");
        click(login, "enter");
        // A new account is not real-named; the check is not forced, so the player may close it.
        CertificationDialog certification = dialog(CertificationDialog.class);
        assertEquals(View.VISIBLE, view(certification, "real_close").getVisibility());
        click(certification, "real_close");
        // Only the prefix is checked; the uid value that follows is not compared here.
        assertTrue(host.await("login.").startsWith("login.onSuccess uid="));

        // No new account is made this time, so the fields can only have been filled from what the
        // register step stored.
        host.factory.adtUser().login(host.activity);
        open(host.activity);
        login = dialog(LoginDialog.class);
        assertEquals("bob", text(login, "user_login_num"));
        assertEquals("pw-b", text(login, "user_login_pwd"));
    }
}
