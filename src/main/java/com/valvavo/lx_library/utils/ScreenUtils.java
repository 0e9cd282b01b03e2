/*
 * Converts dp values to pixels and reports the real display size. Both size getters share
 * getRealMetrics, which fills a fresh DisplayMetrics from the window manager's default display.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The real display width, navigation bar included.
     */
    public static int getHasVirtualWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * The real display height, status and navigation bars included.
     */
    public static int getHasVirtualHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
