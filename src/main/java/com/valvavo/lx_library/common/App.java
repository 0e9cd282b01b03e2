package com.valvavo.lx_library.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application context for the SDK's lookups (meta-data, strings). LxApplication sets it
 * up in attachBaseContext and registers the instance for the activity lifecycle.
 */
public class App implements Application.ActivityLifecycleCallbacks {
    private static final App INSTANCE = new App();
    private static Context sContext;

    private App() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean initialized() {
        return sContext != null;
    }

    public static App getInstance() {
        return INSTANCE;
    }

    // The SDK follows the activities through the game's calls (LxSdk.onCreate ...), so these stay empty.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
