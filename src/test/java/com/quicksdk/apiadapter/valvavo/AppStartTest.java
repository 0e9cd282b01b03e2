/*
 * Checks the application start: Robolectric builds GameApplication as the app, and it writes
 * SubApplication's class name into the package meta-data before handing its base context to
 * ChannelApplication. SubApplication records each callback it receives in the static calls list.
 * The single test compares that list after start and after two onTrimMemory calls, checks
 * App.initialized, and then reads the LX_SDK log for what Logger let through.
 */
package com.quicksdk.apiadapter.valvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.util.Log;

import com.valvavo.lx_library.common.App;
import com.valvavo.lx_library.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The application start: ChannelApplication as the manifest's Application, with a sub-application
 * named in meta-data valvavo_sdk_application as a game would name it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.GameApplication.class)
public class AppStartTest {
    /**
     * Static and never cleared, so its entries count from the very first attachBaseContext; the
     * test's expected lists rely on nothing else adding to it.
     */
    static final List<String> calls = new ArrayList<>();

    public static class GameApplication extends ChannelApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // getInternalMutablePackageInfo edits Robolectric's package record in place, and doing
            // it before super.attachBaseContext means the name is already there for
            // ChannelApplication from that call onward.
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                    .applicationInfo.metaData.putString("valvavo_sdk_application", SubApplication.class.getName());
            super.attachBaseContext(base);
        }
    }

    /**
     * The test never creates this class itself, so every entry in calls has to come from the
     * channel start forwarding to it.
     */
    public static class SubApplication extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            calls.add("attachBaseContext");
        }

        @Override
        public void onCreate() {
            super.onCreate();
            calls.add("onCreate");
        }

        @Override
        public void onTrimMemory(int level) {
            super.onTrimMemory(level);
            calls.add("onTrimMemory");
        }
    }

    @Test
    public void startSetsUpTheSdkAndForwardsToTheNamedApplication() {
        // Robolectric creates the @Config application before the test body runs, so both
        // sub-application callbacks have already happened by here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // An exact list, so both the order (attach before create) and the count (each once) are
        // checked.
        assertEquals(List.of("attachBaseContext", "onCreate"), calls);
        assertTrue(App.initialized());

        // Each call the host makes reaches the named application, a repeated one too.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Repeating the same level shows that forwarding does not drop duplicates: two calls give
        // two entries.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(List.of("attachBaseContext", "onCreate", "onTrimMemory", "onTrimMemory"), calls);

        // The logger writes through the adapter the start added, at INFO and above outside debug mode.
        Logger.e("value %d", 7);
        Logger.d("hidden");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LX_SDK");
        // endsWith lets the adapter put any prefix before the formatted text; "%d" with 7 gives
        // "value 7".
        assertTrue(logs.stream().anyMatch(l -> l.type == Log.ERROR && l.msg.endsWith("value 7")));
        assertTrue(logs.stream().noneMatch(l -> l.msg.contains("hidden")));
    }
}
