/*
 * Keeps one process-wide instance that lazily creates a FloatView from the first activity given to
 * show(), and shows it only when AppConfig allows the float window and reports a uid above zero;
 * hide() goes to that same view.
 */
package com.valvavo.lx_library.channel.view;

import android.app.Activity;

import com.valvavo.lx_library.config.AppConfig;

public class FloatWindowManager {
    private FloatWindow floatWindow;
    private FloatView floatView;

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    private FloatWindowManager() {
    }

    public void show(Activity activity) {
        if (floatView == null) {
            floatView = new FloatView(activity);
        }

        if (AppConfig.isShowFloatWindow()) {
            if (AppConfig.getUid() > 0) {
                floatView.show();
            }
        }
    }

    public void hide() {
        if (floatView != null)
            floatView.hide();
    }

    private static class Holder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }
}
