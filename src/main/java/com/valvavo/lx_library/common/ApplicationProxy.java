/*
 * Forwards each Application lifecycle callback to the shared ApplicationLoader after running the
 * platform's own implementation. attachBaseContext comes before the other callbacks, so it is
 * where the loader is fetched and filled from the class names AppConfig returns before any other
 * method uses sLoader. Because sLoader is static, the loading happens once per process even if
 * several proxy instances attach.
 */
package com.valvavo.lx_library.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.valvavo.lx_library.config.AppConfig;

public class ApplicationProxy extends Application {
    private static ApplicationLoader sLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        sLoader.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sLoader.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        sLoader.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        sLoader.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (sLoader == null) {
            sLoader = ApplicationLoader.getInstance();
            sLoader.addApplications(AppConfig.getRefApplicationsClassName(this));
        }
        sLoader.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sLoader.onConfigurationChanged(newConfig);
    }
}
