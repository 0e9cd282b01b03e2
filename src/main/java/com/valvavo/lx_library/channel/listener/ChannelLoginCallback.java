/*
 * Channel login result: success with untyped data, failure with a message, or cancel.
 */
package com.valvavo.lx_library.channel.listener;

/**
 * 使用渠道SDK进行自动登录成功或失败回调。
 */
public interface ChannelLoginCallback {
    /**
     * 登录成功回调
     */
    void onSuccess(Object data);

    void onFailure(String msg);

    void onCancel();
}
