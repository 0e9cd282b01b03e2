package com.valvavo.lx_library.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.dialog.LoginDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import example.HostExample;

/**
 * Plays the player's part on the official channel's screens, for a host started as the example does.
 * The SDK's singletons (server client, loading dialog, floating ball) keep the first test's host, so
 * each test that logs in or talks to the server has a test class, and so a JVM, of its own.
 */
final class Player {
    /** The example's start and init, as a game does before anything else. */
    static HostExample start() throws Exception {
        HostExample host = HostExample.start("");
        host.factory.adtSdk().init(host.activity);
        assertEquals("init.onSuccess", host.await("init."));
        return host;
    }

    /** Starts the LxActivity the game activity was asked to start next, as Android would. */
    static LxActivity open(Activity game) throws InterruptedException {
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LxActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LxActivity.class, intent).setup().get();
    }

    /** The dialog of this type once it shows. */
    static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** A view's id from its name, as the SDK looks it up. */
    static int id(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    static <T extends View> T view(Dialog dialog, String idName) {
        return dialog.findViewById(id(idName));
    }

    static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Idles the main looper until the condition holds; the server answers on other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The game's login call; the player fills the login form, ticks the agreement and enters. */
    static LoginDialog enter(HostExample host, String account, String password) throws InterruptedException {
        host.factory.adtUser().login(host.activity);
        open(host.activity);
        LoginDialog login = dialog(LoginDialog.class);
        type(login, "user_login_num", account);
        type(login, "user_login_pwd", password);
        click(login, "selector_check_order");
        click(login, "enter");
        return login;
    }

    /** As enter, for an account that needs no real-name check; returns the host's login event. */
    static String login(HostExample host, String account, String password) throws InterruptedException {
        enter(host, account, password);
        return host.await("login.");
    }
}
