/*
 * Sizes a WebDialog subclass for payment pages by overriding getLayoutParams to return the
 * window's attributes with no dimming. In portrait it takes 90% of the display width and 50% of
 * its height, and in landscape 50% of the width and 90% of the height.
 */
package com.valvavo.lx_library.channel.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.valvavo.lx_library.log.Logger;

import java.util.Objects;

/**
 * Description: 支付充值dialog
 */
public class PayDialog extends WebDialog {

    public PayDialog(Context context, Bundle parameters) {
        super(context, parameters);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams(Window window) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(window).getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        lp.dimAmount = 0.0f;
        // For example, a portrait display of 1080 by 2340 px gives 972 by 1170.
        display.getSize(point);
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            lp.width = (int)(point.x * 0.90);
            lp.height = (int)(point.y * 0.5);
            Logger.e("PayDialog竖屏");
        } else {
            //横屏
            lp.width = (int)(point.x * 0.5);
            lp.height = (int)(point.y * 0.9);
            Logger.e("PayDialog横屏");
        }
        return lp;
    }
}
