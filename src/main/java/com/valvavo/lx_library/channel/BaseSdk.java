/*
 * Contract for a channel SDK adapter. It receives Activity lifecycle hooks, plus the operations
 * init, login, pay, uploadRole, logoutAccount, certification and exitGame, each of which reports
 * back through the listener passed in. isShowFloatWindow and certification are concrete with
 * default behavior; every other member must be implemented by a channel.
 */
package com.valvavo.lx_library.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvavo.lx_library.channel.listener.CertificationCallback;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;

public abstract class BaseSdk {
    public abstract  void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Defaults to no floating window; a channel overrides this to return true.
     */
    public boolean isShowFloatWindow() {
        return false;
    };

    public abstract void init(Context context, ChannelInitCallback callback);

    public abstract void login(Context context, ChannelLoginCallback callback);

    public abstract void pay(Context context, PayInfo payInfo, ChannelPayCallback callback);

    public abstract void uploadRole(Context context, RoleInfo roleInfo, ChannelUploadRoleCallback callback);

    public abstract void logoutAccount(Context context, ChooseCallback callback);

    /**
     * Does nothing by default, so a channel that keeps this default never calls the certification
     * callback.
     */
    public void  certification(Context context, LoginInfo loginInfo, CertificationCallback callback) {};

    public abstract void exitGame(Context context, ChooseCallback callback);
}
