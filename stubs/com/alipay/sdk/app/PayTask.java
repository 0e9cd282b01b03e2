// Stand-in for the Alipay SDK's PayTask (H5 pay interception). It answers unpaid ("6001") unless a
// test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: makes the next interceptions answer paid ("9000").
     */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * Takes every http(s) URL as an Alipay pay page and reports the result on the main thread.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        final String code = paid ? "9000" : "6001";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(code));
            }
        });
        return true;
    }
}
