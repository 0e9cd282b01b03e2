/*
 * Receives either a parsed request result or an error message.
 */
package com.valvavo.lx_library.model.Response;

public interface HttpRequestListener {

    /**
     * 结果处理
     */
    <T> void onResponse(RequestResult<T> result);

    void onError(String msg);
}
