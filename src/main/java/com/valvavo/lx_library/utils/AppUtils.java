package com.valvavo.lx_library.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import com.valvavo.lx_library.config.AppCallbackArrayList;
import com.valvavo.lx_library.log.Logger;

import java.lang.reflect.Field;

public class AppUtils {

    /**
     * The process's own Application, which may be another class than the SDK's when a host loads
     * the SDK's application as a sub-application.
     */
    @SuppressLint("PrivateApi")
    public static Application getRunningApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Logger.w(e);
            return null;
        }
    }

    /**
     * Puts forwarding lists in place of the application's callback lists, so that callbacks
     * registered on it reach the running Application, which the framework actually calls.
     */
    public static void setAppCallbacks(Application application) {
        for (String name : new String[]{"mActivityLifecycleCallbacks", "mAssistCallbacks"}) {
            try {
                Field field = Application.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(application, new AppCallbackArrayList<>());
            } catch (Exception e) {
                Logger.w(e);
            }
        }
    }
}
