/*
 * Splash screen with a white background that reports back to its caller and closes when the splash
 * ends.
 */
package com.quicksdk.apiadapter.valvavo;

import android.graphics.Color;

import com.valvavo.lx_library.common.LxSplashActivity;

public class ChannelSplashActivity extends LxSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // This is the same number ExtendAdapter passes as the request code when it starts this
        // activity.
        setResult(28191);
        finish();
    }
}
