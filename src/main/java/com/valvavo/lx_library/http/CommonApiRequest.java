/*
 * Process-wide ApiRequest that forwards every call to a RetrofitApiRequest and wraps each caller's
 * listener in an HttpRequestSuccessListener, whose onSuccess can react to a successful reply. Only
 * the init call reacts: it feeds the returned InitInfo into AppConfig and logs the result, and the
 * other onSuccess bodies are empty. The single instance is built through the private Builder and
 * is reachable only through getDefault.
 */
package com.valvavo.lx_library.http;

import android.content.Context;

import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.http.retrofit.RetrofitApiRequest;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.HttpRequestListener;
import com.valvavo.lx_library.model.Response.HttpRequestSuccessListener;
import com.valvavo.lx_library.model.Response.InitInfo;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;

public class CommonApiRequest implements ApiRequest {

    /**
     * The request layer that performs each call; it is fixed at construction.
     */
    private final ApiRequest mApiRequest;

    /**
     * The JVM initializes Holder once, on the first getDefault call, so the instance is created
     * lazily and only once, even with concurrent callers.
     */
    private static class Holder {
        private static final CommonApiRequest INSTANCE = CommonApiRequest.createInstance();
    }

    private static CommonApiRequest createInstance() {
        ApiRequest apiRequest = new RetrofitApiRequest();
        // The Builder only carries the delegate into the private constructor; no other
        // configuration is applied.
        return new Builder().httpRequest(apiRequest).build();
    }

    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    private CommonApiRequest(ApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    @Override
    public void commonInit(Context context, HttpRequestListener httpListener) {
        mApiRequest.commonInit(context, new HttpRequestSuccessListener(httpListener) {
            // The reply's data must be an InitInfo: any other type fails the cast, and null fails
            // when initConfig reads it. Logging comes after the config update.
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                //将初始化的数据结构解析后传入配置
                AppConfig.initConfig((InitInfo) result.getData());
                Logger.e(result.toString());
            }
        });
    }

    @Override
    public void OfficialLogin(Context context, String account, String password, HttpRequestListener httpListener) {
        mApiRequest.OfficialLogin(context, account, password, new HttpRequestSuccessListener(httpListener) {
            // Adds no step of its own on success, so HttpRequestSuccessListener's handling of
            // httpListener is all that happens.
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    @Override
    public void OfficialRegister(Context context, String account, String password, HttpRequestListener httpListener) {
        mApiRequest.OfficialRegister(context, account, password, new HttpRequestSuccessListener(httpListener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    @Override
    public void channelLogin(Context context, String params, HttpRequestListener httpListener) {
        // params is forwarded unchanged to the delegate's channelLogin.
        mApiRequest.channelLogin(context, params, new HttpRequestSuccessListener(httpListener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    @Override
    public void pay(Context context, PayInfo payInfo, HttpRequestListener httpListener) {
        // PayInfo is passed through as is; no order state is kept here on success.
        mApiRequest.pay(context, payInfo, new HttpRequestSuccessListener(httpListener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    @Override
    public void certification(Context context, String real_name, String id_card, HttpRequestListener httpListener) {
        mApiRequest.certification(context, real_name, id_card, new HttpRequestSuccessListener(httpListener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    @Override
    public void commonLogin(Context context, HttpRequestListener httpListener) {
        mApiRequest.commonLogin(context, new HttpRequestSuccessListener(httpListener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    @Override
    public void uploadRole(Context context, RoleInfo roleInfo, HttpRequestListener httpListener) {
        mApiRequest.uploadRole(context, roleInfo, new HttpRequestSuccessListener(httpListener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }
        });
    }

    /**
     * Private, so only createInstance builds instances; build passes whatever delegate was set, or
     * null if httpRequest was never called.
     */
    private static class Builder {
        private ApiRequest mApiRequest;

        public Builder httpRequest(ApiRequest apiRequest) {
            mApiRequest = apiRequest;
            return this;
        }

        public CommonApiRequest build() {
            return new CommonApiRequest(mApiRequest);
        }
    }
}
