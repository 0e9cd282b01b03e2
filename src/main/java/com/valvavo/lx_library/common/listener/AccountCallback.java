/*
 * Callback a caller implements to receive the LoginResult once a login finishes.
 */
package com.valvavo.lx_library.common.listener;

import com.valvavo.lx_library.model.result.LoginResult;

public interface AccountCallback {
    /**
     * 登录回调
     * @param loginResult 登录所需参数
     */
    void onLoginResult(LoginResult loginResult);
}
