package com.valvavo.lx_library.model.result;

/**
 * 退出结果
 */
public class ExitResult extends CallbackResult {
}
