/*
 * Passes the toast setup, text toasts and resource-id toasts to classes in the com.hjq.toast
 * package; init hands over the Application and a b_2 built from it.
 */
package com.cytatec.game.util;

import android.app.Application;

import com.hjq.toast.k_2;
import com.hjq.toast.style.b_2;

public class ToastUtils {

    public static void init(Application application){
        k_2.a(application,new b_2(application));
    }

    public static void show(String msg){
        k_2.a(msg);
    }

    public static void showRes(int resId) {
        k_2.b(resId);
    }
}
