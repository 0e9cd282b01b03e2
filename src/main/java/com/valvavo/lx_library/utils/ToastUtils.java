/*
 * Shows toasts from any thread by posting the work to a Handler on the main looper. One shared
 * Toast is reused, so a new message replaces the text and duration of the current one instead of
 * queueing another toast.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final int resId) {
        // The resource string is resolved on the calling thread, before the toast work is posted.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String message, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // The shared Toast is built with the application context, so it keeps that
                    // context rather than the caller's.
                    toast = Toast.makeText(context.getApplicationContext(), message, duration);
                } else {
                    toast.setText(message);
                    toast.setDuration(duration);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Runs on the calling thread, not through the handler. A show that is already posted but not
     * yet run will therefore create a fresh Toast after this clears the field.
     */
    public static void cancel() {
        if(toast != null) {
            toast.cancel();
            toast = null;
        }
    }

}
