/*
 * Logs each HTTP exchange by reading the request body as text, running the request, reading the
 * whole response body, and passing URL, method, params, headers, status and elapsed time to the
 * IHttpLog given at construction. Reading consumes the response body, so the method returns a copy
 * rebuilt from the saved string.
 */
package com.valvavo.lx_library.http.retrofit;

import com.valvavo.lx_library.http.HttpLogDetails;
import com.valvavo.lx_library.http.IHttpLog;
import com.valvavo.lx_library.utils.StringUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor, IHttpLog {

    private final IHttpLog mLog;

    public LogInterceptor(IHttpLog log) {
        mLog = log;
    }

    @Override
    public void log(HttpLogDetails logDetails) {
        if (mLog != null) mLog.log(logDetails);
    }

    /**
     * Returns the body as text in its declared charset, or UTF-8 if none is declared; it returns
     * null for a missing body, a body with no content type, or a form-data body.
     */
    private String getRequestParams(RequestBody requestBody) throws IOException {
        Buffer requestBuffer = new Buffer();
        if (requestBody != null) {
            requestBody.writeTo(requestBuffer);
            Charset charset = null;
            MediaType contentType = requestBody.contentType();
            if (contentType != null && !contentType.subtype().equals("form-data")) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            }
            if (charset != null) {
                return requestBuffer.readString(charset);
            }
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // Timing starts before the request body is read, so elapsed time also covers reading and
        // decoding both bodies.
        long startTime = System.currentTimeMillis();
        String params = getRequestParams(requestBody);
        try {
            // URL-decoding turns form text like a%3Db back into a=b; when params is null or
            // malformed, decode throws and params keeps its earlier value.
            params = URLDecoder.decode(params, "utf-8");
        } catch (Exception ignored) {

        }
        Response response = chain.proceed(chain.request());
        String responseBodyString = Objects.requireNonNull(response.body()).string();
        long elapsedTime = System.currentTimeMillis() - startTime;

        HttpLogDetails logDetails = new HttpLogDetails();
        if (response.networkResponse() != null) {
            String url = request.url().toString();
            String method = request.method();
            // Headers come from the network request, so they include those added by interceptors
            // that run after this one.
            String headers = response.networkResponse().request().headers().toString();
            String message = response.message();
            String code = String.valueOf(response.code());
            String body = StringUtil.smartUnicodeToString(responseBodyString);
            logDetails.setUrl(url).setMethod(method).setParams(params)
                    .setHeader(headers).setMessage(message).setCode(code)
                    .setResponse(body).setElapsedTime(elapsedTime);
            log(logDetails);
        } else {
            throw new AssertionError();
        }
        return response.newBuilder().body(ResponseBody.create(Objects.requireNonNull(response.body()).contentType(), responseBodyString)).build();
    }
}
