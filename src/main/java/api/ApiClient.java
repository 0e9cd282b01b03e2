/*
 * Builds one Retrofit client for the game server on the first getService call and keeps it in a
 * static field from then on. The base URL comes from baseUrl, which reads the meta-data key and
 * otherwise returns a built-in default; HostExample sets that key only when a channel is given.
 * Service declares each endpoint's path and how its JSON reply is read, either inside the
 * HttpResult envelope or as a bean of its own. Callers fill bodies from RequestBuilder, then
 * execute or enqueue the returned Call, and callbacks arrive on the main looper.
 */
package api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cytatec.game.GameSDK;
import com.cytatec.game.bean.AppDownloadUrlBean;
import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.bean.Captcha;
import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.GiftF1Bean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.InitBean;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.bean.PTBDrawDetailsBean;
import com.cytatec.game.bean.PTBPayDetailsBean;
import com.cytatec.game.bean.PTBPayStatusBean;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.QQServicesBean;
import com.cytatec.game.bean.SafeBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.SubAccountBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The game server client. Every call is a form POST; the base URL is the application meta-data
 * game_sdk_api_url. Built on first use, so GameSDK.initSDK must have run.
 */
public class ApiClient {
    private static final String DEFAULT_BASE_URL = "https://sy.portal.example/api/";
    /**
     * Null until the first getService; after that the same instance is returned, so a base URL
     * changed in meta-data later is not picked up.
     */
    private static Service service;

    /**
     * Synchronized so two first callers cannot each build a client; baseUrl takes its context from
     * GameSDK, so that context must already be set.
     */
    public static synchronized Service getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl(GameSDK.getInstance().getContext()))
                    .client(new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main thread as on a device.
                    .callbackExecutor(new Executor() {
                        // One handler on the main looper serves every callback; posted callbacks
                        // run only when that looper works through its queue, which
                        // HostExample.await does by idling it in its loop.
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Posts rather than runs, so the callback leaves OkHttp's thread and
                            // runs later in the main thread's queue order.
                            handler.post(command);
                        }
                    })
                    .build()
                    .create(Service.class);
        }
        return service;
    }

    /**
     * Reads the key each time the client is built. A null bundle, an absent key or an unknown
     * package all give DEFAULT_BASE_URL; with game_sdk_api_url set to a local server's URL, that
     * string is returned unchanged.
     */
    private static String baseUrl(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; without the flag the bundle is
            // null and the default is used.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("game_sdk_api_url") != null) {
                return meta.getString("game_sdk_api_url");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The trace is only printed; control falls through to the default URL.
            e.printStackTrace();
        }
        return DEFAULT_BASE_URL;
    }

    public interface Service {
        /**
         * The init reply is read as InitBean itself, not through HttpResult.
         */
        @FormUrlEncoded
        @POST("init")
        Call<InitBean> init(@FieldMap Map<String, String> body);

        /**
         * Field-map version of user/login; the user arrives inside the HttpResult envelope.
         */
        @FormUrlEncoded
        @POST("user/login")
        Call<HttpResult<UserBean>> login(@FieldMap Map<String, String> body);

        /**
         * The account centre's login reads the same reply as a plain code and message; its body
         * comes ready-built (RequestBuilder.loginParams).
         */
        @POST("user/login")
        Call<SimpleBean> login(@Body RequestBody body);

        @FormUrlEncoded
        @POST("user/register")
        Call<HttpResult<UserBean>> quickRegister(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/register_phone")
        Call<HttpResult<UserBean>> registerByPhone(@FieldMap Map<String, String> body);

        /**
         * The account centre's register, read as code and message only; AccountCentre sends its
         * ID-card binding (user id, name, ID number, captcha) through it.
         */
        @FormUrlEncoded
        @POST("user/register_phone")
        Call<SimpleBean> register(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/logout")
        Call<SimpleBean> logout(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/safe_info")
        Call<HttpResult<SafeBean>> getSafeInfo(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/reset_password")
        Call<SimpleBean> resetPassword(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/destroy")
        Call<SimpleBean> destroyAccount(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/real_name")
        Call<SimpleBean> verifyRealName(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/change_phone")
        Call<SimpleBean> changePhone(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/settings")
        Call<SimpleBean> saveSettings(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("user/invite_code")
        Call<SimpleBean> submitPromotion(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("sms/send")
        Call<SimpleBean> sendVerifyCode(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("captcha")
        Call<HttpResult<Captcha>> getCaptcha(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("sub_account/list")
        Call<SubAccountInfoBean> getSubAccounts(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("sub_account/bind")
        Call<SubAccountBean> bindSubAccount(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("sub_account/rename")
        Call<SimpleBean> renameSubAccount(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("role/upload")
        Call<SimpleBean> setRoleInfo(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("pay/styles")
        Call<HttpResult<PayStyleBean>> getPayStyles(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("order/create")
        Call<HttpResult<PayOrder>> generateOrder(@FieldMap Map<String, String> body);

        /**
         * Same order/status path as getPayStatus below, read through SimpleBean instead of the
         * PTBPayStatusBean envelope.
         */
        @FormUrlEncoded
        @POST("order/status")
        Call<SimpleBean> queryOrderStatus(@FieldMap Map<String, String> body);

        /**
         * The top-up screen's reading of the order status reply.
         */
        @FormUrlEncoded
        @POST("order/status")
        Call<HttpResult<PTBPayStatusBean>> getPayStatus(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("order/list")
        Call<HttpResult<OrderList>> getOrderList(@FieldMap Map<String, String> body);

        /**
         * Both coupon replies are read as their own beans, without HttpResult.
         */
        @FormUrlEncoded
        @POST("coupon/user")
        Call<UserCouponBean> getUserCoupons(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("coupon/list")
        Call<PromotionBean> getPromotions(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("gift/list")
        Call<HttpResult<List<GiftBean>>> getGiftList(@FieldMap Map<String, String> body);

        /**
         * The account centre's reading of the gift list (string code); its body comes
         * ready-built (RequestBuilder.giftParams).
         */
        @POST("gift/list")
        Call<GiftF1Bean> getGiftList(@Body RequestBody body);

        @FormUrlEncoded
        @POST("articles/list")
        Call<ArticlesBean> getArticles(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("app/download_url")
        Call<HttpResult<AppDownloadUrlBean>> getAppDownloadUrl(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("service/qq")
        Call<HttpResult<QQServicesBean>> getQqServices(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("ptb/balance")
        Call<HttpResult<PTBBalanceBean>> getPtbBalance(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("ptb/draw_accounts")
        Call<HttpResult<List<PTBDrawAccountBean>>> getPtbDrawAccounts(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("ptb/draw_account_types")
        Call<HttpResult<List<PTBDrawAccountTypeBean>>> getDrawAccountTypes(@FieldMap Map<String, String> body);

        /**
         * Raw HttpResult, here and in ptbDraw: Gson has no type for data, so only code and msg are
         * typed.
         */
        @FormUrlEncoded
        @POST("ptb/bind_draw_account")
        Call<HttpResult> bindDrawAccount(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("ptb/draw")
        Call<HttpResult> ptbDraw(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("ptb/draw_details")
        Call<HttpResult<List<PTBDrawDetailsBean>>> getDrawDetails(@FieldMap Map<String, String> body);

        @FormUrlEncoded
        @POST("ptb/pay_details")
        Call<HttpResult<List<PTBPayDetailsBean>>> getPayDetails(@FieldMap Map<String, String> body);
    }
}
