/*
 * Callback a caller implements to receive the InitResult when initialization finishes.
 */
package com.valvavo.lx_library.common.listener;

import com.valvavo.lx_library.model.result.InitResult;

public interface InitCallback {
    /**
     * 初始化回调
     * @param initResult 初始化所需参数
     */
    void onInitResult(InitResult initResult);
}
