package com.cytatec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.cytatec.game.bean.ExternalBean;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;

import standin.GameServer;

/**
 * Init of the game SDK against the stand-in server: the RSA-wrapped AES key goes out, the
 * encrypted config comes back and lands in ConfigStore.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInitTest {
    // ApiClient keeps the first base URL for the JVM, so one server serves both tests.
    private static final GameServer server = new GameServer();
    private static String baseUrl;
    private Application app;
    private SharedPreferences store;

    @BeforeClass
    public static void startServer() throws Exception {
        baseUrl = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("game_sdk_api_url", baseUrl);
        store = app.getSharedPreferences("APP_Config", 0);
    }

    @Test
    public void initStoresTheDecryptedConfig() throws Exception {
        JSONObject channel = new JSONObject(asset("lx_channel_config.json"));
        startGameUi(channel.getString("appCode"), channel.getString("serverKey"));

        long deadline = System.currentTimeMillis() + 10000;
        while (store.getString("init_config", null) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.config, store.getString("init_config", null));
    }

    @Test
    public void initWithAnotherServerKeyStoresNothing() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        int inits = server.served("init");
        startGameUi("10001", otherKey);

        // Nothing shows a refused init on the client, so wait for the server's answer and give
        // the reply time to reach the main looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (server.served("init") == inits && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(inits + 1, server.served("init"));
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(store.getString("init_config", null));
    }

    private void startGameUi(String appCode, String serverKey) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK.getInstance().initSDK(app, appCode, serverKey);
        new GameUI(activity, new GameUIListener() {
            @Override
            public void loginSuccess(ExternalBean externalBean) {
            }

            @Override
            public void loginFail(String msg) {
            }

            @Override
            public void paySuccess(int code) {
            }

            @Override
            public void userCancelPay() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void setRoleInfoSuccess() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
