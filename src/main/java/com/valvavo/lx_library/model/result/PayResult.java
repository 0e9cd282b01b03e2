package com.valvavo.lx_library.model.result;

/**
 * 支付结果
 */
public class PayResult extends CallbackResult {
}
