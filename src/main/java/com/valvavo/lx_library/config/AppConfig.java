/*
 * Process-wide static store for SDK settings and session state: the app credentials from
 * InitParams, the server's init reply, and the logged-in uid, token and play id. Other values are
 * read from manifest meta-data through MetaUtil on each call, keyed by the names in Constance.
 * Setters are plain assignments, so readers see whatever the most recent init, login or logout
 * call stored.
 */
package com.valvavo.lx_library.config;

import android.content.Context;
import android.text.TextUtils;

import com.valvavo.lx_library.channel.MiddleSdk;
import com.valvavo.lx_library.common.App;
import com.valvavo.lx_library.http.Api;
import com.valvavo.lx_library.model.InitParams;
import com.valvavo.lx_library.model.Response.CommonLoginInfo;
import com.valvavo.lx_library.model.Response.InitInfo;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.utils.MetaUtil;

public class AppConfig {
    private static String appId;
    private static String appKey;
    private static int changeSdk;
    private static boolean initSuccess = false;
    private static int uid = 0;
    private static int playId = 0;
    private static String token = "";
    private static boolean logoutAccountAutoLogin;
    /**
     * Never reassigned in this class, so isShowFloatWindow depends only on the MiddleSdk answer.
     */
    private static boolean showFloatWindow = true;
    public static boolean isShowFloatWindow() {
        // 中间层是否支持悬浮窗 && lx_sdk悬浮窗是否显示
        return MiddleSdk.getInstance().isShowFloatWindow() && showFloatWindow;
    }

    public static boolean isDebug() {
        String debug_mode = MetaUtil.getApplicationValue(App.getContext(), Constance.DEBUG_MODE_NAME);
        // Only a case-insensitive "true" enables debug mode, e.g. "TRUE"; a missing value, an
        // empty value or any other value gives false.
        return !TextUtils.isEmpty(debug_mode) && "true".equalsIgnoreCase(debug_mode);
    }

    public static String[] getRefApplicationsClassName(Context context) {
        String applicationClassName = MetaUtil.getApplicationValue(context, Constance.REF_APPLICATION_METADATA_NAME);
        // "A,B" yields ["A", "B"]. With no comma, the value, even an empty or missing one, becomes
        // a one-element array. split drops trailing empty strings, so "A," yields ["A"].
        if (!TextUtils.isEmpty(applicationClassName) && applicationClassName.contains(",")) {
            return applicationClassName.split(",");
        }
        return new String[]{applicationClassName};
    }

    /**
     * The LX SDK server's base URL: meta-data valvavo_sdk_api_url, else Api.BASE_API_URL.
     */
    public static String getBaseApiUrl() {
        String url = MetaUtil.getApplicationValue(App.getContext(), Constance.API_URL_METADATA_NAME);
        return TextUtils.isEmpty(url) ? Api.BASE_API_URL : url;
    }

    public static String getChannelSdkClassName() {
        return MetaUtil.getApplicationValue(App.getContext(), AppConfig.Constance.CHANNEL_SDK_METADATA_NAME);
    }

    public static void sdkInitParams(Context context, InitParams initParams) {
        appId = initParams.appId;
        appKey = initParams.appKey;
        logoutAccountAutoLogin = initParams.logoutAccountAutoLogin;
    }

    public static void initConfig(InitInfo result) {
        changeSdk= result.getChangeSdk();
    }

    /**
     * Overwrites uid and token from the server's login reply; logoutConfig clears them again.
     */
    public static void loginConfig(LoginInfo loginInfo){
        uid = loginInfo.getUid();
        token = loginInfo.getToken();
    }

    /**
     * Resets uid and token to their initial values; playId keeps whatever loginPlayConfig last
     * set.
     */
    public static void logoutConfig(){
        uid = 0;
        token = "";
    }

    public static void loginPlayConfig(CommonLoginInfo commonLoginInfo){
        playId = commonLoginInfo.getGameUid();
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Stored exactly as given by the caller; false until first set.
     */
    public static void initSuccess(boolean result) {
        initSuccess = result;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static int getUid() {
        return uid;
    }

    public static int getPlayId() {
        return playId;
    }

    public static String getToken() {
        return token;
    }

    public static boolean isLogoutAccountAutoLogin() {
        return logoutAccountAutoLogin;
    }

    public interface Constance {
        String VERSION = "1.0.1";
        String CHANNEL_SDK_METADATA_NAME = "valvavo_sdk_channel_sdk";
        String REF_APPLICATION_METADATA_NAME = "valvavo_sdk_application";
        String DEBUG_MODE_NAME = "valvavo_sdk_debug_mode";
        String API_URL_METADATA_NAME = "valvavo_sdk_api_url";
        String LOG_TAG = "LX_SDK";
        /**
         * Evaluates to 10000 as a long.
         */
        long CALL_TIMEOUT = 10 * 1000L;
    }
}
