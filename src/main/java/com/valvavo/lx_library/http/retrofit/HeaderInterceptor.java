/*
 * Adds channel, appid, token and user_id headers to every outgoing request, reading the values
 * from AppConfig on each call so later changes apply.
 */
package com.valvavo.lx_library.http.retrofit;

import android.text.TextUtils;

import com.valvavo.lx_library.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String channelSdkClassName = AppConfig.getChannelSdkClassName();
        String channel = "";
        // The channel is the last dot-separated part of the channel SDK class name, lower-cased,
        // so a.b.FooSdk gives foosdk; with no class name the header is sent empty.
        if (!TextUtils.isEmpty(channelSdkClassName)) {
            String[] split = channelSdkClassName.split("\\.");
            channel = split[split.length - 1].toLowerCase();
        }

        Request request = chain.request().newBuilder()
                .addHeader("channel", channel)
                .addHeader("appid", AppConfig.getAppId())
                .addHeader("token", AppConfig.getToken())
                .addHeader("user_id", String.valueOf(AppConfig.getUid()))
                .build();
        return chain.proceed(request);
    }
}
