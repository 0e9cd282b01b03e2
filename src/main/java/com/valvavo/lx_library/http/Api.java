/*
 * Holds the SDK's server endpoints as constants: two base hosts plus the relative paths for init,
 * official login and registration, order creation, certification, game login, role upload and two
 * H5 pages.
 */
package com.valvavo.lx_library.http;

/**
 * Every path begins with a slash and neither base URL ends with one; AppConfig.getBaseApiUrl may
 * replace BASE_API_URL with a meta-data value.
 */
public class Api {

    /**
     * 通用接口域名
     */
    public static final String BASE_API_URL = "https://sdk-api.gamesdk.example";

    /**
     * H5域名
     */
    public static final String BASE_H5_URL = "https://sdk-h5.gamesdk.example";

    /**
     * 公共接口 - 初始化SDK
     */
    public static final String API_COMMON_INIT = "/common/init";

    /**
     * 公共接口 - 官方注册
     */
    public static final String API_OFFICIAL_REGISTER = "/register";

    /**
     * 公共接口 - 官方登录
     */
    public static final String API_OFFICIAL_LOGIN = "/login";

    /**
     * 公共接口 - 创建订单
     */
    public static final String API_PAY = "/order/create-order";

    /**
     * 公共接口 - 渠道登录
     */
    public static final String API_CHANNEL_LOGIN = "/channel/login";

    /**
     * 公共接口 - 实名认证
     */
    public static final String API_CERTIFICATION = "/user/update-age";

    /**
     * 用户登录接口
     */
    public static final String API_COMMON_LOGIN = "/user/login-game";

    /**
     * 角色信息上传
     */
    public static final String API_UPLOAD_ROLE = "/user-role/upload-role";

    /**
     * H5 - 网页充值
     */
    public static final String H5_PAY_SPEND = "/pay/pay-spend";

    /**
     * H5 - 用户中心
     */
    public static final String H5_USER_CENTER = "/game/major-pane";

}
