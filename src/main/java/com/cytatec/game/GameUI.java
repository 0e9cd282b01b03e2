/*
 * Game-facing entry point, built once around the host Activity after GameSDK.initSDK has run.
 * Construction sends the init request, registers the Activity with GameSDK, builds the account
 * centre and the login/pay dialog manager, sets up the floating button and starts the conversion
 * SDK. The game then calls showLogin, showPay, setRoleInfo, logout and showFloatView, and hears
 * results through GameUIListener. Network calls are queued asynchronously, and the callbacks shown
 * act only when the response code is "0". Login state comes from UserManager, which this class
 * reads and clears on logout but never sets.
 */
package com.cytatec.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.cytatec.game.bean.AESBase64EncodeModel;
import com.cytatec.game.bean.InitBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.encrypt.F1YXAESUtils;
import com.cytatec.game.encrypt.F1YXRSA;
import com.cytatec.game.floatingview.FloatingListener;
import com.cytatec.game.floatingview.FloatingMagnetView;
import com.cytatec.game.floatingview.FloatingViewManager;
import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.util.ActivityLifecycleAdapter;
import com.cytatec.game.util.ConfigStore;
import com.cytatec.game.util.LoginPayDialogManager;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.AccountCentre;
import com.google.gson.Gson;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

public class GameUI {
    private Activity mActivity;
    private GameUIListener mListener;
    private AccountCentre mGameView;
    private FrameLayout mContainer;
    private boolean addFloatView;
    private LoginPayDialogManager dialogUtil;

    private boolean floatIsHidden = false;

    /**
     * A size cache separate from the one in GameSDK, filled the same way.
     */
    private static Point sPoint;

    public GameUI(final Activity activity, final GameUIListener listener) {
        // Runs first and reads the key and server key from GameSDK, so initSDK must already have
        // been called. If the key is missing or encryption throws, the error is printed and the
        // request still goes out with a null key field.
        initData();

        GameSDK.getInstance().setmActivity(activity);
        // Stored on the shared singleton so code holding only GameSDK can reach the current
        // Activity and package name.
        GameSDK.getInstance().setR_File_Name(activity.getPackageName());
        mActivity = activity;
        mListener = listener;
        mContainer = ActivityHelper.createContainer(activity);

        mGameView = new AccountCentre(this, mActivity, listener);

        dialogUtil = new LoginPayDialogManager(this, mActivity, mGameView, listener);

        // addFloatView starts false and nothing here sets it, so every new GameUI runs
        // initFloatView.
        if (!addFloatView) {
            initFloatView();
            Log.d("juyou", "浮标开始初始化");
        }

        mGameView.setPhoneBindListener(new AccountCentre.PhoneBindListener() {
            @Override
            public void onBindRequested() {
                // A user with a bound phone number gets the account-destroy dialog for that
                // number; anyone else gets a toast asking them to bind a phone first.
                if (!TextUtils.isEmpty(UserManager.INSTANCE.getUser().getPhoneNum())){
                    dialogUtil.showDestroyAccountDialog(UserManager.INSTANCE.getUser().getPhoneNum());

                }else {
                    ToastUtils.show("请先绑定手机号码");
                }
            }
        });

        initSDKs(activity);
    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 so the int cast rounds positive values to
        // the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which
        // becomes 28.
        return (int)(dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    private void initData() {
        String aesBase64 = null;
        try {
            // The AES key is Base64-encoded and then RSA-encrypted with the server key. The reply
            // below is decrypted with the same key, so both ends share it for this session.
            aesBase64 = F1YXRSA.encrypt(Base64.encodeToString(GameSDK.getInstance().getAES_KEY().getBytes(), Base64.DEFAULT), GameSDK.getInstance().getSERVER_KEY());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getService()
                .init(RequestBuilder.buildInitBody(System.currentTimeMillis() + "", "android_wifi:10:7B:44:93:80:2111", "android", "android4.2.2",
                        "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; HTC S720t Build/JDQ39E) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30" +
                                "1", aesBase64))
                .enqueue(new RetrofitCallback<InitBean>() {
                    @Override
                    public void onSuccess(InitBean response) {
                        // Integer.valueOf throws if the code is not numeric. Any code other than 0
                        // is ignored, and nothing is saved.
                        int code = Integer.valueOf(response.getCode());
                        if (code == 0) {
                            // The response data is Base64-encoded JSON holding an encrypted value
                            // and an IV that is itself Base64-encoded. Both are decoded, the value
                            // is decrypted with this session's AES key, and the plaintext goes to
                            // ConfigStore.
                            String pre = new String(Base64.decode(response.getData(), Base64.DEFAULT));
                            AESBase64EncodeModel aesBase64EncodeModel = new Gson().fromJson(pre, AESBase64EncodeModel.class);
                            String decrypt = F1YXAESUtils.decrypt(GameSDK.getInstance().getAES_KEY(),
                                    aesBase64EncodeModel.getValue(), new String(Base64.decode(aesBase64EncodeModel.getIv(), Base64.DEFAULT)));
                            ConfigStore.save(decrypt);
                        }
                    }
                });
    }

    private void initFloatView() {

        // Attaching on start and detaching on stop moves the floating view to whichever Activity
        // is in the foreground.
        mActivity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                FloatingViewManager.getInstance().attach(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);

            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                FloatingViewManager.getInstance().detach(activity);
            }
        });
        // The listener is set before the explicit attach below. That attach is needed because the
        // host Activity may already be started, and then its start callback will not fire.
        FloatingViewManager.getInstance().init();

        FloatingViewManager.getInstance().setListener(new FloatingListener() {
            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // Tapping the floating button opens the account centre.
                mGameView.show();
            }

            @Override
            public void onClose(FloatingMagnetView magnetView) {
                // Closing only hides the view for this run; nothing is saved, so it can appear
                // again.
                FloatingViewManager.getInstance().getFloatView().setVisibility(View.GONE);
                ToastUtils.show("悬浮球已关闭，下次进入游戏后会再次显示");
            }

            @Override
            public void onMove(FloatingMagnetView magnetView) {
            }
        });

        FloatingViewManager.getInstance().attach(mActivity);
        // Stays hidden until showFloatView runs with a logged-in user.
        FloatingViewManager.getInstance().getFloatView().setVisibility(View.GONE);
        Log.d("juyou", "浮标初始化" + mActivity);

    }

    /**
     * The Context must be an Activity, which the constructor always passes. Only Error is caught,
     * so an exception thrown by the SDK still reaches the constructor.
     */
    private void initSDKs(Context context){
        try {
            BDConvertConfig config = new BDConvertConfig();
            config.setAutoSendLaunchEvent(true);
            config.setEnableLog(true);
            BDConvert.INSTANCE.init(((Activity)context).getApplication(), config);
        } catch (Error error) {
            Log.e("dySDK初始化失败", error.getMessage());
        }
    }

    /**
     * SDK本地保存的登录状态
     */
    public boolean getLoginState() {
        // Reads only the locally saved flag; no server check is made.
        return UserManager.INSTANCE.getLoginFlag();
    }

    public void hideFloatView() {
        FloatingViewManager.getInstance().getFloatView().setVisibility(View.GONE);
    }

    public void logout() {
        // On code "0" the floating view is hidden, the local user is cleared and the listener is
        // told, in that order. Any other code shows the server's message, which prints as "null"
        // when absent.
        ApiClient.getService().logout(RequestBuilder.buildUserIdBody(UserManager.INSTANCE.getUser().getUserID()))
                .enqueue(new RetrofitCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean response) {
                        if (StringUtils.isEqual("0", response.getCode())){
                            hideFloatView();
                            UserManager.INSTANCE.logout();
                            mListener.logout();
                        }else {
                            ToastUtils.show("" + response.getMsg());
                        }
                    }
                });
    }

    /**
     * 角色信息上报
     */
    public void setRoleInfo(String serverId, String serverName, String roleName, String roleLevel, String roleId) {

        UserBean userInfo = UserManager.INSTANCE.getUser();
        // The + "" turns the IDs into strings, so a null ID is sent as "null". Failures are not
        // reported to the listener.
        ApiClient.getService().setRoleInfo(RequestBuilder.buildRoleInfoBody( userInfo.getUserID() + "", userInfo.getSubAccountId() + "",
                serverId, serverName, roleName, roleLevel, roleId))
                        .enqueue(new RetrofitCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(SimpleBean response) {

                                if (StringUtils.isEqual("0", response.getCode())){
                                    mListener.setRoleInfoSuccess();
                                }

                            }
                        });
    }

    /**
     * 游戏打开登录弹窗口
     */
    public void showLogin() {
            dialogUtil.showLoginDialog();
    }

    /**
     * 游戏打开支付弹窗口，未登录时改为打开登录弹窗
     */
    public void showPay(String amount, String serverId, String orderBody, String goodsName, String goodsDesc, String quantity, String unitPrice,
                        String roleName, String roleLevel, String roleId, String cpOrderId, String extra) {
        UserBean islog = UserManager.INSTANCE.getUser();
        // A missing user ID opens the login dialog instead, and the payment request is dropped;
        // the game must call showPay again after login.
        if (TextUtils.isEmpty(islog.getUserID())) {
            dialogUtil.showLoginDialog();
        } else {
            // An empty unit price falls back to the amount, and an empty quantity to "1".
            if (TextUtils.isEmpty(unitPrice)) {
                unitPrice = amount;
            }
            if (TextUtils.isEmpty(quantity))
            {
                quantity = "1";
            }
            dialogUtil.startPayment(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice, roleName, roleLevel, roleId, cpOrderId, extra);
        }

    }


    public void showFloatView() {
        // The view change is posted to the UI thread, so this may be called from any thread. Login
        // state and the view's existence are checked when the task runs, not when it is posted.
        if (!floatIsHidden) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getLoginState()) {
                        if (FloatingViewManager.getInstance().getFloatView() != null) {
                            FloatingViewManager.getInstance().getFloatView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }


    /**
     * Same lazy, once-only measurement as getScreenWidth; whichever runs first fills the shared
     * cache.
     */
    static int getScreenHeight(Context context) {
        if (sPoint == null) {
            sPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(sPoint);
        }
        return sPoint.y;
    }


    static int getScreenWidth(Context context) {
        if (sPoint == null) {
            sPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(sPoint);
        }
        return sPoint.x;
    }

}
