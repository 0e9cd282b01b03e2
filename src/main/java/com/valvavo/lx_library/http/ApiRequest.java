package com.valvavo.lx_library.http;

import android.content.Context;

import com.valvavo.lx_library.model.Response.HttpRequestListener;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;

/**
 * Network operations used by the SDK. Each call reports its outcome through the given listener
 * rather than a return value.
 */
public interface ApiRequest {

    /**
     * 初始化SDK
     *
     * @param context      Context
     * @param httpListener HTTP回调监听器
     */
    void commonInit(Context context, HttpRequestListener httpListener);

    /**
     * 官方登录
     *
     * @param context      Context
     * @param account      账号
     * @param password     密码
     * @param httpListener HTTP回调监听器
     */
    void OfficialLogin(Context context, String account, String password, HttpRequestListener httpListener);

    /**
     * 官方注册
     *
     * @param context      Context
     * @param account      账号
     * @param password     密码
     * @param httpListener HTTP回调监听器
     */
    public void OfficialRegister(Context context, String account, String password, HttpRequestListener httpListener);

    /**
     * 渠道登录
     *
     * @param context      Context
     * @param parm         渠道SDK登录成功返回的参数
     * @param httpListener HTTP回调监听器
     */
    void channelLogin(Context context, String parm, HttpRequestListener httpListener);

    /**
     * 支付
     *
     * @param context      Context
     * @param payInfo      充值信息实例
     * @param httpListener HTTP回调监听器
     */
    void pay(Context context, PayInfo payInfo, HttpRequestListener httpListener);

    /**
     * 认证
     *
     * @param context      Context
     * @param real_name    实名
     * @param id_card      身份证号
     * @param httpListener HTTP回调监听器
     */
    void certification(Context context, String real_name, String id_card, HttpRequestListener httpListener);

    /**
     * 登录
     *
     * @param context      Context
     * @param httpListener HTTP回调监听器
     */
    void commonLogin(Context context, HttpRequestListener httpListener);

    /**
     * 上传角色
     *
     * @param context      Context
     * @param roleInfo     角色实体类
     * @param httpListener HTTP回调监听器
     */
    void uploadRole(Context context, RoleInfo roleInfo, HttpRequestListener httpListener);
}
