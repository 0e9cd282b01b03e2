/*
 * Holds one listener per operation and routes a ResultCode plus an optional payload to the
 * matching listener. An adapter stores a listener through a setter when an operation starts. It
 * then reports the outcome through result or a named helper such as loginSuccess. Each setter
 * replaces the earlier listener of its kind, so only the latest caller of an operation hears the
 * result. Results for a kind with no listener set are dropped without error.
 */
package com.valvavo.lx_library.channel;

import com.valvavo.lx_library.channel.listener.CertificationCallback;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.common.LxSdk.ResultCode;

public class Callbacks {
    /**
     * All listener fields stay null until set, and result checks each one for null before calling
     * it.
     */
    private ChannelInitCallback mChannelInitCallback;
    private ChannelLoginCallback mChannelLoginCallback;
    private ChannelPayCallback mChannelPayCallback;

    private CertificationCallback mCertificationCallback; //实名认证回调

    /**
     * Logout and exit share the ChooseCallback type but live in separate fields, so a result for
     * one never reaches the other's listener.
     */
    private ChooseCallback mChannelLogoutAccountCallback;

    private ChooseCallback mExitGameCallback;
    private ChannelUploadRoleCallback mChannelUploadRoleCallback;

    public void setCertificationCallback(CertificationCallback certificationCallback) {
        mCertificationCallback = certificationCallback;
    }

    public void setInitCallback(ChannelInitCallback initCallback) {
        mChannelInitCallback = initCallback;
    }

    public void setLoginCallback(ChannelLoginCallback loginCallback) {
        mChannelLoginCallback = loginCallback;
    }

    public void setPayCallback(ChannelPayCallback payCallback) {
        mChannelPayCallback = payCallback;
    }

    public void setUploadRoleCallback(ChannelUploadRoleCallback uploadRoleCallback) {
        mChannelUploadRoleCallback = uploadRoleCallback;
    }

    public void setLogoutAccountCallback(ChooseCallback logoutAccountCallback) {
        mChannelLogoutAccountCallback = logoutAccountCallback;
    }

    public void setExitGameCallback(ChooseCallback exitGameCallback) {
        mExitGameCallback = exitGameCallback;
    }

    public ChannelInitCallback getInitCallback() {
        return mChannelInitCallback;
    }

    public ChannelLoginCallback getLoginCallback() {
        return mChannelLoginCallback;
    }

    public ChannelPayCallback getPayCallback() {
        return mChannelPayCallback;
    }

    public CertificationCallback getCertificationCallback() {
        return mCertificationCallback;
    }

    public ChooseCallback getLogoutAccountCallback() {
        return mChannelLogoutAccountCallback;
    }

    public ChooseCallback getExitGameCallback() {
        return mExitGameCallback;
    }

    public ChannelUploadRoleCallback getUploadRoleCallback() {
        return mChannelUploadRoleCallback;
    }

    /**
     * Passes a null payload. Branches that use String.valueOf then hand the listener the text
     * "null", while the casting branches pass null itself.
     */
    public void result(int state) {
        result(state, null);
    }

    /**
     * 回调结果统一管理
     * @param state 回调状态
     * @param msg 回调数据
     */
    public void result(int state, Object msg) {
        // For example, result(ResultCode.LOGIN_FAILURE, 404) finds the login listener and calls
        // onFailure("404"). With no login listener set, the same call does nothing.
        switch (state) {
            case ResultCode.INIT_SUCCESS:
                if (null != mChannelInitCallback) {
                    mChannelInitCallback.onSuccess();
                }
                break;
            case ResultCode.INIT_FAILURE:
                if (null != mChannelInitCallback) {
                    // String.valueOf accepts any payload, so a non-String message reaches the
                    // listener as its toString text.
                    mChannelInitCallback.onFailure(String.valueOf(msg));
                }
                break;
            case ResultCode.LOGIN_SUCCESS:
                if (null != mChannelLoginCallback) {
                    // Success payloads go through unchanged, and the listener decides what type it
                    // expects; ChannelSdk.login relies on this to tell a token from a server
                    // result.
                    mChannelLoginCallback.onSuccess(msg);
                }
                break;
            case ResultCode.LOGIN_FAILURE:
                if (null != mChannelLoginCallback) {
                    mChannelLoginCallback.onFailure(String.valueOf(msg));
                }
                break;
            case ResultCode.LOGIN_CANCEL:
                if (null != mChannelLoginCallback) {
                    mChannelLoginCallback.onCancel();
                }
                break;
            case ResultCode.PAY_SUCCESS:
                if (null != mChannelPayCallback) {
                    mChannelPayCallback.onSuccess(msg);
                }
                break;
            case ResultCode.PAY_FAILURE:
                if (null != mChannelPayCallback) {
                    mChannelPayCallback.onFailure(String.valueOf(msg));
                }
                break;
            case ResultCode.PAY_CANCEL:
                if (null != mChannelPayCallback) {
                    mChannelPayCallback.onCancel();
                }
                break;
            // Certification listeners use onFailed and onCanceled rather than onFailure and
            // onCancel.
            case ResultCode.CERTIFICATION_SUCCESS:
                if (null != mCertificationCallback) {
                    mCertificationCallback.onSuccess();
                }
                break;
            case ResultCode.CERTIFICATION_FAILURE:
                if (null != mCertificationCallback) {
                    mCertificationCallback.onFailed(String.valueOf(msg));
                }
                break;
            case ResultCode.CERTIFICATION_CANCEL:
                if (null != mCertificationCallback){
                    mCertificationCallback.onCanceled();
                }
                break;
            case ResultCode.UPLOAD_ROLE_SUCCESS:
                if(null != mChannelUploadRoleCallback) {
                    mChannelUploadRoleCallback.onSuccess();
                }
                break;
            case ResultCode.UPLOAD_ROLE__FAILURE:
                if(null != mChannelUploadRoleCallback) {
                    // This branch casts msg, so it must be a String or null, or a
                    // ClassCastException is thrown; the logout cancel and exit branches below follow
                    // the same rule.
                    mChannelUploadRoleCallback.onFailure((String) msg);
                }
                break;
            case ResultCode.LOGOUT_ACCOUNT_SUCCESS:
                if(null != mChannelLogoutAccountCallback) {
                    // logoutAccountSuccess takes any object, so its text is passed on.
                    mChannelLogoutAccountCallback.onSuccess(msg == null ? null : String.valueOf(msg));
                }
                break;
            case ResultCode.LOGOUT_ACCOUNT_CANCEL:
                if(null != mChannelLogoutAccountCallback) {
                    mChannelLogoutAccountCallback.onCancel((String) msg);
                }
                break;
            case ResultCode.EXIT_SUCCESS:
                if(null != mExitGameCallback) {
                    mExitGameCallback.onSuccess((String) msg);
                }
                break;
            case ResultCode.EXIT_CANCEL:
                if(null != mExitGameCallback) {
                    mExitGameCallback.onCancel((String) msg);
                }
                break;
            // Any code without a case here is ignored.
            default:
                break;
        }

    }

    /**
     * The helpers below only pick the matching ResultCode, so they keep every rule of result,
     * including the null checks and casts.
     */
    public void initSuccess() {
        result(ResultCode.INIT_SUCCESS);
    }

    public void initFailure(String msg) {
        result(ResultCode.INIT_FAILURE, msg);
    }

    /**
     * Takes an Object so a channel can report either a raw token String or a RequestResult;
     * ChannelSdk.login handles both.
     */
    public void loginSuccess(Object msg) {
        result(ResultCode.LOGIN_SUCCESS, msg);
    }

    public void loginFailure(Object msg) {
        result(ResultCode.LOGIN_FAILURE, msg);
    }

    public void loginCancel() {
        result(ResultCode.LOGIN_CANCEL);
    }

    public void paySuccess(Object msg) {
        result(ResultCode.PAY_SUCCESS, msg);
    }

    public void payFailure(Object msg) {
        result(ResultCode.PAY_FAILURE, msg);
    }

    public void payCancel() {
        result(ResultCode.PAY_CANCEL);
    }

    public void certificationSuccess() {
        result(ResultCode.CERTIFICATION_SUCCESS);
    }

    public void certificationFailure(Object msg) {
        result(ResultCode.CERTIFICATION_FAILURE, msg);
    }

    public void certificationCancel() {
        result(ResultCode.CERTIFICATION_CANCEL);
    }

    public void uploadRoleSuccess() {
        result(ResultCode.UPLOAD_ROLE_SUCCESS);
    }

    /**
     * Must be a String or null because the upload-role failure branch casts the payload.
     */
    public void uploadRoleFailure(String msg) {
        result(ResultCode.UPLOAD_ROLE__FAILURE, msg);
    }

    public void logoutAccountSuccess(Object msg) {
        result(ResultCode.LOGOUT_ACCOUNT_SUCCESS, msg);
    }

    /**
     * Sends LOGOUT_ACCOUNT_CANCEL, so the logout listener receives msg through onCancel.
     */
    public void logoutAccountFailure(String msg) {
        result(ResultCode.LOGOUT_ACCOUNT_CANCEL, msg);
    }
}
