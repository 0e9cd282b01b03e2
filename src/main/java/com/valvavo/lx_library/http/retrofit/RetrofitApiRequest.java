/*
 * Sends SDK HTTP requests through Retrofit and OkHttp. request maps a full URL to the matching
 * ApiService method by its path, enqueues the call, and gives the listener either the result or a
 * localized network-failure message on the main thread. The client logs each exchange and adds
 * identity headers to it.
 */
package com.valvavo.lx_library.http.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.http.CommonHttpLog;
import com.valvavo.lx_library.http.HttpApiRequest;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.HttpRequestListener;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.utils.WrapStringUtil;

import java.io.File;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiRequest extends HttpApiRequest {

    private final ApiService mApiService;
    /**
     * Field initializers run before the constructor body, so the base URL is already set when the
     * builder uses it.
     */
    private final String mBaseUrl = AppConfig.getBaseApiUrl();

    public RetrofitApiRequest() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(ResponseConverterFactor.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                // Results reach the listeners on the main thread, as Retrofit gives them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so logging wraps the header step, and its
        // logged headers already include channel, appid, token and user_id.
        builder.addInterceptor(new LogInterceptor(new CommonHttpLog()));
        builder.addInterceptor(new HeaderInterceptor());
        return builder.build();
    }

    @Override
    public void request(Context context, String url, Map<String, String> params, HttpRequestListener listener) {
        // Stripping the base URL leaves the path, so base plus "/login" yields "/login" and calls
        // officialLogin. Matched methods use their own annotated paths; any other URL, including
        // one on another host, goes whole to commonRequest.
        String suffix = url.replace(mBaseUrl, "");
        switch (suffix){
            case "/common/init":
                request(mApiService.commonInit(params), listener);
                break;
            case "/login":
                request(mApiService.officialLogin(params), listener);
                break;
            case "/register":
                request(mApiService.officialRegister(params),listener);
                break;
            case "/channel/login":
                request(mApiService.channelLogin(params),listener);
                break;
            case "/user/update-age":
                request(mApiService.certification(params),listener);
                break;
            case "/user/login-game":
                request(mApiService.commonLogin(params),listener);
                break;
            case "/user-role/upload-role":
                request(mApiService.uploadRole(params),listener);
                break;
            case "/order/create-order":
                request(mApiService.pay(params),listener);
                break;
            default:
                request(mApiService.commonRequest(url, params), listener);
                break;
        }
    }

    @Override
    public void uploadFile(Context context, String url, File file, HttpRequestListener listener) {

    }

    /**
     * Only an HTTP 2xx status passes the parsed body, which may be null, to the listener's
     * onResponse; other statuses log the code and report the shared network-failure message. With
     * a null listener the response is dropped.
     */
    private <T> void onResponse(Response<RequestResult<T>> response, HttpRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (response.isSuccessful()) {
            RequestResult<T> result = response.body();
            listener.onResponse(result);
            return;
        }
        String msg = WrapStringUtil.getString("valvavo_msg_network_connection_failed");
        Logger.w("errorCode: %d, msg: %s", response.code(), msg);
        listener.onError(msg);

    }

    /**
     * Transport and parsing failures are logged with their stack trace and reported with the same
     * message as a non-2xx status.
     */
    private void onError(Throwable t, HttpRequestListener listener) {
        Logger.e(t);
        if (listener != null) {
            listener.onError(WrapStringUtil.getString("valvavo_msg_network_connection_failed"));
        }
    }

    /**
     * enqueue runs the call off the caller's thread, and both callbacks arrive through the
     * main-thread executor set in the constructor.
     */
    private <T> void request(Call<RequestResult<T>> call, HttpRequestListener listener) {
        call.enqueue(new Callback<RequestResult<T>>() {
            @Override
            public void onResponse(Call<RequestResult<T>> call, Response<RequestResult<T>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<T>> call, Throwable throwable) {
                RetrofitApiRequest.this.onError(throwable, listener);
            }
        });
    }
}
