/*
 * Builds the floating button on top of FloatRootView: an orange oval background and a 16 dp "×"
 * TextView pinned to the top-end corner. A click on the close mark and FloatRootView's float click
 * both go to one FloatingListener, and onTouchEvent adds an onMove report for each move event. The
 * listener is read when each event fires, so it can be set or replaced after construction; with
 * none set, these events are dropped.
 */
package com.cytatec.game.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.view.FloatRootView;

/**
 * The floating button: FloatRootView's drag and snap-to-edge, a round body that opens the
 * account centre and a small close mark in its corner.
 */
public class FloatingMagnetView extends FloatRootView {
    private FloatingListener listener;

    public FloatingMagnetView(Context context) {
        super(context);
        GradientDrawable body = new GradientDrawable();
        body.setShape(GradientDrawable.OVAL);
        body.setColor(Color.parseColor("#FF8C00"));
        setBackground(body);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        int closeSize = ActivityHelper.dpToPx(context, 16);
        addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(FloatingMagnetView.this);
                }
            }
        });

        setFloatClickListener(new FloatClickListener() {
            @Override
            public void onFloatClick(FloatRootView view) {
                if (listener != null) {
                    listener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    /**
     * Package-private: FloatingViewManager sets it when it builds the view and again whenever its
     * own listener changes.
     */
    void setMagnetViewListener(FloatingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so FloatRootView's drag handling and its return value stay unchanged;
        // onMove is reported only for ACTION_MOVE, not for down or up.
        boolean handled = super.onTouchEvent(event);
        if (event != null && event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            listener.onMove(this);
        }
        return handled;
    }
}
