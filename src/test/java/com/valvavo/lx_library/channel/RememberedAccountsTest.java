/*
 * Logs in two real-named accounts in turn, then works the remembered-accounts drop-down on the
 * next login dialog. The account that logged in last, dave, is prefilled and listed first. The
 * user_select_img arrow toggles a popup whose ListView is read through Robolectric's latest popup
 * window. Picking a row fills both fields and closes the popup, and a row's clear view deletes
 * that account. Running init again and reopening the list shows the deletion reached storage, and
 * the one account left still logs in.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.valvavo.lx_library.channel.dialog.LoginDialog;
import com.valvavo.lx_library.model.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import example.HostExample;

/** Job 3: the accounts that logged in, in the login screen's drop-down. */
@RunWith(RobolectricTestRunner.class)
public class RememberedAccountsTest {

    @Test
    public void pickAndDeleteRememberedAccounts() throws Exception {
        HostExample host = start();
        // true makes these accounts real-named, so the logins below finish without a certification
        // dialog.
        host.lxServer.addAccount("carol", "pw-c", true);
        host.lxServer.addAccount("dave", "pw-d", true);
        // The order matters: dave logs in last, so dave is the prefilled account and row 0 of the
        // list.
        login(host, "carol", "pw-c");
        login(host, "dave", "pw-d");

        host.factory.adtUser().login(host.activity);
        open(host.activity);
        LoginDialog login = dialog(LoginDialog.class);
        assertEquals("dave", text(login, "user_login_num"));
        // The arrow opens the list, newest first, and closes it again.
        click(login, "user_select_img");
        assertEquals(List.of("dave", "carol"), names(dropDown()));
        click(login, "user_select_img");
        assertFalse(popup().isShowing());

        click(login, "user_select_img");
        // In the list [dave, carol], position 1 is carol; the clicked view is null and the id 1 is
        // not used by the asserts that follow.
        dropDown().performItemClick(null, 1, 1);
        assertEquals("carol", text(login, "user_login_num"));
        assertEquals("pw-c", text(login, "user_login_pwd"));
        assertFalse(popup().isShowing());

        // Deleting one removes just that one, from the store too: init reads it again, as the next
        // start of the app does.
        click(login, "user_select_img");
        ListView list = dropDown();
        // Builds a new row for position 0 (dave) straight from the adapter, with no convertView,
        // and clicks its clear view. The popup closing right after shows the row's own listener
        // did the delete.
        list.getAdapter().getView(0, null, list).findViewById(id("rl_mch_spiner_window_clear")).performClick();
        assertFalse(popup().isShowing());
        host.factory.adtSdk().init(host.activity);
        // Waits for init to report before the list is reopened, so the list comes from the store
        // as init read it again.
        assertEquals("init.onSuccess", host.await("init."));
        click(login, "user_select_img");
        assertEquals(List.of("carol"), names(dropDown()));
        click(login, "selector_check_order");
        click(login, "enter");
        assertTrue(host.await("login.").startsWith("login.onSuccess"));
    }

    /**
     * Looks the popup up again on each call, so it always gives the most recently created popup
     * window for the application, showing or not.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Fails at once if the popup is closed rather than reading a stale list; its content view is
     * cast to ListView.
     */
    private static ListView dropDown() {
        assertTrue(popup().isShowing());
        return (ListView) popup().getContentView();
    }

    /**
     * Gives names in adapter order; each item must be an Account, or the cast throws
     * ClassCastException.
     */
    private static List<String> names(ListView list) {
        return IntStream.range(0, list.getCount())
                .mapToObj(i -> ((Account) list.getItemAtPosition(i)).getUserName()).collect(Collectors.toList());
    }
}
