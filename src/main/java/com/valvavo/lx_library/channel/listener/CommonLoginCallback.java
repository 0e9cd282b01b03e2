/*
 * Common login result: success carrying CommonLoginInfo, failure with a message, or cancel.
 */
package com.valvavo.lx_library.channel.listener;

import com.valvavo.lx_library.model.Response.CommonLoginInfo;

public interface CommonLoginCallback {

    /**
     * 登录成功
     * @param data      登录返回的参数信息
     */
    void onSuccess(CommonLoginInfo data);
    //登录失败
    void onFailure(String msg);

    void onCancel();
}
