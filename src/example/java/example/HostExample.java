package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DeviceKeyStore;
import standin.GameServer;
import standin.LxSdkServer;

/**
 * The example host: does QuickSDK's part for one game activity under Robolectric, the Android
 * host here. It starts the stand-in servers, points the SDK at them, loads the channel's
 * AdapterFactory by name, calls onApplicationInit, the lifecycle, init and login, and prints what
 * each notifier receives and which screen login opens.
 *
 * <pre>
 * mvn test -Dtest=HostExample                       (official channel)
 * mvn test -Dtest=HostExample -Dchannel=wuhanjuyou  (the game SDK channel)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "lx-example-app-key";
    /** QuickSDK's channel type: every pay order id of this game starts with it. */
    public static final int CHANNEL_TYPE = 12;

    public final LxSdkServer lxServer = new LxSdkServer(APP_ID, APP_KEY);
    public final GameServer gameServer = new GameServer();
    /** What the notifiers received, in order, e.g. "init.onSuccess". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public IAdapterFactory factory;
    public ActivityController<Activity> game;
    public Activity activity;

    @Test
    public void run() throws Exception {
        HostExample host = start(System.getProperty("channel", ""));
        host.factory.adtSdk().init(host.activity);
        host.await("init.");

        // Login opens the channel's screen (an activity, or a dialog over the game); what the
        // player does on it is not the host's part.
        host.factory.adtUser().login(host.activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        System.out.println("[host] login opened " + (started != null
                ? started.getComponent().getClassName() + " type=" + started.getIntExtra("type", 1)
                : "a dialog over the game: " + ShadowDialog.getLatestDialog().getClass().getName()));
    }

    /**
     * Starts the stand-in servers and the game's activity, and loads the adapter as QuickSDK does.
     */
    public static HostExample start(String channel) throws Exception {
        HostExample host = new HostExample();
        DeviceKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        setMetaData(app, "valvavo_sdk_api_url", host.lxServer.start());
        if (!channel.isEmpty()) {
            setMetaData(app, "game_sdk_api_url", host.gameServer.start());
            setMetaData(app, "valvavo_sdk_channel_sdk", "com.valvavo.lx_library.channel." + Character.toUpperCase(channel.charAt(0)) + channel.substring(1));
        }

        AppConfig config = AppConfig.getInstance();
        config.setConfigValue("quicksdk_channel_name", channel.isEmpty() ? "official" : channel);
        config.setConfigValue("channel_appid", APP_ID);
        config.setConfigValue("channel_game_key", APP_KEY);
        config.setChannelType(CHANNEL_TYPE);
        host.registerNotifiers();

        host.factory = (IAdapterFactory) Class.forName("com.quicksdk.apiadapter.valvavo.AdapterFactory").newInstance();
        host.factory.adtActivity().onApplicationInit(app);
        host.game = Robolectric.buildActivity(Activity.class).create();
        host.activity = host.game.get();
        host.factory.adtActivity().onCreate(host.activity);
        host.game.start();
        host.factory.adtActivity().onStart(host.activity);
        host.game.resume();
        host.factory.adtActivity().onResume(host.activity);
        return host;
    }

    /**
     * Settings are application meta-data; a game writes them in its manifest, the host sets them here.
     */
    public static void setMetaData(Application app, String name, String value) {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(name, value);
    }

    /**
     * Runs the main looper until a notifier event with this prefix arrives, and returns it.
     */
    public String await(String prefix) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    events.remove(event);
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " event; received " + events);
    }

    private void report(String event) {
        System.out.println("[host] " + event);
        events.add(event);
    }

    private void registerNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        report("init.onSuccess");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        report("init.onFailed " + message);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        report("login.onSuccess uid=" + userInfo.getUID() + " token=" + userInfo.getToken());
                    }

                    @Override
                    public void onCancel() {
                        report("login.onCancel");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        report("login.onFailed " + message);
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        report("logout.onSuccess");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        report("logout.onFailed " + message);
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        report("pay.onSuccess " + cpOrderID);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        report("pay.onCancel " + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        report("pay.onFailed " + cpOrderID + " " + message);
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        report("exit.onSuccess");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        report("exit.onFailed " + message);
                    }
                });
    }
}
