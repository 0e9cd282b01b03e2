/*
 * Draws a draggable floating logo in its own application window and runs it through a small state
 * machine kept in mCurState. show() adds the window at the left edge, half-way down the screen,
 * and each entry into ACTIVE_LEFT or ACTIVE_RIGHT posts a delayed message. Three seconds later
 * that message docks the logo at its edge, lets its width wrap its content and dims the window to
 * 0.7 alpha. Touches drag the window once they pass a 3-pixel threshold and snap it on release to
 * the edge of the nearer screen half; a tap re-arms the timer or expands a docked logo. Every
 * position or alpha change goes through the shared mParams and updateViewLayout, so the view must
 * already be added to the window manager.
 */
package com.valvavo.lx_library.channel.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.valvavo.lx_library.utils.DisplayUtil;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;

/**
 * Serves both as the window's content view and as the view handed to WindowManager, so its own
 * position is changed through mParams rather than through view layout.
 */
public class FloatWindow extends RelativeLayout {
    /**
     * 消息：无状态改变后隐藏Logo
     */
    private static final int HANDLER_HIDE_LOGO = 1;
    /**
     * 延迟处理时间：3S
     */
    private static final int DELAY_TIME = 3 * 1000;
    /**
     * 当前未被渲染，目前处于未展示状态
     */
    private State mCurState = State.INIT;
    /**
     * 视图的操作按钮
     */
    private ImageView mLogoIv;
    /**
     * 窗口管理者
     */
    private WindowManager mWindowManager;
    /**
     * 窗口属性
     */
    private WindowManager.LayoutParams mParams;
    /**
     * 上一次触摸点的屏幕坐标
     */
    private float mLastX, mLastY;
    /**
     * True from the end of show() until hide(); it blocks a second addView and lets a late dock
     * message do nothing once the window is removed.
     */
    private boolean isShowing = false;
    /**
     * 标记WebDrawer是否正在展示(如果在展示将不接受重复的展示)
     */
    private boolean isShowingWebDrawer = false;
    /**
     * Bound to the main looper, so the delayed dock runs on the UI thread, where the view and its
     * window may be changed.
     */
    private FloatWindowHandler mHandler;

    public FloatWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        // This callback's handleMessage returns false, so Handler.dispatchMessage falls through to
        // FloatWindowHandler.handleMessage, which routes HANDLER_HIDE_LOGO to hideLogo below.
        mHandler = new FloatWindowHandler(Looper.getMainLooper(), new FloatWindowCallback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }

            @Override
            public void hideLogo() {
                // Returning early after hide() keeps layout updates away from a detached window;
                // in any state but ACTIVE_LEFT or ACTIVE_RIGHT, for example MOVING, the message
                // has no effect.
                if (!isShowing) return;
                switch (mCurState) {
                    case ACTIVE_LEFT:
                        updateView(State.BERTH_LEFT);
                        break;
                    case ACTIVE_RIGHT:
                        updateView(State.BERTH_RIGHT);
                        break;
                }
            }
        });

        initView();
        initEvent();
    }

    private void initView() {
        // Inflates with this as the parent for layout parameters but without attaching, then adds
        // the root itself; the layout and the logo view are looked up by resource name strings.
        View rootView = LayoutInflater.from(getContext()).inflate(ResIdUtil.getLayoutId(getContext(), "valvavo_view_float_window"), this, false);
        mLogoIv = ResUtil.getView(rootView, "valvavo_float_window_logo_iv");

        addView(rootView);

        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE leaves key input with the window behind; with START|TOP gravity, x and y
        // are pixel offsets from the top-left corner.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.x = 0;
        mParams.y = DisplayUtil.getDisplayHeight(getContext()) / 2;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.START | Gravity.TOP;

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private void initEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending dock first, so the state change below leaves at most one
                // message queued.
                mHandler.removeMessages(HANDLER_HIDE_LOGO);
                // A tap on an active logo only re-arms the 3-second dock, because the
                // ACTIVE_SHOWING_WEB_DRAWER branch keeps mCurState; a tap in any other state, such
                // as a docked BERTH_LEFT logo, goes to ACTIVE and expands it.
                final boolean isStop = mCurState == State.ACTIVE_LEFT || mCurState == State.ACTIVE_RIGHT;
                if (isStop) {
                    updateView(State.ACTIVE_SHOWING_WEB_DRAWER);
                } else {
                    updateView(State.ACTIVE);
                }
            }
        });
    }

    /**
     * mCurState is kept, so the next show() enters ACTIVE from the last state; from a docked state
     * that restores the full logo.
     */
    public void hide() {
        if (isShowing) {
            if (mWindowManager != null) {
                mWindowManager.removeView(this);
            }
            mHandler.removeMessages(HANDLER_HIDE_LOGO);
            isShowing = false;
        }
    }

    public void show() {
        if (isShowing || isShowingWebDrawer) {
            return;
        }
        // The window is added before updateView because its layout updates need an attached view;
        // isShowing turns true only afterwards, by which time the first dock message is queued
        // three seconds out.
        mWindowManager.addView(this, mParams);
        updateView(State.ACTIVE);
        isShowing = true;
    }

    /**
     * Moves mCurState to the requested state and re-enters itself for steps in between; the guard
     * in each branch ends the recursion. From INIT: ACTIVE sets mCurState, calls itself for
     * ACTIVE_LEFT (which queues the dock), then with x = 0 toLeft changes nothing and the last
     * ACTIVE_LEFT call finds the state already set.
     */
    private void updateView(State state) {
        final State lastState = mCurState;
        switch (state) {
            case ACTIVE:// 激活状态
                if (mCurState != State.ACTIVE) {
                    mCurState = State.ACTIVE;

                    switch (lastState) {
                        case INIT:
                            updateView(State.ACTIVE_LEFT);
                            break;
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                        case ACTIVE_SHOWING_WEB_DRAWER:
                            // Leaving a docked state restores the full logo image, width and
                            // opacity before the snap below.
                            action();
                            break;
                    }

                    // Snaps to the edge of the half that x lies in; on a 1080-pixel-wide screen, x
                    // = 600 is at least 540, so the window goes right.
                    if (mParams.x >= DisplayUtil.getDisplayWidth(getContext()) / 2) {
                        toRight();
                        updateView(State.ACTIVE_RIGHT);
                    } else {
                        toLeft();
                        updateView(State.ACTIVE_LEFT);
                    }
                }
                break;
            case MOVING:// 移动状态
                if (mCurState != State.MOVING) {
                    // Dragging a docked logo first expands it and snaps it through ACTIVE, which
                    // also queues a dock message; that message does nothing while mCurState is
                    // MOVING.
                    switch (lastState) {
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                            updateView(State.ACTIVE);
                            break;
                    }
                    mCurState = State.MOVING;
                }
                break;
            case BERTH_LEFT:// 靠边停泊状态(左边)
                if (mCurState != State.BERTH_LEFT) {
                    berth(State.BERTH_LEFT);
                    mCurState = State.BERTH_LEFT;
                }
                break;
            case BERTH_RIGHT:// 靠边停泊状态(右边)
                if (mCurState != State.BERTH_RIGHT) {
                    berth(State.BERTH_RIGHT);
                    mCurState = State.BERTH_RIGHT;
                }
                break;
            case ACTIVE_LEFT:
                if (mCurState != State.ACTIVE_LEFT) {
                    mCurState = State.ACTIVE_LEFT;

                    switch (lastState) {
                        case INIT:
                        case ACTIVE_RIGHT:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                        case MOVING:
                        case ACTIVE_SHOWING_WEB_DRAWER:
                            updateView(State.ACTIVE);
                            break;
                    }

                    // Each entry into a side state arms the dock; hideLogo later turns ACTIVE_LEFT
                    // into BERTH_LEFT and ACTIVE_RIGHT into BERTH_RIGHT.
                    notifyHideLogo();
                }
                break;
            case ACTIVE_RIGHT:
                if (mCurState != State.ACTIVE_RIGHT) {
                    mCurState = State.ACTIVE_RIGHT;

                    switch (lastState) {
                        case ACTIVE_LEFT:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                        case MOVING:
                        case ACTIVE_SHOWING_WEB_DRAWER:
                            updateView(State.ACTIVE);
                            break;
                    }

                    notifyHideLogo();
                }
                break;
            case ACTIVE_SHOWING_WEB_DRAWER:
                // No web drawer opens from here, so the tapped logo stays at its edge and docks again.
                notifyHideLogo();
                break;
        }
    }

    /**
     * 触摸事件所对应的方法
     *
     * @param event 事件源对象
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event cancels the pending dock so the logo does not dock under the finger;
        // it is armed again when the gesture ends in ACTIVE or in a click.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (mCurState) {
                    case MOVING:
                        // Ending a drag snaps the window to the nearer edge and consumes the
                        // event, so no click is performed.
                        updateView(State.ACTIVE);
                        return true;
                    default:
                        performClick();
                        break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // DOWN is consumed here without passing to super, which keeps the MOVE and UP
                // events of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas are truncated to whole pixels and measured from the last applied
                // position, so slow motion adds up: two moves of 2 pixels give deltas 2 (ignored)
                // and then 4, which passes 3 and moves the window by 4.
                final int deltaX = (int) (event.getRawX() - mLastX);
                final int deltaY = (int) (event.getRawY() - mLastY);

                // 误触机制
                if (Math.abs(deltaX) > 3 || Math.abs(deltaY) > 3) {
                    updateView(State.MOVING);
                    mParams.x += deltaX;
                    mParams.y += deltaY;
                    //更新悬浮球控件位置
                    mWindowManager.updateViewLayout(this, mParams);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Counterpart of berth: sets the logo drawable and a fixed width from a dimension resource,
     * then restores full opacity.
     */
    private void action() {
        mLogoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "valvavo_float")));
        ViewGroup.LayoutParams params = mLogoIv.getLayoutParams();
        params.width = getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_45"));
        mLogoIv.setLayoutParams(params);

        translucence(false);
    }

    private void toRight() {
        int screenWidth = DisplayUtil.getDisplayWidth(getContext());
        if (mParams.x + mParams.width < screenWidth) {
            mParams.x = screenWidth - mParams.width;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void toLeft() {
        if (mParams.x > 0) {
            mParams.x = 0;
            mWindowManager.updateViewLayout(this, mParams);
        }

    }

    /**
     * Throws IllegalArgumentException for any state other than the two berth states. For the right
     * edge it shifts x by the logo's measured width, which comes from the last layout pass rather
     * than from the width just set, and then it dims the window.
     */
    private void berth(State state) {
        if (state != State.BERTH_LEFT && state != State.BERTH_RIGHT) {
            throw new IllegalArgumentException("Transfer parameters is error: state=" + state.name());
        }

        ViewGroup.LayoutParams params = mLogoIv.getLayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLogoIv.setLayoutParams(params);

        if (state == State.BERTH_RIGHT) {
            mParams.x += mLogoIv.getMeasuredWidth();
            mWindowManager.updateViewLayout(this, mParams);
        }

        translucence(true);
    }

    /**
     * 半透明化
     *
     * @param isTranslucence 是否透明，是 -> yes，否 -> no
     */
    private void translucence(boolean isTranslucence) {
        // Alpha belongs to the window's layout parameters, so it takes effect only through
        // updateViewLayout.
        if (isTranslucence) {
            mParams.alpha = 0.7F;
        } else {
            mParams.alpha = 1F;
        }
        //更新悬浮球控件
        mWindowManager.updateViewLayout(this, mParams);
    }

    /**
     * 延迟通知隐藏Logo(靠边停泊)
     */
    private void notifyHideLogo() {
        // Queues one more message on each call; onClick and onTouchEvent remove earlier ones
        // before anything can add a new one.
        mHandler.sendEmptyMessageDelayed(HANDLER_HIDE_LOGO, FloatWindow.DELAY_TIME);
    }

    /**
     * 状态
     */
    private enum State {
        INIT,// 初始化
        ACTIVE,// 激活
        ACTIVE_LEFT,// 激活(左侧)
        ACTIVE_RIGHT,// 激活(右侧)
        ACTIVE_SHOWING_WEB_DRAWER,// 激活，但WebDrawer正在展示
        BERTH_LEFT,// 靠边(左侧)
        BERTH_RIGHT,// 靠边(右侧)
        MOVING// 移动中
    }

    /**
     * Extending Handler.Callback lets a single object be both the Handler's callback and the
     * target of hideLogo.
     */
    private interface FloatWindowCallback extends Handler.Callback {
        void hideLogo();
    }

    private static class FloatWindowHandler extends Handler {
        private final FloatWindowCallback mCallback;

        /**
         * @param looper   处理消息的线程Looper
         * @param callback 回调对象
         */
        public FloatWindowHandler(Looper looper, FloatWindowCallback callback) {
            super(looper, callback);
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HIDE_LOGO:
                    mCallback.hideLogo();
                    break;
            }
        }
    }
}
