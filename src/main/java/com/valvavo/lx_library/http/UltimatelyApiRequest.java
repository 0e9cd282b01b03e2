/*
 * Transport contract beneath ApiRequest: send a parameter map to a url, with or without a loading
 * indicator, or upload a file, each reporting back through an HttpRequestListener.
 */
package com.valvavo.lx_library.http;

import android.content.Context;

import com.valvavo.lx_library.model.Response.HttpRequestListener;

import java.io.File;
import java.util.Map;

public interface UltimatelyApiRequest {
    void requestWithLoading(Context context, String url, Map<String, String> params, HttpRequestListener httpListener);

    void request(Context context, String url, Map<String, String> params, HttpRequestListener httpListener);

    void uploadFile(Context context, String url, File file, HttpRequestListener httpListener);
}
