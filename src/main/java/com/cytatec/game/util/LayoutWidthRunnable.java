/*
 * Shrinks the icon and moves it down when the layout holding it is narrower than four times
 * dpToPx(36).
 */
package com.cytatec.game.util;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 宽度不足时调整图标布局
 */
class LayoutWidthRunnable implements Runnable {
    private final PayStyleCallback callback;
    private final RelativeLayout layout;
    private final FrameLayout iconLayout;

    LayoutWidthRunnable(PayStyleCallback callback, RelativeLayout layout, FrameLayout iconLayout) {
        this.callback = callback;
        this.layout = layout;
        this.iconLayout = iconLayout;
    }

    @Override
    public void run() {
        // getWidth is 0 until the layout has been laid out, so running this any earlier always
        // takes the narrow branch.
        if (layout.getWidth() < ActivityHelper.dpToPx(callback.manager.activity, 36.0f) * 4) {
            // The icon becomes a dpToPx(35) square with a dpToPx(40) top margin.
            int iconWidth = ActivityHelper.dpToPx(callback.manager.activity, 35.0f);
            RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
            iconParam.topMargin = ActivityHelper.dpToPx(callback.manager.activity, 40.0f);
            // The new params replace the old ones, so any earlier rules or margins on the icon are
            // dropped.
            iconLayout.setLayoutParams(iconParam);
        }
    }
}
