// Stand-in for the toast library's entry class: a(app, style) initialises, a(text) and b(resId) show
// an Android Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.style.b_2;

public class k_2 {
    private static Application application;

    public static void a(Application app, b_2 style) {
        application = app;
    }

    public static void a(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void b(int resId) {
        a(application.getText(resId));
    }
}
