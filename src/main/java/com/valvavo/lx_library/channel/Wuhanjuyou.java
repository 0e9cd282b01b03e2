/*
 * Adapts the channel's GameSDK and GameUI to the library's ChannelSdk interface as a lazily
 * created singleton. onInit reads appCode and serverKey from the lx_channel_config.json asset,
 * initialises GameSDK and builds a GameUI. Its listener turns the channel's login, pay, role and
 * logout events into calls on getSdkCallbacks(), and onInit then reports init success. Login, pay,
 * role upload and logout requests are forwarded to that GameUI, so onInit must run before them.
 * The role stored by onUploadRole is reused by onPay to fill in the server and role fields of each
 * payment.
 */
package com.valvavo.lx_library.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytatec.game.GameSDK;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.ExternalBean;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.model.Response.LoginInfo;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;
import com.valvavo.lx_library.utils.Notifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Wuhanjuyou extends ChannelSdk {
    private Wuhanjuyou() {
    }

    /**
     * Holder is loaded only on the first call, so the single instance is created lazily, and JVM
     * class initialisation creates it once even across threads.
     */
    public static Wuhanjuyou getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Created in onInit and null until then, so onLogin, onPay, onUploadRole and onLogoutAccount
     * depend on onInit having run.
     */
    private GameUI gameUI;
    /**
     * Starts as an empty RoleInfo and is replaced by each onUploadRole; onPay reads its server and
     * role fields.
     */
    private RoleInfo roleInfo = new RoleInfo();

    private static class Holder {
        private static final Wuhanjuyou INSTANCE = new Wuhanjuyou();
    }

    /**
     * Reads the whole asset line by line and joins the lines with no separator. On an IOException
     * it returns an empty string, which getValueByKey turns into empty values.
     */
    private String getChannelStr(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("lx_channel_config.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder str = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
            is.close();
            return str.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses the text as a JSON object and returns the string under key. Empty input returns an
     * empty string, and a parse error or missing key is logged and also gives an empty string, so
     * callers never get an exception.
     */
    private String getValueByKey(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        JSONObject jsonObject;
        String result = "";
        try {
            jsonObject = new JSONObject(json);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The lifecycle hooks below do nothing for this channel.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onInit(Context context) {
        // The asset is read and parsed once per key, so each of the two values comes from its own
        // read of the same file.
        String appcode = getValueByKey(getChannelStr(context), "appCode");
        String serverkey = getValueByKey(getChannelStr(context), "serverKey");
        GameSDK gameSDK = GameSDK.getInstance();
        // The context is cast to Activity here and for GameUI, so onInit must be given an
        // Activity.
        gameSDK.initSDK(((Activity) context).getApplication(), appcode, serverkey);

        gameUI = new GameUI((Activity) context, new GameUIListener() {
            @Override
            public void loginSuccess(ExternalBean externalBean) {
                // Login success is passed on as a JSON string with user_id and token. An error
                // while building it is reported as a login failure that carries the exception
                // message.
                JSONObject authInfo = new JSONObject();
                try {
                    authInfo.put("user_id", externalBean.userID);
                    authInfo.put("token", externalBean.token);
                    getSdkCallbacks().getLoginCallback().onSuccess(authInfo.toString());
                } catch (JSONException e) {
                    getSdkCallbacks().getLoginCallback().onFailure("渠道数据解析失败：" + e.getMessage());
                }
            }

            @Override
            public void loginFail(String msg) {
                getSdkCallbacks().getLoginCallback().onFailure(msg);
            }

            @Override
            public void paySuccess(int code) {
                // The pay result code is not passed on; success is reported with an empty string.
                getSdkCallbacks().getPayCallback().onSuccess("");
            }

            @Override
            public void setRoleInfoSuccess() {
                getSdkCallbacks().uploadRoleSuccess();
            }

            @Override
            public void userCancelPay() {
                getSdkCallbacks().getPayCallback().onCancel();
            }
            @Override
            public void logout() {
                // The game SDK also logs out by itself (account centre, destroy account); before the
                // game has asked for a logout there is no callback, so the game is told directly.
                if (getSdkCallbacks().getLogoutAccountCallback() != null) {
                    getSdkCallbacks().getLogoutAccountCallback().onSuccess("");
                } else {
                    AppConfig.logoutConfig();
                    Notifier.getInstance().logoutAccountSuccess("");
                }
            }

        });


        // Init success is reported synchronously as soon as GameUI is built.
        getSdkCallbacks().getInitCallback().onSuccess();
    }

    @Override
    public void onLogin(Context context) {

        gameUI.showLogin();
    }

    @Override
    public void onPay(Context context, PayInfo payInfo) {

        // Converts the amount string to whole cents, rounded: "6.5" becomes 650 and "19.99" 1999.
        // A non-numeric amount throws NumberFormatException.
        String amount = String.valueOf(Math.round(Float.parseFloat(payInfo.getAmount()) * 100));
        // The same cent amount is passed in two places, together with the role fields from the
        // last onUploadRole. With no upload yet, those fields come from an empty RoleInfo.
        gameUI.showPay(amount, roleInfo.getServerId(), "1", payInfo.getGoodName(), payInfo.getGoodDesc(), "1", amount, roleInfo.getRoleName(), roleInfo.getRoleLevel(), roleInfo.getRoleId(), payInfo.getOrderNumber(), "");
    }

    @Override
    public void onCertification(Context context, LoginInfo loginInfo) {
        // This channel has no certification step, so success is reported at once.
        getSdkCallbacks().getCertificationCallback().onSuccess();
    }

    @Override
    public void onUploadRole(Context context, RoleInfo roleInfo) {
        // Kept so that later onPay calls send this server and role.
        this.roleInfo = roleInfo;
        gameUI.setRoleInfo(roleInfo.getServerId(), roleInfo.getServerName(), roleInfo.getRoleName(), roleInfo.getRoleLevel(), roleInfo.getRoleId());
    }

    @Override
    public void onLogoutAccount(Context context) {
        // The result arrives later through the listener's logout callback in onInit.
        gameUI.logout();
    }

    @Override
    public void onExitGame(Context context) {
        // Exit is confirmed at once with an empty result and no channel dialog.
        getSdkCallbacks().getExitGameCallback().onSuccess("");
    }
}
