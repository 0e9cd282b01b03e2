/*
 * Returns the pixel width and height that the context's resources report in their display metrics.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;

public class DisplayUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
