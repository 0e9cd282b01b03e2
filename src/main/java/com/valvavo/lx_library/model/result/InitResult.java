package com.valvavo.lx_library.model.result;

/**
 * 初始化回调结果
 */
public class InitResult extends CallbackResult {
}
