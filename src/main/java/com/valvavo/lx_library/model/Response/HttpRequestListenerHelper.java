/*
 * Routes each parsed result by its code: 200 goes to onSuccess, and any other code passes only its
 * message to onFailure; subclasses must still implement onError.
 */
package com.valvavo.lx_library.model.Response;

public abstract class HttpRequestListenerHelper implements HttpRequestListener {
    /**
     * 结果处理
     */
    @Override
    public <T> void onResponse(RequestResult<T> result) {
        //成功
        if (result.getCode() == 200) {
            onSuccess(result);
        } else {
            onFailure(result.getMessage());
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);

    public abstract void onFailure(String msg);
}
