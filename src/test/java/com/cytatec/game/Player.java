package com.cytatec.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytatec.game.util.UserManager;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.valvavo.lx_library.call.SdkCallFilter;
import com.valvavo.lx_library.channel.MiddleSdk;
import com.valvavo.lx_library.http.CommonApiRequest;
import com.valvavo.lx_library.http.HttpApiRequest;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.HostExample;
import standin.GameServer;
import standin.LxSdkServer;

/**
 * Plays the player's part on the game SDK's dialogs, from the example host with the Wuhanjuyou
 * channel.
 */
class Player {
    // The SDKs build their server clients once per process, on the first test's stand-ins.
    static GameServer server;
    static LxSdkServer lx;
    final HostExample host;

    private Player(HostExample host) {
        this.host = host;
    }

    /** A fresh start of the game, inited through the adapter. */
    static Player start() throws Exception {
        HostExample host = HostExample.start("wuhanjuyou");
        if (server == null) {
            server = host.gameServer;
            lx = host.lxServer;
        }
        freshProcess();
        host.factory.adtSdk().init(host.activity);
        assertEquals("init.onSuccess", host.await("init."));
        return new Player(host);
    }

    /**
     * Each test plays a fresh start of the game, but the SDKs' singletons live as long as the JVM:
     * drop what a new process would not hold (the game SDK's login flag, the LX call filters' pending
     * calls). The LX loading dialog goes too: each Robolectric test has its own window manager, and a
     * dialog kept from an earlier test cannot be shown twice in this one.
     */
    private static void freshProcess() throws Exception {
        UserManager.INSTANCE.setLoginFlag(false);
        Object filter = field(MiddleSdk.class, "mCallFilter").get(MiddleSdk.getInstance());
        ((Map<?, ?>) field(SdkCallFilter.class, "mFilterRulePool").get(filter)).clear();
        Object request = field(CommonApiRequest.class, "mApiRequest").get(CommonApiRequest.getDefault());
        field(HttpApiRequest.class, "mProgressDialog").set(request, null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** An account that is certified and has one sub-account, "hero". */
    static GameServer.Account account(String name, String password) {
        GameServer.Account a = server.addAccount(name, password);
        a.certified = true;
        a.subAccounts.add(new HashMap<>(Map.of("id", Integer.parseInt(a.userId) * 10, "account", "hero", "status", 1)));
        return a;
    }

    /** Through the login dialog and the sub-account grid to the host's login notifier. */
    String login(String name, String password) throws Exception {
        host.factory.adtUser().login(host.activity);
        type("et_account", name);
        type("et_password", password);
        click("checkbox_registration_protocol");
        click("btn_login");
        enterAs("hero");
        return host.await("login.");
    }

    /** The game's pay call for an order of this many yuan; its CP order id starts with the channel type. */
    void pay(String cpOrder, double yuan) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrder);
        order.setAmount(yuan);
        order.setCount(1);
        order.setGoodsName("宝石");
        order.setGoodsDesc("一袋宝石");
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        host.factory.adtPay().pay(host.activity, cpOrder, "", order, role);
    }

    /** Picks a sub-account in the grid and logs in to it. */
    void enterAs(String subAccount) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) view("game_select_subaccount_gv");
        waitFor(() -> grid.getCount() > 1);
        for (int i = 0; i < grid.getCount(); i++) {
            if (subAccount.equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id("tv_game_subaccount_account"))).getText().toString())) {
                grid.performItemClick(null, i, 0);
            }
        }
        click("tv_subaccount_login");
    }

    int id(String name) {
        return host.activity.getResources().getIdentifier(name, "id", host.activity.getPackageName());
    }

    /** The shown view of the newest showing dialog that has it, waiting for it to come. */
    View view(String name) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(name)) != null);
        return found[0];
    }

    private View find(String name) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id(name)) : null;
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    boolean shows(String name) {
        idle();
        return find(name) != null;
    }

    void type(String name, String text) throws InterruptedException {
        ((TextView) view(name)).setText(text);
    }

    void click(String name) throws InterruptedException {
        view(name).performClick();
        idle();
    }

    String text(String name) throws InterruptedException {
        return ((TextView) view(name)).getText().toString();
    }

    /** The message of the newest alert (MessageDialog). */
    static String alert() {
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the stand-ins answer, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }
}
