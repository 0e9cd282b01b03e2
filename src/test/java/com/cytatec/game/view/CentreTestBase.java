package com.cytatec.game.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cytatec.game.floatingview.FloatingViewManager;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.HostExample;
import standin.GameServer;

/**
 * The example's start with the game SDK channel, then one fresh player per job. A class holds one
 * test that runs its jobs in turn: the SDK's singletons (ApiClient, the channel, its dialogs) live
 * for the JVM while Robolectric renews the windows for every test, so a second test of a class
 * could not show the dialogs again; surefire gives each class its own JVM.
 */
public abstract class CentreTestBase {
    static HostExample host;
    GameServer server;
    GameServer.Account player;
    private int players;

    @Before
    public void start() throws Exception {
        host = HostExample.start("wuhanjuyou");
        server = host.gameServer;
        // Shown in a window as on a device, so views attached to it lay out and animate.
        host.game.visible();
        host.factory.adtSdk().init(host.activity);
        host.await("init.");
        // Frames run only as the clock moves (idle below): the notice tab's shake never ends. A
        // layout pending until the next frame holds back the looper's messages, so waits here move
        // the clock rather than use host.await.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    /** A new certified account on the game server: the player of the next job. */
    void newPlayer() {
        player = server.addAccount("player" + ++players, "pass123");
        player.certified = true;
        player.realName = "张三";
        player.idCard = "110101199003071234";
    }

    /**
     * Logs the player in as the game does: the host's login call, the login dialog, then the
     * sub-account "hero", down to the host's login notifier. A player still logged in from the
     * job before logs out first, as the game does when the player changes.
     */
    void logIn() throws Exception {
        if (UserManager.INSTANCE.getLoginFlag()) {
            host.factory.adtUser().logout(host.activity);
            waitFor("logout", () -> host.events.remove("logout.onSuccess"));
        }
        player.subAccounts.add(new HashMap<>(Map.of("id", Integer.parseInt(player.userId) * 10, "account", "hero", "status", 1)));
        host.factory.adtUser().login(host.activity);
        idle();
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, "et_account", player.account);
        type(login, "et_password", player.password);
        click(login, "checkbox_registration_protocol");
        click(login, "btn_login");
        waitFor("sub-accounts", () -> {
            GridView grid = view(login, "game_select_subaccount_gv");
            return grid != null && grid.getCount() > 1;
        });
        GridView grid = view(login, "game_select_subaccount_gv");
        grid.performItemClick(null, 0, 0);
        click(login, "tv_subaccount_login");
        waitFor("login", () -> host.events.removeIf(e -> e.startsWith("login.onSuccess")));
    }

    /** Logs in, taps the floating button and returns the account centre's dialog. */
    Dialog openCentre() throws Exception {
        logIn();
        View button = FloatingViewManager.getInstance().getFloatView();
        touch(button, MotionEvent.ACTION_DOWN, 5, 40);
        touch(button, MotionEvent.ACTION_UP, 5, 40);
        Dialog centre = ShadowDialog.getLatestDialog();
        idle();
        return centre;
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static int id(String name) {
        return host.activity.getResources().getIdentifier(name, "id", host.activity.getPackageName());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id(name));
    }

    /** The view's text, or null while the screen holding it is not shown. */
    static String text(Dialog dialog, String name) {
        TextView view = view(dialog, name);
        return view == null ? null : view.getText().toString();
    }

    static void type(Dialog dialog, String name, String text) {
        ((EditText) view(dialog, name)).setText(text);
    }

    static View row(XListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(XListView list, int position, String name) {
        return ((TextView) row(list, position).findViewById(id(name))).getText().toString();
    }

    /** The list's load-more footer: "正在加载…" while a page is loading. */
    static TextView footer(XListView list) {
        return (TextView) row(list, list.getCount() - 1);
    }

    /** The text of the list's pull header: "正在刷新…" while a refresh is under way. */
    static String header(XListView list) {
        return ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString();
    }

    /** Pulls the list down past the header's height, which starts a refresh. */
    static void pullDown(XListView list) {
        touch(list, MotionEvent.ACTION_DOWN, 50, 10);
        touch(list, MotionEvent.ACTION_MOVE, 50, 200);
        touch(list, MotionEvent.ACTION_UP, 50, 200);
    }

    static void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    /** Runs the main looper until the replies from the stand-in make this true. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    /** Waits for the host's notifier to receive this event. */
    static void waitForEvent(String event) throws InterruptedException {
        waitFor(event, () -> host.events.remove(event));
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
