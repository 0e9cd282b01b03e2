package com.quicksdk.apiadapter.valvavo;

import static org.junit.Assert.assertEquals;

import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.HostExample;

/**
 * Init from the host through the adapter, LxSdk and the call filters to the LX SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initIsRefusedWithAWrongKeyAndLoginWaitsForInit() throws Exception {
        HostExample host = HostExample.start("");
        AppConfig.getInstance().setConfigValue("channel_game_key", "not-the-key");
        host.factory.adtSdk().init(host.activity);
        assertEquals("init.onFailed ", host.await("init."));

        // The login filter refuses until init has succeeded, and the game hears of it as a failure.
        host.factory.adtUser().login(host.activity);
        assertEquals("login.onFailed SDK未初始化，请先执行初始化SDK", host.await("login."));

        // A second init while the first is still with the server is refused; the first one succeeds.
        AppConfig.getInstance().setConfigValue("channel_game_key", HostExample.APP_KEY);
        host.factory.adtSdk().init(host.activity);
        host.factory.adtSdk().init(host.activity);
        assertEquals("init.onFailed ", host.await("init."));
        assertEquals("init.onSuccess", host.await("init."));
    }
}
