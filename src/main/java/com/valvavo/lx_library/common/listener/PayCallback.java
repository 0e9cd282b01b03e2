/*
 * Single-method callback that delivers a PayResult to the caller after a top-up attempt.
 */
package com.valvavo.lx_library.common.listener;

import com.valvavo.lx_library.model.result.PayResult;

public interface PayCallback {
    /**
     * 充值回调
     * @param payResult 充值结果
     */
    void onPayResult(PayResult payResult);
}
