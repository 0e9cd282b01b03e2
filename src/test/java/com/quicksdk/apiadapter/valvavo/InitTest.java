package com.quicksdk.apiadapter.valvavo;

import static org.junit.Assert.assertEquals;

import com.quicksdk.utility.AppConfig;
import com.valvavo.lx_library.call.SdkCallFilter;
import com.valvavo.lx_library.call.rule.TimeoutFilterRule;
import com.valvavo.lx_library.channel.MiddleSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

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
        // Once the pending call is more than 10 s old, it no longer holds the next one back (the
        // first reply reaches the main looper only when it idles, so the first is still pending).
        Object filter = field(MiddleSdk.class, "mCallFilter").get(MiddleSdk.getInstance());
        Object rule = ((Map<?, ?>) field(SdkCallFilter.class, "mFilterRulePool").get(filter)).get("init");
        field(TimeoutFilterRule.class, "mCallTime").setLong(rule, System.currentTimeMillis() - 11000);
        host.factory.adtSdk().init(host.activity);
        assertEquals("init.onFailed ", host.await("init."));
        assertEquals("init.onSuccess", host.await("init."));
        assertEquals("init.onSuccess", host.await("init."));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
