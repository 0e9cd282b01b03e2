/*
 * A draggable floating layout that follows the finger, snaps to the nearer side edge when
 * released, and two seconds later slides partly off that edge and turns half transparent.
 * onTouchEvent drives all of it. A down event records the start positions, cancels any running
 * slide and pending hide, and makes the view opaque. Move events reposition the view, clamped to
 * the screen. An up event starts the snap and reports a click if the finger stayed within the
 * touch slop. FloatAnimator performs each slide by reposting itself on the main looper, and the
 * static handler schedules hideRunnable.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cytatec.game.GameSDK;
import com.cytatec.game.util.ActivityHelper;

public class FloatRootView extends FrameLayout {

    // 手指按下时触摸点的位置
    private float touchStartRawX, touchStartRawY;

    // 按下时悬浮窗的位置
    private float viewStartX, viewStartY;
    private FloatClickListener clickListener;
    public static final int NO_OFFSET = 0;
    private Context context;

    private float downRawX;
    private float downRawY;
    private float lastRawY;
    private float lastRawX;
    public static final int EDGE_MARGIN_DP = 10;
    protected FloatAnimator animator;
    /**
     * Shared by all instances and bound to the looper of the thread that loads the class; it only
     * schedules and removes hideRunnable.
     */
    private static Handler handler = new Handler();
    private int screenWidth;
    private int screenHeight;
    public FloatRootView(Context context) {
        this(context,null);
    }


    private void init() {
        animator = new FloatAnimator();
        setClickable(true);
        updateScreenSize();
    }

    /**
     * Counts as a tap, not a drag, when both axes moved at most the system touch slop between the
     * down point and the last point seen.
     */
    private boolean isClick() {
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        return Math.abs(downRawX - lastRawX) <= slop
                && Math.abs(downRawY - lastRawY) <= slop;
    }

    private void hideToEdge() {
        // dpToPx(-24) is negative, so the target is -24dp on the left and screenWidth plus 24dp on
        // the right, which pushes about 24dp of the view off screen. At 320 dpi it gives -47px.
        float x = isOnLeftEdge() ? dpToPx(-24)
                : screenWidth - dpToPx(-24);
        animator.startMove(x, getY());
    }

    /**
     * screenWidth already has the view width taken off, so this test compares the view's centre
     * with the screen's centre.
     */
    protected boolean isOnLeftEdge() {
        return getX() < screenWidth / 2;
    }

    public void showToEdge() {
        // On the right, screenWidth is already the largest x, so subtracting the margin leaves a
        // 10dp gap to the edge.
        float x = isOnLeftEdge() ? dpToPx(EDGE_MARGIN_DP) : screenWidth - dpToPx(EDGE_MARGIN_DP);
        animator.startMove(x, getY());
        // Hides 2000ms later unless a new down event removes the callback first.
        handler.postDelayed(hideRunnable,2000);
    }

    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideToEdge();
            setAlpha(0.5f);
        }
    };
    protected void updateScreenSize() {
        // Holds the largest allowed x (screen width less the view width), not the full width, and
        // is re-read on each down event. When called from init before layout, getWidth is 0, so
        // the value is the full screen width.
        screenWidth = ActivityHelper.getScreenWidth(GameSDK.getInstance().getContext()) - getWidth();
        screenHeight = ActivityHelper.getScreenHeight(GameSDK.getInstance().getContext());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1.0f);
                saveTouchStart(event);
                updateScreenSize();
                animator.cancelMove();
                handler.removeCallbacks(hideRunnable);
                // downRaw and lastRaw feed only the tap test; touchStartRaw, saved above, feeds
                // the drag offset.
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                lastRawX = downRawX;
                lastRawY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                moveWithTouch(event);
                break;
            case MotionEvent.ACTION_UP:

                // The snap runs on every release, taps included.
                showToEdge();

                if (isClick()) {
                    notifyClick();
                }
                break;
        }

        // Consuming the down is what brings the move and up events here.
        return true;

    }

    public FloatRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void moveWithTouch(MotionEvent event) {
        // 计算并设置新的位置
       float x = viewStartX + event.getRawX() - touchStartRawX;
        if (x <= 0) {
            x = 0;
        }
        setX(x > screenWidth ? screenWidth : x);
        float y = viewStartY
                + event.getRawY() - touchStartRawY;
        if (y <= 0) {
            y = 0;
        }

        // Keeps the bottom edge on screen. NO_OFFSET is 0, and dpToPx(0) gives (int)0.5, which is
        // 0.
        setY(y > screenHeight - getHeight() - dpToPx(NO_OFFSET) ? screenHeight - getHeight() - dpToPx(NO_OFFSET) : y);

    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    private void saveTouchStart(MotionEvent event) {
        viewStartX = getX();
        viewStartY = getY();
        touchStartRawX = event.getRawX();
        touchStartRawY = event.getRawY();
    }

    public void setFloatClickListener(FloatClickListener listener) {
        clickListener = listener;
    }

    protected void notifyClick() {
        if (clickListener != null) {
            clickListener.onFloatClick(this);
        }
    }

    private int dpToPx(float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi/160 is the density scale and +0.5 rounds positive results, so 10dp at 480 dpi
        // is (int)30.5, which is 30. Negative results truncate toward zero, so -24dp at 320 dpi is
        // (int)-47.5, which is -47.
        return (int) (metrics.densityDpi / 160.f * dp + 0.5f);
    }

    /**
     * Each frame moves the view by a fraction of the distance still remaining, where the fraction
     * is the elapsed share of 400ms. The frame where progress reaches 1 lands exactly on the
     * target.
     */
    protected class FloatAnimator implements Runnable {
        private Handler handler;
        private float targetX;
        private float targetY;
        private long startTime;

        FloatAnimator() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            // Stops without moving once the root view has no parent.
            if(getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // For example, 100ms in gives a progress of 0.25, so the view covers a quarter of the
            // current gap.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }

        }

        /**
         * Overwrites the target and start time, so a later call redirects a slide already in
         * progress.
         */
        void startMove(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        private void cancelMove() {
            handler.removeCallbacks(this);
        }
    }

    public interface FloatClickListener {
        void onFloatClick(FloatRootView view);
    }


}
