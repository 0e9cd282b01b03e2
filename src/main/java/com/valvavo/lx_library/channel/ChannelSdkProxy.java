/*
 * Chooses one channel SDK object when the singleton is built and forwards the game's SDK calls to
 * it, putting server requests in front of the channel where needed. For init, pay and role upload,
 * a CommonApiRequest call runs first, and the channel is called only from that request's success
 * handler. Server failures and errors both reach the caller's onFailure. Login runs the channel
 * login, stores the returned LoginInfo, optionally runs real-name certification, and then finishes
 * through a server common login whose data becomes the caller's result. The shared field
 * mChannelSdk can be replaced with OfficialSdk during init, and every later forwarded call then
 * goes to it.
 */
package com.valvavo.lx_library.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvavo.lx_library.channel.listener.CertificationCallback;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.http.CommonApiRequest;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.HttpRequestListenerHelper;
import com.valvavo.lx_library.model.Response.InitInfo;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.model.Response.OrderInfo;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;
import com.valvavo.lx_library.utils.ClazzUtil;
import com.valvavo.lx_library.utils.WrapStringUtil;

import java.util.Objects;

/**
 * <p>渠道SDK代理类，单例，用于调用渠道SDK对应方法。</p>
 * <p>渠道SDK类名由 {@link AppConfig#getChannelSdkClassName()} 提供，为空时使用 {@link OfficialSdk}。</p>
 *
 * @see ClazzUtil
 */
public class ChannelSdkProxy extends BaseSdk {

    /**
     * 渠道SDK对象
     */
    private ChannelSdk mChannelSdk;

    /**
     * Holder is initialized by the JVM only on the first getInstance call, so the constructor and
     * its reflective channel lookup run once, lazily and thread-safely.
     */
    private static class Holder {
        /**
         * 唯一实例
         */
        private static final ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }

    private ChannelSdkProxy() {
        // 获取渠道SDK对象
        loadChannelSdk();
    }

    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取渠道SDK对象
     */
    private void loadChannelSdk() {
        // An empty or null configured class name falls back to the built-in official SDK.
        String clazzName = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(clazzName)) {
            clazzName = OfficialSdk.class.getName();
        }

        // Stays null if both reflective attempts below fail.
        Object channelSdk = null;
        try {
            // 反射读取静态内部类 Holder 的 INSTANCE 字段获取单例
            channelSdk = Objects.requireNonNull(ClazzUtil.getStaticFieldObject(Class.forName(clazzName + "$Holder"), "INSTANCE"));
        } catch (Exception e) {
            // Reached when the class has no Holder class, no INSTANCE field, or the field holds
            // null (requireNonNull throws).
            try {
                // 没有 Holder 单例时反射创建实例
                channelSdk = ClazzUtil.newInstance(clazzName);
            } catch (Exception e1) {
                // Only logged: mChannelSdk keeps its previous value, which is null at
                // construction.
                Logger.i("Channel SDK class load failed: class name is %s", clazzName);
            }
        }

        // Rejects null as well as an object that is not a ChannelSdk; in both cases mChannelSdk is
        // left unassigned.
        if (channelSdk instanceof ChannelSdk) {
            mChannelSdk = (ChannelSdk) channelSdk;
        }
    }

    /**
     * The server init must succeed before the channel is initialized; the server can also force
     * the official SDK here.
     */
    @Override
    public void init(final Context context, final ChannelInitCallback callback) {
        CommonApiRequest.getDefault().commonInit(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo initInfo = (InitInfo) result.getData();
                // A changeSdk of 1 replaces the channel for this whole proxy before init, so the
                // official SDK is the one initialized and used by every later call; any other
                // value keeps the loaded channel.
                if (initInfo.getChangeSdk() == 1) {
                    mChannelSdk = OfficialSdk.getInstance();
                }
                mChannelSdk.init(context, callback);
            }

            @Override
            public void onFailure(String msg) {
                // Server failure and transport error are both reported as init failure, and the
                // channel init is skipped.
                callback.onFailure(msg);
            }

            @Override
            public void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * The channel's raw login result is not passed to the caller; the caller only sees the data
     * from CommonLogin, or a failure or cancel.
     */
    @Override
    public void login(final Context context, final ChannelLoginCallback callback) {
        mChannelSdk.login(context, new ChannelLoginCallback() {
            @Override
            public void onSuccess(Object result) {
                if (!(result instanceof LoginInfo)) {
                    // 返回结果类型错误
                    Logger.e("mChannelSdk.onLogin: result type error");
                    // Ends the login as failed, so the caller does not wait for it.
                    callback.onFailure(WrapStringUtil.getString("valvavo_msg_login_failure"));
                    return;
                }

                final LoginInfo loginInfo = (LoginInfo) result;
                Logger.e("mChannelSdk.onLogin:" + loginInfo.getForceAge() + loginInfo.getChangeAge() + loginInfo.getAgeStatus());
                // Login config is stored before branching, so certification and CommonLogin run
                // with it in place.
                AppConfig.loginConfig(loginInfo);
                // An ageStatus of 1 means certification is skipped and the server login runs at
                // once.
                if (loginInfo.getAgeStatus() == 1) {
                    CommonLogin(context, callback);
                } else {
                    ChannelSdk channelSdk = mChannelSdk;
                    // A changeAge of 1 runs certification through the official SDK for this login
                    // only, without replacing mChannelSdk.
                    if (loginInfo.getChangeAge() == 1) {
                        channelSdk = OfficialSdk.getInstance();
                    }
                    channelSdk.certification(context, loginInfo, new CertificationCallback() {
                        @Override
                        public void onSuccess() {
                            CommonLogin(context, callback);
                        }

                        @Override
                        public void onFailed(String msg) {
                            // Only a forceAge of 1 turns a failed certification into a failed
                            // login; with any other value, login continues.
                            if (loginInfo.getForceAge() == 1) {
                                callback.onFailure("实名认证失败");
                            } else {
                                CommonLogin(context, callback);
                            }
                        }

                        @Override
                        public void onCanceled() {
                            // Cancelling certification never blocks login, whatever forceAge is.
                            CommonLogin(context, callback);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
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

    /**
     * The server creates the order first; its order number is written into payInfo before either
     * SDK is asked to pay.
     */
    @Override
    public void pay(final Context context, final PayInfo payInfo, final ChannelPayCallback channelPayCallback) {
        CommonApiRequest.getDefault().pay(context, payInfo, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                Logger.e("pay success-------" + result.toString(), result.getMessage());
                OrderInfo orderInfo = (OrderInfo) result.getData();
                payInfo.setOrderNumber(orderInfo.getPayOrder());
                // A channelPay of 0 sends payment to the official H5 page even when a third-party
                // channel is loaded; any other value, for example 1, uses mChannelSdk.
                if (orderInfo.getChannelPay() == 0) {
                    OfficialSdk.getInstance().pay(context, payInfo, channelPayCallback);
                } else {
                    mChannelSdk.pay(context, payInfo, channelPayCallback);
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.e("pay failure-------" + msg);
                if (channelPayCallback != null) {
                    channelPayCallback.onFailure(msg);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.e("pay error-------" + msg);
                if (channelPayCallback != null) {
                    channelPayCallback.onFailure(msg);
                }
            }
        });
    }

    /**
     * The role is sent to the server first, and the channel upload runs only after the server
     * succeeds.
     */
    @Override
    public void uploadRole(final Context context, final RoleInfo roleInfo, final ChannelUploadRoleCallback callback) {
        CommonApiRequest.getDefault().uploadRole(context, roleInfo, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                mChannelSdk.uploadRole(context, roleInfo, callback);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * Logout, exit, float-window and lifecycle calls below go straight to the channel with no
     * server request.
     */
    @Override
    public void logoutAccount(Context context, ChooseCallback chooseCallback) {
        mChannelSdk.logoutAccount(context, chooseCallback);
    }

    @Override
    public void exitGame(Context context, ChooseCallback chooseCallback) {
        mChannelSdk.exitGame(context, chooseCallback);
    }

    @Override
    public boolean isShowFloatWindow() {
        return mChannelSdk.isShowFloatWindow();
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Final login step shared by every login path: the caller's onSuccess receives this server
     * result's data, not the channel's LoginInfo, and MiddleSdk casts it to CommonLoginInfo.
     */
    private void CommonLogin(final Context context, final ChannelLoginCallback callback) {
        CommonApiRequest.getDefault().commonLogin(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                callback.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }
}
