package com.valvavo.lx_library.channel.listener;

import com.valvavo.lx_library.model.Response.LoginInfo;

/**
 * 使用渠道SDK进行自动登录成功或失败回调。
 */

public interface ChannelUserLoginCallback extends ChannelLoginCallback {
    /**
     * 登录成功回调，loginInfo为登录结果
     */
    void onSuccess(LoginInfo loginInfo);

    //登录失败回调
    void onFailure(String msg);

    //登录取消回调
    void onCancel();
}
