/*
 * Built-in channel implementation and the fallback that ChannelSdkProxy loads or switches to.
 * Login, payment, exit, certification and logout each start LxActivity with a "type" extra plus
 * that operation's extras. REORDER_TO_FRONT is added to each of those intents. Init and role
 * upload finish at once through the callbacks in the inherited mSdkCallbacks. Login and logout
 * wrap the stored callbacks before the screens report results. The Activity lifecycle hooks are
 * empty, and the floating window is always allowed.
 */
package com.valvavo.lx_library.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvavo.lx_library.account.AccountManager;
import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;

/**
 * 官方SDK单例类，通过 {@link LxActivity} 完成登录、认证、支付、登出及退出游戏界面。
 */
public class OfficialSdk extends ChannelSdk {
    private OfficialSdk() {
    }

    @Override
    public boolean isShowFloatWindow() {
        return true;
    }

    /**
     * ChannelSdkProxy reads this Holder's INSTANCE by reflection, so reflection and getInstance()
     * yield the same object.
     */
    private static class Holder {
        private static final OfficialSdk INSTANCE = new OfficialSdk();
    }

    public static OfficialSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * {@inheritDoc}
     * 执行 {@link AccountManager#init(Context)} 方法，并执行初始化成功回调
     */
    @Override
    public void onInit(Context context) {
        // AccountManager is initialized before success is reported, so later login screens find it
        // ready.
        AccountManager.getInstance().init(context);
        mSdkCallbacks.initSuccess();
    }

    /**
     * {@inheritDoc}
     * 打开登录界面
     */
    @Override
    public void onLogin(Context context) {
        Intent intent = new Intent(context, LxActivity.class);
        Bundle bundle = new Bundle();
        // 1: 登录
        bundle.putInt("type", LxActivity.START_LOGIN);
        intent.putExtras(bundle);

        // REORDER_TO_FRONT brings an LxActivity already in the task to the front instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(intent);

        // Captures the login callback in place when onLogin runs and installs a wrapper that
        // forwards success, failure and cancel unchanged.
        final ChannelLoginCallback callback = mSdkCallbacks.getLoginCallback();
        mSdkCallbacks.setLoginCallback(new ChannelLoginCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * {@inheritDoc}
     * 支付调用的是对应的H5支付
     */
    @Override
    public void onPay(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, LxActivity.class);
        Bundle bundle = new Bundle();
        // 5: H5页面
        bundle.putInt("type", LxActivity.START_PAY);
        // The order number is the server order that ChannelSdkProxy.pay copied into payInfo before
        // calling this SDK.
        bundle.putString("url", "https://sdk-h5.example/pay/pay-spend");
        bundle.putString("pay_order_number", payInfo.getOrderNumber());
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(intent);
    }

    /**
     * {@inheritDoc}
     * 只打印日志并回调成功
     */
    @Override
    public void onUploadRole(Context context, RoleInfo roleInfo) {
        // Nothing is sent anywhere: the upload callback succeeds at once, so it must already be
        // set.
        Logger.d(roleInfo.toString());
        mSdkCallbacks.getUploadRoleCallback().onSuccess();
    }

    /**
     * {@inheritDoc}
     * 弹出退出游戏弹框
     */
    @Override
    public void onExitGame(Context context) {
        Intent intent = new Intent(context, LxActivity.class);
        Bundle bundle = new Bundle();
        // 4: 退出游戏
        bundle.putInt("type", LxActivity.START_EXIT_GAME);
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(intent);
    }

    /**
     * {@inheritDoc}
     * 显示实名认证弹框
     */
    @Override
    public void onCertification(Context context, LoginInfo loginInfo) {
        // 若 LxActivity 仍在显示，则直接在其中弹出认证框
        // 否则启动 LxActivity 进行认证
        if (LxActivity.instance != null && !LxActivity.instance.isFinishing()) {
            LxActivity.instance.showCertificationDialog(loginInfo.getForceAge());
        } else {
            Intent intent = new Intent(context, LxActivity.class);
            Bundle bundle = new Bundle();
            // 2: 实名认证
            bundle.putInt("type", LxActivity.START_CERTIFICATION);
            // isMust carries forceAge, so the screen knows whether certification is mandatory.
            bundle.putInt("isMust", loginInfo.getForceAge());
            intent.putExtras(bundle);

            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            context.startActivity(intent);
        }
    }

    /**
     * {@inheritDoc}
     * 打开登出界面，登出成功后重新打开登录界面
     */
    @Override
    public void onLogoutAccount(Context context) {
        // Wraps the logout callback so a confirmed logout notifies the caller first, letting
        // MiddleSdk clear login config, and then reopens login with the same context.
        final ChooseCallback logoutAccountCallback = mSdkCallbacks.getLogoutAccountCallback();
        mSdkCallbacks.setLogoutAccountCallback(new ChooseCallback() {
            @Override
            public void onSuccess(String message) {
                logoutAccountCallback.onSuccess(message);
                onLogin(context);
            }

            @Override
            public void onCancel(String message) {
                // Cancelling logout only forwards the cancel and does not reopen login.
                logoutAccountCallback.onCancel(message);
            }
        });

        Intent intent = new Intent(context, LxActivity.class);
        Bundle bundle = new Bundle();
        // 3: 登出
        bundle.putInt("type", LxActivity.START_LOGOUT_ACCOUNT);
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(intent);
    }

    /**
     * The official SDK needs no Activity lifecycle handling, so these hooks are intentionally
     * empty.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(final Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
