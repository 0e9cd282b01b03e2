package api;

import com.cytatec.game.GameSDK;
import com.cytatec.game.util.UserManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Form bodies for ApiClient. Every body carries what GameSDK holds for the server: the app id, the
 * promote (channel) id and the SDK version. Amounts are in fen (cents) as text.
 */
public class RequestBuilder {

    private static Map<String, String> body(String... keysAndValues) {
        Map<String, String> body = new LinkedHashMap<>();
        put(body, "app_id", GameSDK.getInstance().getAPP_ID());
        put(body, "promote_id", GameSDK.getInstance().getPROMOTE_ID());
        put(body, "sdk_version", GameSDK.F1YXSDKVERSIONNAME);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(body, keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    // Retrofit refuses a null field value, so an unknown value is left out of the form.
    private static void put(Map<String, String> body, String key, String value) {
        if (value != null) {
            body.put(key, value);
        }
    }

    private static RequestBody form(Map<String, String> body) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : body.entrySet()) {
            builder.add(field.getKey(), field.getValue());
        }
        return builder.build();
    }

    /**
     * @param aesKey the session AES key, RSA-encrypted with the server key
     */
    public static Map<String, String> buildInitBody(String time, String deviceId, String os, String osVersion, String userAgent, String aesKey) {
        return body("time", time, "device_id", deviceId, "os", os, "os_version", osVersion, "user_agent", userAgent, "aes_key", aesKey);
    }

    public static Map<String, String> buildDefaultBody() {
        return body();
    }

    public static Map<String, String> buildUserIdBody(String userId) {
        return body("user_id", userId);
    }

    public static Map<String, String> buildUserListPageBody(String userId, String page) {
        return body("user_id", userId, "page", page);
    }

    public static Map<String, String> buildGameUserPageBody(String userId, String subAccountId, String page) {
        return body("user_id", userId, "sub_account_id", subAccountId, "page", page);
    }

    public static Map<String, String> buildRoleInfoBody(String userId, String subAccountId, String serverId, String serverName, String roleName, String roleLevel, String roleId) {
        return body("user_id", userId, "sub_account_id", subAccountId, "server_id", serverId, "server_name", serverName,
                "role_name", roleName, "role_level", roleLevel, "role_id", roleId);
    }

    /**
     * @param type "0" phone, "1" email
     */
    public static Map<String, String> buildSmsCodeBody(String target, String type) {
        return body("target", target, "type", type);
    }

    public static Map<String, String> smsCodeParams(String phone, String captcha) {
        return body("target", phone, "type", "0", "captcha", captcha);
    }

    public static Map<String, String> buildAccountBody(String account) {
        return body("account", account);
    }

    public static Map<String, String> buildAccountRegisterBody(String account, String password) {
        return body("account", account, "password", password);
    }

    public static Map<String, String> buildLoginCaptchaBody(String account, String password, String captcha, String captchaKey) {
        return body("account", account, "password", password, "captcha", captcha, "captcha_key", captchaKey);
    }

    public static Map<String, String> buildPhoneVerifyBody(String phone, String password, String code) {
        return body("phone", phone, "password", password, "code", code);
    }

    /**
     * AccountPresenter.register, the account centre's only caller, passes a user id first.
     */
    public static Map<String, String> registerParams(String userId, String password, String password2, String inviteCode, String code) {
        return body("user_id", userId, "password", password, "password2", password2, "invite_code", inviteCode, "code", code);
    }

    /**
     * The account centre's login; a ready-built form, as ApiClient's second login reads its reply
     * differently.
     */
    public static RequestBody loginParams(String captchaKey, String account, String password, String password2, String captcha) {
        return form(body("captcha_key", captchaKey, "account", account, "password", password, "password2", password2, "captcha", captcha));
    }

    public static Map<String, String> buildVerifyCodeBody(String userId, String code) {
        return body("user_id", userId, "code", code);
    }

    /**
     * @param type "0" the code went to the phone, "1" to the email
     */
    public static Map<String, String> buildResetPasswordBody(String userId, String password, String type, String target, String code) {
        return body("user_id", userId, "password", password, "type", type, "target", target, "code", code);
    }

    public static Map<String, String> buildRealNameBody(String userId, String name, String idNumber) {
        return body("user_id", userId, "real_name", name, "id_card", idNumber);
    }

    /**
     * @param action "0" binds the phone, anything else unbinds it
     */
    public static Map<String, String> changePhoneParams(String phone, String code, String oldPassword, String action) {
        return body("user_id", UserManager.INSTANCE.getUser().getUserID(), "phone", phone, "code", code, "old_password", oldPassword, "action", action);
    }

    /**
     * @param action "0" binds the email, anything else unbinds it
     */
    public static Map<String, String> settingsParams(String userId, String email, String code, String action) {
        return body("user_id", userId, "email", email, "code", code, "action", action);
    }

    public static Map<String, String> promotionParams(String userId, String token, String inviteCode) {
        return body("user_id", userId, "token", token, "invite_code", inviteCode);
    }

    /**
     * The account centre's gift list; a ready-built form, as ApiClient's second getGiftList reads
     * its reply differently.
     */
    public static RequestBody giftParams(String userId, int giftType) {
        return form(body("user_id", userId, "type", giftType + ""));
    }

    public static Map<String, String> buildAdminTokenBody(String userId, String adminToken) {
        return body("user_id", userId, "admin_token", adminToken);
    }

    /**
     * @param subAccountId "" creates a sub-account named account; an id logs in to (or renames) it
     */
    public static Map<String, String> buildGameUserBindBody(String userId, String subAccountId, String account, String adminToken) {
        return body("user_id", userId, "sub_account_id", subAccountId, "account", account, "admin_token", adminToken);
    }

    public static Map<String, String> buildGameUserAmountBody(String userId, String subAccountId, String amount) {
        return body("user_id", userId, "sub_account_id", subAccountId, "amount", amount);
    }

    public static Map<String, String> buildGameVersionBody(String userId, String version) {
        return body("user_id", userId, "version", version);
    }

    /**
     * The game order. The parameters are named after what the channel passes (Wuhanjuyou.onPay).
     *
     * @param amount      what is charged, after coupon (and discount)
     * @param payType     "0" Alipay, "1" WeChat, "66" platform coins, "99" tokens
     * @param payMode     "" or "scanCode" (a QR code for WeChat)
     * @param orderId     "" for a new order, or the order that a QR code is made for
     */
    public static Map<String, String> buildFullOrderBody(String userId, String serverId, String amount, String orderBody, String goodsName,
                                                         String goodsDesc, String quantity, String price, String subAccountId,
                                                         String roleName, String roleLevel, String roleId, String cpOrderId, String extra,
                                                         String payType, String couponId, String flag, String payMode, String orderId) {
        return body("user_id", userId, "server_id", serverId, "amount", amount, "body", orderBody, "goods_name", goodsName,
                "goods_desc", goodsDesc, "quantity", quantity, "price", price, "sub_account_id", subAccountId,
                "role_name", roleName, "role_level", roleLevel, "role_id", roleId, "cp_order_id", cpOrderId, "extra", extra,
                "pay_type", payType, "coupon_id", couponId, "flag", flag, "pay_mode", payMode, "order_id", orderId);
    }

    /**
     * A platform-coin top-up order.
     */
    public static Map<String, String> buildRechargeBody(String userId, String amount, String payType) {
        return body("user_id", userId, "amount", amount, "pay_type", payType);
    }

    /**
     * @param payMode "pay" (Alipay/WeChat), "ptb" or "db": how the order is settled
     */
    public static Map<String, String> buildOrderStatusBody(String orderId, String userId, String payMode) {
        return body("order_id", orderId, "user_id", userId, "pay_mode", payMode);
    }

    public static Map<String, String> buildOrderUserBody(String orderId, String userId) {
        return body("order_id", orderId, "user_id", userId);
    }

    public static Map<String, String> buildPtbDrawBody(String userId, String drawAccountId, String money, String code) {
        return body("user_id", userId, "draw_account_id", drawAccountId, "money", money, "code", code);
    }

    public static Map<String, String> drawAccountParams(String userId, String typeId, String account, String code) {
        return body("user_id", userId, "type_id", typeId, "account", account, "code", code);
    }
}
