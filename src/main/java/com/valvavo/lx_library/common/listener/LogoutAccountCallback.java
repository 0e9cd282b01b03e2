/*
 * Single-method callback that hands a LogoutAccountResult to the caller; the implementation
 * decides how to react to the logout.
 */
package com.valvavo.lx_library.common.listener;

import com.valvavo.lx_library.model.result.LogoutAccountResult;

public interface LogoutAccountCallback {
    /**
     * 登出回调，在渠道sdk内调用登出方法时回调此接口方法
     *
     * @param logoutResult 登出结果
     */
    void onLogoutResult(LogoutAccountResult logoutResult);
}
