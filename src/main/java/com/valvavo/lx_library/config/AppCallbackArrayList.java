/*
 * An ArrayList whose add and remove register and unregister callbacks on the running Application
 * instead of changing the list's own contents. The Application is looked up lazily and cached, and
 * each element is matched against three callback types in a fixed order.
 */
package com.valvavo.lx_library.config;

import android.app.Application;
import android.content.ComponentCallbacks;

import com.valvavo.lx_library.utils.AppUtils;

import java.util.ArrayList;

public class AppCallbackArrayList<E> extends ArrayList<E> {

    private Application mApplication;

    /**
     * Fetched from AppUtils on first use and cached; while the lookup yields null, it is retried
     * on the next call.
     */
    private Application getApplication() {
        if (mApplication == null) {
            mApplication = AppUtils.getRunningApplication();
        }
        return mApplication;
    }

    @Override
    public boolean add(E e) {
        // The checks run in this order, so an object that is both ActivityLifecycleCallbacks and
        // ComponentCallbacks is registered only for activity lifecycle events; an object of none
        // of the three types is ignored.
        if (e instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) e);
        } else if (e instanceof ComponentCallbacks) {
            getApplication().registerComponentCallbacks((ComponentCallbacks) e);
        } else if (e instanceof Application.OnProvideAssistDataListener) {
            getApplication().registerOnProvideAssistDataListener((Application.OnProvideAssistDataListener) e);
        }
        // Returns true whatever the type; super.add is never called, so the list's size is
        // unchanged.
        return true;
    }

    @Override
    public boolean remove(Object o) {
        if (o instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) o);
        } else if (o instanceof ComponentCallbacks) {
            getApplication().unregisterComponentCallbacks((ComponentCallbacks) o);
        } else if (o instanceof Application.OnProvideAssistDataListener) {
            getApplication().unregisterOnProvideAssistDataListener((Application.OnProvideAssistDataListener) o);
        }
        // Returns true even when the object was never registered or matches no type.
        return true;
    }
}
