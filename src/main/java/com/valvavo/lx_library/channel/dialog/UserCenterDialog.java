/*
 * Sizes a WebDialog subclass through getLayoutParams, returning the window's attributes with no
 * dimming. In portrait the window fills the display width, takes 60% of its height and is anchored
 * to the bottom. In landscape it takes 40% of the width, is anchored to the start edge, and its
 * height is the display height plus the status bar height.
 */
package com.valvavo.lx_library.channel.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.utils.DeviceInfo;

import java.util.Objects;

public class UserCenterDialog extends WebDialog {

    public UserCenterDialog(Context context, Bundle parameters) {
        super(context, parameters);
    }

    @Override
    WindowManager.LayoutParams getLayoutParams(Window window) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(window).getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        lp.dimAmount = 0.0f;
        display.getSize(point);
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            lp.width = point.x;
            lp.height = (int)(point.y * 0.6);
            // Gravity is set on the window directly, while the width and height take effect only
            // when the caller applies the returned attributes.
            window.setGravity(Gravity.BOTTOM);
            Logger.e("PayDialog竖屏");
        }

        else{//横屏
            // Adds DeviceInfo's status bar height to the reported display height, so a 1080 px
            // tall display with an 80 px bar gives 1160.
            lp.height = point.y + DeviceInfo.getStatusBarHeight(getContext());
            lp.width = (int)(point.x * 0.4);
            window.setGravity(Gravity.START);
            Logger.e("PayDialog横屏");
        }
        return lp;
    }
}
