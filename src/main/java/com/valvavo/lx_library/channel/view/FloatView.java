/*
 * Draggable floating button added directly to the window manager as an application window. Touch
 * handling tells taps from drags by distance and by a 1000 ms hold. A tap opens LxActivity's
 * user-center page, while a drag moves the window, and release glides it to the left, the right
 * or, in landscape, the top edge. After reaching an edge, a timer fades it to 70% and slides it
 * half out of view, and the next touch brings it back at once. Timer threads and the UI thread
 * share the layout params, the location buffer and volatile flags; timer work posts window changes
 * through runOnUiThread, so the context must be an Activity.
 */
package com.valvavo.lx_library.channel.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.utils.DeviceInfo;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;
import com.valvavo.lx_library.utils.ScreenUtils;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明:游戏内悬浮球
 */

public class FloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * Side codes passed to RunToSide and AutohideTimerTask; TOP is chosen only in landscape.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    /**
     * Stop signal for the edge-run timer task. It is set when a run starts and cleared on touch
     * down or when the run ends; volatile because the timer thread and the UI thread both read it.
     */
    private volatile boolean isRunSide = false;
    /**
     * Shared by dragging, edge runs and the start position; x and y are pixel offsets from the
     * top-left corner because gravity is START|TOP.
     */
    private final WindowManager.LayoutParams wlayoutParams;
    private final WindowManager windowManager;
    private AnimatorSet animatorSet;
    private final Context mContext;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Scratch buffer for getLocationOnScreen. autoViewRunToSide fills it and RunToSide then reads
     * it for the run length, so that order must hold.
     */
    private final int[] location = new int[2];
    private RelativeLayout mFloatLayout;
    private CircleImageView mFloatIcon;
    /**
     * Steps left in the current edge run, counted down once per tick; the window sits
     * timeValue*speed pixels from the target edge.
     */
    private int timeValue = 0;
    /**
     * Pixels moved per 15 ms tick of an edge run.
     */
    private int speed = 10;
    /**
     * mTimer drives the edge run, and autohideTimer fires the half-hide once after a delay.
     */
    private Timer mTimer;
    private Timer autohideTimer;
    /**
     * Permits the pending half-hide. It is set when an edge run finishes and cleared by touch down
     * and by the hide itself, so each settle hides at most once.
     */
    private boolean isAutoHideRun = true;
    private int deviceTopBarHeight;
    /**
     * Raw screen coordinates at touch down, used to measure the total drag distance.
     */
    private float eventDownStartX;
    private float eventDownStartY;

    /**
     * 手指触摸状态数据
     */
    private float eventDownX;
    /**
     * Touch point within the view at down; updateViewPosition subtracts it so the finger stays on
     * the same spot of the button while dragging.
     */
    private float eventDownY;
    private float eventMoveX;
    private float eventMoveY;
    /**
     * Move and up events are ignored unless a down was seen first.
     */
    private volatile boolean hasEventDown;

    /**
     * 是否处于拖动或长按状态，如果是，up时不触发单击
     */
    private volatile boolean isScroll;
    /**
     * Set once a move event arrives at least 1000 ms after down; from then on every move drags.
     */
    private volatile boolean isLongClick;

    /**
     * Start position, filled by getStartPosition.
     */
    private int mFloatX;
    private int mFloatY;

    public FloatView(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // These two sizes decide portrait versus landscape and give the edge targets throughout.
        screenWidth = ScreenUtils.getHasVirtualWidth(context);
        screenHeight = ScreenUtils.getHasVirtualHeight(context);
        wlayoutParams = new WindowManager.LayoutParams();
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.gravity = Gravity.START | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the app, and NOT_TOUCH_MODAL passes touches outside
        // the button to the windows behind it.
        wlayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        wlayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //记录历史位置
        getStartPosition();
        // getStartPosition must run before these lines; its result becomes the first window
        // position.
        wlayoutParams.x = mFloatX;
        wlayoutParams.y = mFloatY;

        // createView also measures the content, so sizes are known before the view is attached.
        View floatLayout = createView(context);
        addView(floatLayout);
        setOnTouchListener(this);
    }

    /**
     * One-shot task that half-hides the button toward side; it runs on the Timer thread and does
     * its view work on the UI thread.
     */
    public class AutohideTimerTask extends TimerTask {
        public int side;

        public AutohideTimerTask(int side) {
            this.side = side;
        }

        /**
         * The task to run should be specified in the implementation of the {@code run()}
         * method.
         */
        @Override
        public void run() {
            // If a touch or an earlier hide cleared the flag, the task cancels its timer and
            // itself instead of hiding.
            if (!isAutoHideRun) {
                if (autohideTimer != null) {
                    autohideTimer.cancel();
                    autohideTimer = null;
                }
                this.cancel();
                return;
            }
            // 在UI线程中
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because a touch may clear the flag between
                    // posting and running.
                    if (!isAutoHideRun) {
                        return;
                    }
                    mFloatLayout.setAlpha(0.70f);
                    ObjectAnimator animatorTranslation = null;
                    // A running animation is ended and dropped first so two translations do not
                    // overlap.
                    if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
                        animatorSet.end();
                        animatorSet.cancel();
                        animatorSet = null;
                    }
                    switch (side) {
                        case LEFT:
                            // Slides out by half the icon width; for example, a 120 px icon ends
                            // 60 px past the left edge, and TOP moves up by the same amount.
                            animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationX", 0, -mFloatIcon.getMeasuredWidth() / 2f);
                            break;
                        case RIGHT:
                            animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationX", 0, mFloatIcon.getMeasuredWidth() / 2f);
                            break;
                        case TOP:
                            animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationY", 0, -mFloatIcon.getMeasuredWidth() / 2f);
                            break;
                    }
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animatorTranslation);
                    animatorSet.setDuration(1 * 1000);
                    animatorSet.start();
                    // After this, further runs of the task do nothing until an edge run sets the
                    // flag again.
                    isAutoHideRun = false;
                }
            });
        }
    }

    private View createView(Context context) {
        View rootFloatView = View.inflate(context, ResIdUtil.getLayoutId(context, "valvavo_float_view"), null);
        mFloatIcon = ResUtil.getView(rootFloatView, "circle_image_view");
        mFloatLayout = ResUtil.getView(rootFloatView, "relative_layout");
        mFloatIcon.setImageResource(ResIdUtil.getDrawableId(context, "valvavo_float"));
        // Status-bar height, taken off the raw Y in updateViewPosition.
        deviceTopBarHeight = DeviceInfo.getStatusBarHeight(context);
        ViewGroup.LayoutParams rootParams = mFloatLayout.getLayoutParams();
        // The button area is a 40 dp square.
        rootParams.width = ScreenUtils.dip2px(context, 40);
        rootParams.height = ScreenUtils.dip2px(context, 40);
        mFloatLayout.setLayoutParams(rootParams);
        // Measuring with UNSPECIFIED specs gives measured sizes before attachment; the hide slide
        // and the side tests read them.
        rootFloatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return rootFloatView;
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The method falls through to return false, so the event is never reported as consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasEventDown = true;

                // Touch down stops any edge run, ends the hide animation and cancels a pending
                // hide before the button is restored.
                if (mTimer != null) {
                    isRunSide = false;
                    mTimer.cancel();
                    mTimer = null;
                }


                if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
                    animatorSet.end();
                    animatorSet.cancel();
                    animatorSet = null;
                }

                if (autohideTimer != null) {
                    isAutoHideRun = false;
                    autohideTimer.cancel();
                    autohideTimer = null;
                }


                // getX/getY are relative to the view and give the drag offset; raw values are
                // screen positions used for the drag threshold.
                eventDownX = event.getX();
                eventDownY = event.getY();
                eventDownStartX = event.getRawX();
                eventDownStartY = event.getRawY();
                mFloatLayout.setAlpha(1f);
                v.getLocationOnScreen(location);

                // Undoes the half-hide at once (duration 0) by translating from the hidden offset
                // back to 0, choosing the side by the same rules as autoViewRunToSide.
                ObjectAnimator animatorTranslation = null;
                if (screenWidth < screenHeight) {
                    if (location[0] < (screenWidth / 2) - getMeasuredWidth() / 2) {
                        animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationX", -v.getMeasuredWidth() / 2f, 0);
                    } else {
                        animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationX", v.getMeasuredWidth() / 2f, 0);
                    }

                } else {
                    if (location[0] > screenWidth / 4 && (location[1] < screenHeight / 2 || location[0] > screenWidth / 2)) {
                        if (location[0] < screenWidth * 3 / 4 && (location[1] < screenHeight / 2 || location[0] <= screenWidth / 2)) {
                            animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationY", -v.getMeasuredWidth() / 2f, 0);
                        } else {
                            animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationX", v.getMeasuredWidth() / 2f, 0);
                        }
                    } else {
                        animatorTranslation = ObjectAnimator.ofFloat(mFloatLayout, "translationX", -v.getMeasuredWidth() / 2f, 0);
                    }
                }

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTranslation);
                animatorSet.setDuration(0);
                animatorSet.start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasEventDown) {
                    return false;
                }
                eventMoveX = event.getRawX();
                eventMoveY = event.getRawY();

                if (!isLongClick) {
                    // The hold is measured from the gesture's down time; once true, it stays true
                    // until release.
                    isLongClick = isLongPressed(event.getDownTime(), event.getEventTime(), 1000);
                }

                // 判断是否超出了阈值
                if (!isScroll && !isLongClick
                        && (Math.abs(eventMoveX - eventDownStartX)
                        + Math.abs(eventMoveY - eventDownStartY)
                        < (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3f)) {
                    // 则不认为是拖动
                } else {
                    // 是拖动，进行滑动悬浮窗口
                    isScroll = true;
                    // Dragging starts when the Manhattan distance from the down point reaches a
                    // third of width plus height (80 px for a 120x120 view), or once a long press
                    // is seen; after that, every move repositions the window.
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!hasEventDown) {
                    return false;
                }
                hasEventDown = false;
                float eventUpEndX = event.getRawX();
                float eventUpEndY = event.getRawY();
                v.getLocationOnScreen(location);
                // 两个条件一个为真则切换回悬浮窗
                if (isScroll || Math.abs(eventUpEndX - eventDownStartX)
                        + Math.abs(eventUpEndY - eventDownStartY)
                        >= (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3f) {
                    // 是拖动，则判断移动到左边还是右边，并向两侧松开
                } else {
                    //单击打开悬浮窗面板
                    Intent intent = new Intent();
                    // A tap below the threshold opens LxActivity's user center with a fixed page
                    // address; REORDER_TO_FRONT brings an existing instance forward instead of
                    // stacking another.
                    intent.setClass(mContext, LxActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", LxActivity.START_USER_CENTER);
                    bundle.putString("url", "https://sdk-h5.game-portal.example/game/major-pane");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mContext.startActivity(intent);
                }

                // Runs after both taps and drags, so the button always settles at an edge; 200 ms
                // is the hide delay once it gets there.
                autoViewRunToSide(v, 200);

                // Cleared so the next gesture starts fresh.
                isScroll = false;
                isLongClick = false;
                break;
        }
        return false;
    }

    /**
     * 更新view的位置
     */
    private void updateViewPosition() {
        // Example: a finger at raw (500,900), touching the view 30 px from its left and 40 px from
        // its top, with a 60 px status bar, places the window at x=470, y=800.
        wlayoutParams.x = (int) (eventMoveX - eventDownX);
        wlayoutParams.y = (int) (eventMoveY - eventDownY - deviceTopBarHeight);
        windowManager.updateViewLayout(this, wlayoutParams);
    }

    /**
     * 判断是否为长按
     *
     * @param lastDownTime 按下的时间
     * @param thisEventTime 当前的事件
     * @param longPressTime 长点击的时间
     */
    private boolean isLongPressed(long lastDownTime, long thisEventTime,
                                  long longPressTime) {
        long intervalTime = thisEventTime - lastDownTime;
        // 判断长按时间的阀值
        return intervalTime >= longPressTime;
    }

    public void show() {
        // Returns early so the view is not added to the window manager twice.
        if (isShown()) {
            return;
        }
        if (windowManager != null) {
            windowManager.addView(this, wlayoutParams);
        }
        // The side comes from the stored window position rather than a screen location, and the
        // hide is scheduled after 3000 ms without any edge run.
        if (screenWidth < screenHeight) {
            //竖屏
            if (wlayoutParams.x < (screenWidth / 2) - getMeasuredWidth() / 2) {
                autoHideViewToSide(LEFT, 3000);
            } else {
                autoHideViewToSide(RIGHT, 3000);
            }
        } else {
            //横屏
            if (wlayoutParams.x > screenWidth / 4 && (wlayoutParams.y < screenHeight / 2 || wlayoutParams.x > screenWidth / 2)) {
                if (wlayoutParams.x < screenWidth * 3 / 4 && (wlayoutParams.y < screenHeight / 2 || wlayoutParams.x <= screenWidth / 2)) {
                    autoHideViewToSide(TOP, 3000);
                } else {
                    autoHideViewToSide(RIGHT, 3000);
                }
            } else {
                autoHideViewToSide(LEFT, 3000);
            }
        }
    }

    /**
     * 延迟后自动隐藏当前悬浮按钮至屏幕边缘
     *
     * @param side 靠近的一侧
     * @param time 延迟的时间
     */
    private void autoHideViewToSide(final int side, int time) {
        // The task runs once, after time ms, on this Timer's own thread.
        autohideTimer = new Timer();
        autohideTimer.schedule(new AutohideTimerTask(side), time);
    }

    /**
     * 自动运行到某侧边缘
     *
     * @param v 控件，之所以传入控件是为了获取控件在窗体的坐标
     */
    private void autoViewRunToSide(final View v, int autoHideTime) {
        if (v == null) {
            return;
        }
        // Fills the shared buffer that RunToSide reads for the run length.
        v.getLocationOnScreen(location);
        if (screenWidth < screenHeight) {
            //竖屏
            if (location[0] < (screenWidth / 2) - v.getMeasuredWidth() / 2) {
                RunToSide(LEFT, autoHideTime);
            } else {
                RunToSide(RIGHT, autoHideTime);
            }
        } else {
            //横屏
            if (location[0] > screenWidth / 4 && (location[1] < screenHeight / 2 || location[0] > screenWidth / 2)) {
                // Landscape example on a 2000x1000 screen: (1000,200) goes TOP, (1800,700) and
                // (1200,700) go RIGHT, and (800,700) goes LEFT.
                if (location[0] < screenWidth * 3 / 4 && (location[1] < screenHeight / 2 || location[0] <= screenWidth / 2)) {
                    RunToSide(TOP, autoHideTime);
                } else {
                    RunToSide(RIGHT, autoHideTime);
                }
            } else {
                RunToSide(LEFT, autoHideTime);
            }
        }
    }

    private void RunToSide(final int side, int autoHideTime) {
        // Landscape runs to the left or right move 15 px per tick; all other runs move 10.
        speed = 10;
        if (side != TOP && (screenWidth > screenHeight)) {
            speed = 15;
        }
        TimerTask task = null;
        int runLen = 0;
        // Distance to the target edge; TOP uses the y coordinate.
        switch (side) {
            case LEFT:
                runLen = location[0];
                break;
            case RIGHT:
                runLen = screenWidth - location[0];
                break;
            case TOP:
                runLen = location[1];
                break;
        }
        // Integer division drops the remainder; for example, x=305 going LEFT at 10 px gives 30
        // steps, and the last position is clamped to 0 anyway.
        timeValue = runLen / speed;

        task = new TimerTask() {
            /**
             * The task to run should be specified in the implementation of the {@code run()}
             * method.
             */
            @Override
            public void run() {
                //isRunSide为外部控制定时器停止信号
                if (!isRunSide) {
                    this.cancel();
                    return;
                }
                // Example: LEFT from 30 steps places x at 290, 280, … 0 on successive 15 ms ticks,
                // then clamps to 0 at -1; RIGHT ends at screenWidth minus the view width.
                timeValue--;
                switch (side) {
                    case LEFT:
                        wlayoutParams.x = timeValue >= 0 ? timeValue * speed : 0;
                        break;
                    case RIGHT:
                        wlayoutParams.x = screenWidth - (timeValue >= 0 ? timeValue * speed : getMeasuredWidth());
                        break;
                    case TOP:
                        wlayoutParams.y = timeValue >= 0 ? timeValue * speed : 0;
                        break;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunSide) {
                            return;
                        }
                        // Skipped while the view is not attached, such as after hide.
                        if (windowManager != null && getParent() != null) {
                            windowManager.updateViewLayout(FloatView.this, wlayoutParams);
                        }

                    }
                });
                // When the steps run out, the run signal drops so the next tick cancels this task,
                // and a hide toward the same side is scheduled after autoHideTime.
                if (timeValue < 0) {
                    isRunSide = false;
                    isAutoHideRun = true;
                    autohideTimer = new Timer();
                    autohideTimer.schedule(new AutohideTimerTask(side), autoHideTime);
                }
            }
        };
        isRunSide = true;
        mTimer = new Timer();
        // First tick at once, then one every 15 ms.
        mTimer.schedule(task, 0, 15);
    }

    private void getStartPosition() {
        try {
            String strPoint;
            // Reads "float_location" as "x|y" from the private preferences file "location".
            SharedPreferences pref = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
            strPoint = pref.getString("float_location", "");
            // Defaults: left edge, vertically centred.
            mFloatX = 0;
            mFloatY = screenHeight / 2;
            if (!Objects.requireNonNull(strPoint).equals("")) {
                String[] po = strPoint.split("\\|");
                try {
                    // Non-numeric parts fall back to the defaults. A value without "|", such as
                    // "120", throws on po[1] into the outer catch, leaving x=120 and y at half
                    // height.
                    mFloatX = Integer.parseInt(po[0]);
                    mFloatY = Integer.parseInt(po[1]);
                } catch (NumberFormatException nfe) {
                    mFloatX = 0;
                    mFloatY = screenHeight / 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the view only while it is shown; the timers are left as they are.
     */
    public void hide() {
        if (isShown()) {
            if (windowManager != null) {
                windowManager.removeView(this);
            }
        }
    }
}
