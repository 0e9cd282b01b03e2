/*
 * Base for channel adapters that turns each BaseSdk operation into two steps. The final public
 * method stores the caller's listener in the shared Callbacks and then calls the matching hook,
 * such as onInit. The channel implements that hook and later reports the outcome through
 * getSdkCallbacks. Login adds a server round trip: when the channel reports a String, it goes to
 * the server's channel login as a token, and the server's data reaches the caller. logoutAccount
 * and exitGame are not final, so a subclass may replace that flow.
 */
package com.valvavo.lx_library.channel;

import android.content.Context;

import com.valvavo.lx_library.channel.listener.CertificationCallback;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.http.CommonApiRequest;
import com.valvavo.lx_library.model.Response.HttpRequestListenerHelper;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;

public abstract class ChannelSdk extends BaseSdk {
    /**
     * Each adapter instance has one Callbacks. The hooks report results through it, and a new call
     * of an operation replaces that operation's previous listener.
     */
    protected Callbacks mSdkCallbacks = new Callbacks();

    public abstract void onInit(Context context);

    public abstract void onLogin(Context context);

    public abstract void onPay(Context context, PayInfo orderInfo);

    public abstract void onCertification(Context context, LoginInfo loginInfo);

    public abstract void onUploadRole(Context context, RoleInfo roleInfo);

    public abstract void onLogoutAccount(Context context);

    public abstract void onExitGame(Context context);

    public Callbacks getSdkCallbacks() {
        return mSdkCallbacks;
    }

    @Override
    public final void init(Context context, ChannelInitCallback callback) {
        // The listener is stored before onInit, so a channel that reports synchronously inside
        // onInit still reaches it.
        mSdkCallbacks.setInitCallback(callback);
        onInit(context);
    }

    /**
     * The caller's callback is wrapped, so getLoginCallback returns the wrapper rather than the
     * caller's listener. callback must be non-null, or any login result throws.
     */
    @Override
    public final void login(final Context context, ChannelLoginCallback callback) {
        //渠道返回字符串时再经服务器进行渠道登录
        mSdkCallbacks.setLoginCallback(new ChannelLoginCallback() {
            @Override
            public void onSuccess(Object object) {
                if(object instanceof String) {
                    // A String is taken as a channel token and triggers the server login. A
                    // RequestResult is already a server answer, so only its data is passed on.
                    ChannelLogin(context, (String) object, callback);
                } else if (object instanceof RequestResult){
                    callback.onSuccess(((RequestResult) object).getData());
                } else {
                    // Any other payload, including null, fails with the text Error Type.
                    callback.onFailure("Error Type");
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        onLogin(context);
    }

    /**
     * 渠道登陆
     */
    private void ChannelLogin(final Context context, String token, ChannelLoginCallback callback) {
        // A failure reply and a request error both reach the caller as onFailure, so the caller
        // cannot tell them apart.
        CommonApiRequest.getDefault().channelLogin(context, token, new HttpRequestListenerHelper() {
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

    @Override
    public final void pay(Context context, PayInfo payInfo, ChannelPayCallback callback) {
        mSdkCallbacks.setPayCallback(callback);
        onPay(context, payInfo);
    }

    @Override
    public final void  certification(Context context, LoginInfo loginInfo, CertificationCallback callback) {
        mSdkCallbacks.setCertificationCallback(callback);
        onCertification(context, loginInfo);
    }

    @Override
    public final void uploadRole(Context context, RoleInfo roleInfo, ChannelUploadRoleCallback callback) {
        mSdkCallbacks.setUploadRoleCallback(callback);
        onUploadRole(context, roleInfo);
    }

    @Override
    public void logoutAccount(Context context, ChooseCallback callback) {
        mSdkCallbacks.setLogoutAccountCallback(callback);
        onLogoutAccount(context);
    }

    @Override
    public void exitGame(Context context, ChooseCallback callback) {
        mSdkCallbacks.setExitGameCallback(callback);
        onExitGame(context);
    }
}
