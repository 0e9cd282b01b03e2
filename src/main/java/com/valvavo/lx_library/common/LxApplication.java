/*
 * Adds library setup on top of the lifecycle proxy. After the proxy has attached and forwarded the
 * base context, it calls App.init(this) and adds a log adapter whose detail depends on
 * AppConfig.isDebug(). In onCreate it passes itself to AppUtils.setAppCallbacks when the running
 * application is not an LxApplication, then registers App's instance for activity lifecycle
 * callbacks.
 */
package com.valvavo.lx_library.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.AndroidLogAdapter;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.log.PrettyFormatStrategy;
import com.valvavo.lx_library.utils.AppUtils;

public class LxApplication extends ApplicationProxy {

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = AppUtils.getRunningApplication();
        if (!(application instanceof LxApplication)) {
            AppUtils.setAppCallbacks(this);
        }

        LxApplication.this.registerActivityLifecycleCallbacks(App.getInstance());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the loaded applications have already received attachBaseContext
        // before App and the logger are set up.
        App.init(this);

        // 初始化Logger，设置打印配置
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(AppConfig.isDebug() ? 2 : 0)              // How many method lines to show
                .showThreadInfo(AppConfig.isDebug())                   // Whether to show thread info or not
                .level(AppConfig.isDebug() ? Log.DEBUG : Log.INFO)     // Minimum level to print
                .build();
        Logger.addAdapter(new AndroidLogAdapter(formatStrategy));
    }
}
