/*
 * Entry-point singleton that wraps ChannelSdkProxy and adds app-wide side effects around it. Each
 * of the six business calls is handed to SdkCallFilter together with the proxy, with a filter rule
 * class registered under that method's name. Init, login and logout wrap the caller's callback so
 * that AppConfig is updated before the caller hears of success. Pay, role upload and exit pass the
 * caller's callback straight through. Lifecycle calls go directly to the proxy, and pause and
 * resume also hide and show the floating window.
 */
package com.valvavo.lx_library.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvavo.lx_library.call.SdkCallFilter;
import com.valvavo.lx_library.call.rule.ExitFilterRule;
import com.valvavo.lx_library.call.rule.InitFilterRule;
import com.valvavo.lx_library.call.rule.LoginFilterRule;
import com.valvavo.lx_library.call.rule.LogoutAccountFilterRule;
import com.valvavo.lx_library.call.rule.PayFilterRule;
import com.valvavo.lx_library.call.rule.UploadRoleFilterRule;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.channel.view.FloatWindowManager;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.CommonLoginInfo;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;

/**
 * <p>中间SDK类，单例，经过 {@link SdkCallFilter} 调用 {@link ChannelSdkProxy}，并在调用前后执行额外操作。</p>
 * <p>具体操作如下：</p>
 * <ol>
 * <li>初始化成功后记录初始化状态。</li>
 * <li>登录成功后调用 {@link FloatWindowManager#show(Activity)} 展示悬浮窗，并保存登录配置。</li>
 * <li>登出成功后清除登录配置。</li>
 * <li>{@code onPause} 时隐藏悬浮窗，{@code onResume} 时展示悬浮窗。</li>
 * </ol>
 */
public class MiddleSdk extends BaseSdk {

    /**
     * Building this instance also builds ChannelSdkProxy and so triggers its channel class
     * loading.
     */
    private static class Holder {
        private static final MiddleSdk INSTANCE = new MiddleSdk();
    }

    public static MiddleSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 实际执行操作对象
     */
    private final BaseSdk mRealSdk;

    /**
     * Holds one rule class per method name; the names match the filter methods called below.
     */
    private final SdkCallFilter mCallFilter;

    private MiddleSdk() {
        mRealSdk = ChannelSdkProxy.getInstance();

        // Each key must be the name of the SdkCallFilter method that the rule guards, for example
        // "pay" for mCallFilter.pay.
        mCallFilter = new SdkCallFilter.Builder()
                .filterRule("init", InitFilterRule.class)
                .filterRule("login", LoginFilterRule.class)
                .filterRule("pay", PayFilterRule.class)
                .filterRule("uploadRole", UploadRoleFilterRule.class)
                .filterRule("logoutAccount", LogoutAccountFilterRule.class)
                .filterRule("exitGame", ExitFilterRule.class)
                .build();
    }

    @Override
    public void init(final Context context, final ChannelInitCallback callback) {
        mCallFilter.init(context, mRealSdk, new ChannelInitCallback() {
            @Override
            public void onSuccess() {
                // The init state is recorded before the caller's callback, so code run from that
                // callback already sees the SDK as initialized.
                AppConfig.initSuccess(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure is only logged here; the init state is not recorded or reset.
                Logger.e("Init failed: %s", error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void login(final Context context, final ChannelLoginCallback callback) {
        mCallFilter.login(context, mRealSdk, new ChannelLoginCallback() {
            @Override
            public void onSuccess(Object data) {
                // Requires login to be called with an Activity context; any other Context type
                // fails this cast.
                FloatWindowManager.getInstance().show((Activity) context);
                // The data comes from ChannelSdkProxy's server common login, so it is expected to
                // be CommonLoginInfo.
                CommonLoginInfo commonLoginInfo = (CommonLoginInfo) data;
                // Player login config is saved before the caller is notified.
                AppConfig.loginPlayConfig(commonLoginInfo);

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void pay(final Context context, PayInfo payInfo, final ChannelPayCallback callback) {
        // No side effects on pay or role upload, so the caller's own callback is passed unwrapped.
        mCallFilter.pay(context, mRealSdk, payInfo, callback);
    }

    @Override
    public void uploadRole(final Context context, final RoleInfo roleInfo, final ChannelUploadRoleCallback callback) {
        mCallFilter.uploadRole(context, mRealSdk, roleInfo, callback);
    }

    @Override
    public void logoutAccount(Context context, final ChooseCallback chooseCallback) {
        mCallFilter.logoutAccount(context, mRealSdk, new ChooseCallback() {
            @Override
            public void onSuccess(String message) {
                // Login config is cleared only on confirmed logout, before the caller is notified;
                // cancel leaves it intact.
                AppConfig.logoutConfig();
                if (chooseCallback != null) {
                    chooseCallback.onSuccess(message);
                }
            }

            @Override
            public void onCancel(String message) {
                if (chooseCallback != null) {
                    chooseCallback.onCancel(message);
                }
            }
        });
    }

    @Override
    public void exitGame(Context context, ChooseCallback chooseCallback) {
        // Exit adds no extra step and passes the caller's callback through.
        mCallFilter.exitGame(context, mRealSdk, chooseCallback);
    }

    /**
     * Depends on the channel chosen by the proxy, so it can change once init replaces that
     * channel.
     */
    @Override
    public boolean isShowFloatWindow() {
        return mRealSdk.isShowFloatWindow();
    }

    @Override
    public void onCreate(Activity activity) {
        mRealSdk.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mRealSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mRealSdk.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // The channel's pause runs first, then the floating window is hidden.
        mRealSdk.onPause(activity);
        FloatWindowManager.getInstance().hide();
    }

    @Override
    public void onResume(Activity activity) {
        mRealSdk.onResume(activity);
        // The floating window is shown again after the channel's resume, on every resume.
        FloatWindowManager.getInstance().show(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mRealSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mRealSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mRealSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
}
