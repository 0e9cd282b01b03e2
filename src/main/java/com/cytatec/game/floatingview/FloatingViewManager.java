/*
 * Keeps one FloatingMagnetView for the process and moves it between activities. init must run
 * first: until then attach does nothing and getFloatView returns null. attach takes the view out
 * of any other parent before adding it to the activity's content frame, and detach removes it only
 * when that frame is its current parent. The listener is kept here, so one set before init is
 * applied when init builds the view.
 */
package com.cytatec.game.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytatec.game.GameSDK;
import com.cytatec.game.util.ActivityHelper;

/**
 * Holds the one floating button and moves it into the content frame of the visible activity.
 */
public class FloatingViewManager {
    private static final FloatingViewManager INSTANCE = new FloatingViewManager();
    private FloatingMagnetView floatView;
    private FloatingListener listener;

    private FloatingViewManager() {
    }

    public static FloatingViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Repeated calls keep the first view and its position.
     */
    public void init() {
        if (floatView != null) {
            return;
        }
        Context context = GameSDK.getInstance().getContext();
        floatView = new FloatingMagnetView(context);
        int size = ActivityHelper.dpToPx(context, 48);
        floatView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        // Starts a third of the way down the screen at the left edge, for example 600 px on an
        // 1800 px tall screen.
        floatView.setY(ActivityHelper.getScreenHeight(context) / 3f);
        floatView.setMagnetViewListener(listener);
    }

    public void attach(Activity activity) {
        if (floatView == null) {
            return;
        }
        FrameLayout root = ActivityHelper.getRootLayout(activity);
        if (floatView.getParent() == root) {
            return;
        }
        // A view that still has a parent cannot be added to another; Android's addView would throw
        // IllegalStateException.
        if (floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        root.addView(floatView);
    }

    public void detach(Activity activity) {
        // Checking the parent keeps a detach from an older activity from pulling the button out of
        // a newer one it has already moved into.
        if (floatView != null && floatView.getParent() == ActivityHelper.getRootLayout(activity)) {
            ActivityHelper.getRootLayout(activity).removeView(floatView);
        }
    }

    public void setListener(FloatingListener listener) {
        this.listener = listener;
        if (floatView != null) {
            floatView.setMagnetViewListener(listener);
        }
    }

    public FloatingMagnetView getFloatView() {
        return floatView;
    }
}
