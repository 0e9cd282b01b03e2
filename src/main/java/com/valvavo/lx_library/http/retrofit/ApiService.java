/*
 * Declares the backend's form-encoded POST endpoints as a Retrofit interface. Each method sends
 * the given map as form fields and returns a Call whose body is parsed into a RequestResult typed
 * for that endpoint. RetrofitApiRequest picks among these methods by matching the request path.
 */
package com.valvavo.lx_library.http.retrofit;

import com.valvavo.lx_library.model.Response.CommonLoginInfo;
import com.valvavo.lx_library.model.Response.InitInfo;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.model.Response.OrderInfo;
import com.valvavo.lx_library.model.Response.RequestResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 官方登录
     */
    @FormUrlEncoded
    @POST("/login")
    Call<RequestResult<LoginInfo>> officialLogin(@FieldMap Map<String, String> params);

    /**
     * 常规登录
     */
    @FormUrlEncoded
    @POST("/user/login-game")
    Call<RequestResult<CommonLoginInfo>> commonLogin(@FieldMap Map<String, String> params);

    /**
     * 渠道登录
     */
    @FormUrlEncoded
    @POST("/channel/login")
    Call<RequestResult<LoginInfo>> channelLogin(@FieldMap Map<String, String> params);

    /**
     * 官方注册
     */
    @FormUrlEncoded
    @POST("/register")
    Call<RequestResult<LoginInfo>> officialRegister(@FieldMap Map<String, String> params);

    /**
     * 初始化SDK
     */
    @FormUrlEncoded
    @POST("/common/init")
    Call<RequestResult<InitInfo>> commonInit(@FieldMap Map<String, String> params);

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("/user/update-age")
    Call<RequestResult<Object>> certification(@FieldMap Map<String, String> params);

    /**
     * 角色信息上报
     */
    @FormUrlEncoded
    @POST("/user-role/upload-role")
    Call<RequestResult<Object>> uploadRole(@FieldMap Map<String, String> params);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("/order/create-order")
    Call<RequestResult<OrderInfo>> pay(@FieldMap Map<String, String> params);

    /**
     * 通用请求, 地址由调用方传入
     */
    @FormUrlEncoded
    @POST()
    Call<RequestResult<Object>> commonRequest(@Url String url, @FieldMap Map<String, String> params);
}
