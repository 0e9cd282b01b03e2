/*
 * Instantiates Application subclasses from class names and forwards lifecycle calls to each of
 * them by reflection, in the order they were added. A class name that matches an already loaded
 * instance is skipped, and a failure to create one is only logged. Every forwarding method goes
 * through invoke(), which marks the method name in mExecutedMethodMap while it runs, so a nested
 * call with the same name is skipped. The single shared instance is reached through getInstance().
 */
package com.valvavo.lx_library.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.utils.ClazzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationLoader {
    private final List<Application> mApplications = new ArrayList<>();
    /**
     * method,isExecuted
     */
    private final Map<String, Boolean> mExecutedMethodMap = new HashMap<>();

    public static ApplicationLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 单例：私有化构造
     */
    private ApplicationLoader() {
    }

    /**
     * Null or empty names and names already loaded are skipped; a null from ClazzUtil.newInstance
     * adds nothing, and any exception is logged and not rethrown.
     */
    public void addApplication(String applicationClassName) {
        if (TextUtils.isEmpty(applicationClassName)) {
            Logger.d("Loaded application failed: class name is empty/null");
            return;
        }

        if (contains(applicationClassName)) return;

        try {
            Application application = (Application) ClazzUtil.newInstance(applicationClassName);
            if (application != null) {
                mApplications.add(application);
                Logger.d("Loaded %s success", applicationClassName);
            }
        } catch (Exception e) {
            Logger.e("Loaded %s fail", applicationClassName);
        }
    }

    /**
     * Each name is handled on its own, so one failing entry does not stop the rest; the array
     * itself must not be null.
     */
    public void addApplications(String[] applicationsClassName) {
        for (String className : applicationsClassName) {
            addApplication(className);
        }
    }

    /**
     * 去重
     */
    private boolean contains(String applicationClassName) {
        // Matches the runtime class name of each loaded instance, so two names for the same class
        // both load only if they differ as strings.
        for (Application application : mApplications) {
            if (application.getClass().getName().equals(applicationClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used for lifecycle methods without parameters: argsType is null and args is an empty varargs
     * array.
     */
    private void invoke(String method) {
        invoke(method, null);
    }

    /**
     * 通过反射执行各个Application的指定方法
     *
     * @param method 方法名
     * @param argsType 参数类型
     * @param args 参数
     */
    private void invoke(String method, Class<?>[] argsType, Object... args) {
        // The flag is set while the loop runs, so a call for the same method made again from inside
        // a loaded application, such as one extending ApplicationProxy, is skipped. A separate later
        // call runs again.
        Boolean isExecuted = mExecutedMethodMap.get(method);
        if (isExecuted == null || !isExecuted) {
            // 未标记为已执行：执行并标记
            mExecutedMethodMap.put(method, true);

            // 执行
            try {
                for (Application application : mApplications) {
                    Logger.d("Invoke: %s.%s()", application.getClass().getName(), method);
                    ClazzUtil.invoke(application, method, argsType, args);
                }
            } catch (Exception e) {
                // An exception from any application ends the loop, so the applications after it
                // miss this call; the flag is still cleared below.
                Logger.e(e);
            }
            mExecutedMethodMap.put(method, false);

        } else {
            // 已标记为已执行：本次跳过并重置标记
            mExecutedMethodMap.put(method, false);
        }
    }

    public void attachBaseContext(Context context) {
        invoke("attachBaseContext", new Class[]{Context.class}, context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        invoke("onConfigurationChanged", new Class[]{Configuration.class}, newConfig);
    }

    public void onCreate() {
        invoke("onCreate");
    }

    public void onLowMemory() {
        invoke("onLowMemory");
    }

    public void onTerminate() {
        invoke("onTerminate");
    }

    public void onTrimMemory(int level) {
        // Integer.TYPE is the primitive int class, matching onTrimMemory(int); the level is boxed
        // into the varargs array.
        invoke("onTrimMemory", new Class[]{Integer.TYPE}, level);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it affect later
     * lifecycle calls.
     */
    public List<Application> getApplications() {
        return mApplications;
    }

    /**
     * The JVM initializes this class on the first getInstance() call, which makes the creation of
     * the instance lazy and thread-safe.
     */
    private static class Holder {
        private static final ApplicationLoader INSTANCE = new ApplicationLoader();
    }
}
