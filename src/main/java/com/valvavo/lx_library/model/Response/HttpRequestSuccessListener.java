/*
 * Runs the subclass's onSuccess for code-200 results and then forwards every result and error to
 * an optional wrapped listener, so that listener also sees successes. With a null wrapped
 * listener, forwarding is skipped.
 */
package com.valvavo.lx_library.model.Response;

public abstract class HttpRequestSuccessListener implements HttpRequestListener {
    private final HttpRequestListener mListener;

    public HttpRequestSuccessListener(HttpRequestListener listener) {
        mListener = listener;
    }

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        if (result.getCode() == 200) {
            onSuccess(result);
        }

        if (mListener != null) {
            mListener.onResponse(result);
        }
    }

    @Override
    public void onError(String msg) {
        if (mListener != null) {
            mListener.onError(msg);
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);
}
