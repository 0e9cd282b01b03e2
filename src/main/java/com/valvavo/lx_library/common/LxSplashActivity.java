/*
 * Shows a full-screen splash sequence and then hands control to a subclass through onSplashStop.
 * It collects drawables named valvavo_splash_img_0, _1, … in order. Each image then fades in and
 * out in turn on one ImageView inside a coloured RelativeLayout. When each image's animation ends,
 * the next one starts. onSplashStop is called once the list is exhausted, or at once if there is
 * no first image.
 */
package com.valvavo.lx_library.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valvavo.lx_library.utils.ResIdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 如何使用闪屏功能：
 * 新建一个类，继承 LxSplashActivity 抽象类，重写 getBackgroundColor，onSplashStop，两个抽象方法即可
 *
 * 如何设置多张闪屏启动图：
 * 按照 valvavo_splash_img_0，valvavo_splash_img_1...的命名规则
 * 把图片放置到 res/drawable 里，大小自己行适配，然后从 0 开始递增，图片名称不能跳号
 *
 */
public abstract class LxSplashActivity extends Activity {

    /**
     * Guards against starting a second animation while one is still running; onAnimationEnd clears
     * it.
     */
    private boolean isShow = false;

    private final List<Integer> images = new ArrayList<Integer>();

    private RelativeLayout relativeLayout;

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startSplash();
    }

    /**
     * 闪屏结束（或没有闪屏图片）时回调
     *
     */
    public abstract void onSplashStop();

    /**
     * 获取启动页背景颜色
     * @return 背景颜色
     */
    public abstract int getBackgroundColor();

    /**
     * 加载闪屏图片列表并开始播放
     */
    public void startSplash() {
        // A resource id of 0 is treated as missing; without image 0, no content view is set and
        // onSplashStop runs from inside onCreate.
        int index = 0;
        if(ResIdUtil.getDrawableId(this, "valvavo_splash_img_0") == 0) {
            onSplashStop();
            return;
        }
        //index 不能跳，否则break
        while(true) {
            int id = ResIdUtil.getDrawableId(this, "valvavo_splash_img_" + index ++);
            if(id == 0) {
                break;
            } else {
                images.add(id);
            }
        }
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(getBackgroundColor());
        // Kept invisible until the first animation starts, so the background colour does not flash
        // before the fade-in.
        relativeLayout.setVisibility(View.INVISIBLE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        relativeLayout.addView(imageView, imgParams);
        setContentView(relativeLayout, layoutParams);
        showImage(0);
    }

    /**
     * Past the last index this ends the splash; e.g. with 3 images, showImage(3) calls
     * onSplashStop.
     */
    private void showImage (final int index) {
        if(index >= images.size()) {
            onSplashStop();
        } else if(!isShow) {
            isShow = true;

            imageView.setImageResource(images.get(index));
            // Timing per image: fade in over 0–500 ms, full opacity until 1500 ms, fade out over
            // 1500–2000 ms, so 3 images take about 6 seconds.
            AlphaAnimation alphaShow = new AlphaAnimation(0.0f, 1.0f);
            alphaShow.setInterpolator(new DecelerateInterpolator());
            alphaShow.setDuration(500);
            AlphaAnimation alphaDismiss = new AlphaAnimation(1.0f, 0.0f);
            alphaDismiss.setInterpolator(new AccelerateInterpolator());
            alphaDismiss.setStartOffset(1500);
            alphaDismiss.setDuration(500);
            // false lets each child animation keep its own interpolator, decelerating in and
            // accelerating out.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(alphaShow);
            animationSet.addAnimation(alphaDismiss);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden before the next image is loaded, so the new image does not appear at
                    // full opacity before its own fade-in.
                    relativeLayout.setVisibility(View.INVISIBLE);
                    isShow = false;
                    showImage(index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            relativeLayout.startAnimation(animationSet);
            relativeLayout.setVisibility(View.VISIBLE);
        }

    }

}
