package com.valvavo.lx_library.model.result;

/**
 * 切换、注销账号结果
 */
public class LogoutAccountResult extends CallbackResult {
}
