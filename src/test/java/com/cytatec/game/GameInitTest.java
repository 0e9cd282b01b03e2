/*
 * Runs the host example with the wuhanjuyou channel under Robolectric and checks init and exit. A
 * normal init reports success and stores the config from the game server under init_config in the
 * APP_Config preferences. An init with a fresh RSA public key that the server cannot match stores
 * nothing. Exit reports success before the process is asked to exit with status 0. waitFor idles
 * the main looper while polling, because these checks depend on main-thread work being run.
 */
package com.cytatec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.cytatec.game.bean.ExternalBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;

import example.HostExample;

/**
 * Init through the adapter with the game SDK channel: the RSA-wrapped AES key goes out, the
 * encrypted config comes back and lands in ConfigStore.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInitTest {

    @Test
    public void initStoresTheDecryptedConfigOnlyWithTheServersKey() throws Exception {
        HostExample host = HostExample.start("wuhanjuyou");
        // Mode 0 opens the preferences privately; the SDK is expected to write the decrypted
        // config here.
        SharedPreferences store = host.activity.getSharedPreferences("APP_Config", 0);
        host.factory.adtSdk().init(host.activity);
        assertEquals("init.onSuccess", host.await("init."));
        // The stored config can lag behind the success event, so the test polls for it instead of
        // reading it at once.
        waitFor(() -> store.getString("init_config", null) != null);
        assertEquals(host.gameServer.config, store.getString("init_config", null));

        // With a server key whose private half the server does not hold, nothing is decrypted.
        store.edit().clear().commit();
        // A new 2048-bit key pair is made on each run. Only its public half is passed to initSDK,
        // Base64-encoded with NO_WRAP so there are no line breaks.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        // The count of init requests served so far lets the wait below end as soon as the next
        // init reaches the server.
        int inits = host.gameServer.served("init");
        GameSDK.getInstance().initSDK(host.activity.getApplication(), "10001", otherKey);
        // Creating GameUI is what the test expects to send that next init. The listener methods
        // stay empty because only the stored config is checked.
        new GameUI(host.activity, new GameUIListener() {
            public void loginSuccess(ExternalBean externalBean) {
            }

            public void loginFail(String msg) {
            }

            public void paySuccess(int code) {
            }

            public void userCancelPay() {
            }

            public void logout() {
            }

            public void setRoleInfoSuccess() {
            }
        });
        waitFor(() -> host.gameServer.served("init") > inits);
        // After the request is served, the test idles the main looper 25 times over about half a
        // second. This gives any reply handling time to finish before init_config is checked to be
        // absent.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(store.getString("init_config", null));
    }

    @Test
    public void exitReportsSuccessAtOnceThenEndsTheProcess() throws Exception {
        HostExample host = HostExample.start("wuhanjuyou");
        host.factory.adtSdk().init(host.activity);
        host.await("init.");
        host.factory.adtSdk().exit(host.activity);
        // LxSdk ends the process after the game's callback; the test keeps its JVM by refusing the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.await("exit.");
            fail("the process was not ended");
        } catch (SecurityException e) {
            // Status 0 shows the process was asked to end normally.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally lets later tests run without it, whatever the
            // outcome.
            System.setSecurityManager(null);
        }
        // The success event was recorded before the exit call that the manager refused.
        assertEquals("exit.onSuccess", host.events.get(host.events.size() - 1));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s and idles the main looper each time. On timeout it
        // returns quietly and leaves the failure to the assertion that follows.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
