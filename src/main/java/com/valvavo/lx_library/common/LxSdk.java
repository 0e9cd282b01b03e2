/*
 * Bridges a game to a channel SDK reached through MiddleSdk, and returns results to the game's own
 * listeners. Each public action stores the game's listener in a static field. It then calls
 * MiddleSdk with one of the fixed channel adapters below, and those adapters pass every outcome to
 * Notifier. Results are delivered to the game's listeners by SdkHandler. It runs on the main
 * thread and matches each Message's what code to the stored listener. The lifecycle methods at the
 * end only log and forward to MiddleSdk.
 */
package com.valvavo.lx_library.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvavo.lx_library.channel.MiddleSdk;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.common.listener.AccountCallback;
import com.valvavo.lx_library.common.listener.ExitCallback;
import com.valvavo.lx_library.common.listener.InitCallback;
import com.valvavo.lx_library.common.listener.LogoutAccountCallback;
import com.valvavo.lx_library.common.listener.PayCallback;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.InitParams;
import com.valvavo.lx_library.model.Response.CommonLoginInfo;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.result.ExitResult;
import com.valvavo.lx_library.model.result.InitResult;
import com.valvavo.lx_library.model.result.LoginResult;
import com.valvavo.lx_library.model.result.LogoutAccountResult;
import com.valvavo.lx_library.model.result.PayResult;
import com.valvavo.lx_library.model.role.RoleInfo;
import com.valvavo.lx_library.utils.Notifier;

public class LxSdk {

    /**
     * Codes are grouped in steps of ten per operation (init 0s, login 10s, pay 20s, exit 30s, role
     * upload 40s, logout 50s, certification 60s); EXIT_SUCCESS is the one compared in
     * SdkHandler.exitResult.
     */
    public static class ResultCode {
        /**
         * 初始化返回码
         */

        public static final int INIT_SUCCESS = 0;

        public static final int INIT_FAILURE = 1;

        /**
         * 登录返回码
         */

        public static final int LOGIN_SUCCESS = 10;

        public static final int LOGIN_FAILURE = 11;

        public static final int LOGIN_CANCEL = 12;

        /**
         * 支付返回码
         */

        public static final int PAY_SUCCESS = 20;

        public static final int PAY_FAILURE = 21;

        public static final int PAY_CANCEL = 22;

        /**
         * 角色上传返回码
         */

        public static final int UPLOAD_ROLE_SUCCESS = 40;

        public static final int UPLOAD_ROLE__FAILURE = 41;

        /**
         * 注销账号返回码
         */

        public static final int LOGOUT_ACCOUNT_SUCCESS = 50;

        public static final int LOGOUT_ACCOUNT_CANCEL = 51;

        /**
         * 游戏退出返回码
         */

        public static final int EXIT_SUCCESS = 30;

        public static final int EXIT_CANCEL = 31;

        /**
         * 游戏实名认证返回码
         */

        public static final int CERTIFICATION_SUCCESS = 60;

        public static final int CERTIFICATION_FAILURE = 61;

        public static final int CERTIFICATION_CANCEL = 62;
    }

    /**
     * The game's listeners are shared static state: each setter or action call replaces the
     * previous one, and while a field is null, SdkHandler logs the result and drops it.
     */
    private static InitCallback sInitCallback;

    private static AccountCallback sAccountCallback;

    private static PayCallback sPayCallback;

    private static ExitCallback sExitCallback;

    private static LogoutAccountCallback sLogoutAccountCallback;

    /**
     * Message what codes matched in SdkHandler.handleMessage; any other value is ignored there.
     */
    public static final int HANDLER_INIT_RESULT = 0x01;

    public static final int HANDLER_LOGIN_RESULT = 0x02;

    public static final int HANDLER_PAY_RESULT = 0x03;

    public static final int HANDLER_EXIT_RESULT = 0x04;

    public static final int HANDLER_LOGOUT_ACCOUNT = 0x05;

    /**
     * Bound to the main looper, so handleMessage and every game listener run on the UI thread
     * whichever thread sends the message.
     */
    public static Handler handler = new SdkHandler(Looper.getMainLooper());

    /**
     * Channel-side adapters are created once and reused for every call; the init failure message
     * is not passed on to Notifier.
     */
    private static final ChannelInitCallback cInitCallback = new ChannelInitCallback() {

        @Override
        public void onSuccess() {
            Notifier.getInstance().initSuccess();
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().initFailure();
        }
    };

    private static final ChannelLoginCallback cLoginCallback = new ChannelLoginCallback() {

        @Override
        public void onSuccess(Object msg) {
            // The channel must pass a CommonLoginInfo here; any other type throws
            // ClassCastException from this cast.
            Notifier.getInstance().loginSuccess((CommonLoginInfo) msg);
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().loginFailure(msg);
        }

        @Override
        public void onCancel() {
            Notifier.getInstance().loginCancel();
        }
    };

    private static final ChannelPayCallback cPayCallback = new ChannelPayCallback() {

        @Override
        public void onSuccess(Object msg) {
            // Here the success payload must be a String.
            Notifier.getInstance().paySuccess((String) msg);
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().payFailure(msg);
        }

        @Override
        public void onCancel() {
            Notifier.getInstance().payCancel();
        }
    };

    private static final ChooseCallback cLogoutAccountCallback = new ChooseCallback() {

        @Override
        public void onSuccess(String msg) {
            Notifier.getInstance().logoutAccountSuccess(msg);
        }

        @Override
        public void onCancel(String msg) {
            Notifier.getInstance().logoutAccountCancel(msg);
        }
    };

    private static final ChooseCallback cExitGameCallback = new ChooseCallback() {

        @Override
        public void onSuccess(String msg) {
            Notifier.getInstance().exitSuccess(msg);
        }

        @Override
        public void onCancel(String msg) {
            Notifier.getInstance().exitCancel(msg);
        }
    };

    /**
     * The listener is stored before channel init starts, so a result dispatched afterwards finds
     * it; AppConfig receives the params before MiddleSdk.init runs.
     */
    public static void init(Context context, InitParams params, InitCallback initCallback) {
        sInitCallback = initCallback;
        AppConfig.sdkInitParams(context, params);
        MiddleSdk.getInstance().init(context, cInitCallback);
    }

    /**
     * Takes no listener: login results reach only the one registered through setLoginCallback.
     */
    public static void login(Activity activity) {
        MiddleSdk.getInstance().login(activity, cLoginCallback);
    }

    public static void pay(Activity activity, PayInfo info, PayCallback callback) {
        sPayCallback = callback;
        MiddleSdk.getInstance().pay(activity, info, cPayCallback);
    }


    /**
     * The game's own callback goes straight to the channel, so role upload results do not pass
     * through Notifier or SdkHandler.
     */
    public static void uploadRole(Activity activity, RoleInfo info, ChannelUploadRoleCallback callback) {
        MiddleSdk.getInstance().uploadRole(activity, info, callback);
    }

    /**
     * Logout results reach only the listener set through setLogoutAccountCallback.
     */
    public static void logoutAccount(Activity activity) {
        MiddleSdk.getInstance().logoutAccount(activity, cLogoutAccountCallback);
    }

    public static void exitGame(Activity activity, ExitCallback callback) {
        sExitCallback = callback;
        MiddleSdk.getInstance().exitGame(activity, cExitGameCallback);
    }

    public static void setLoginCallback(AccountCallback accountCallback) {
        sAccountCallback = accountCallback;
    }

    public static void setLogoutAccountCallback(LogoutAccountCallback logoutAccountCallback) {
        sLogoutAccountCallback = logoutAccountCallback;
    }

    private static class SdkHandler extends Handler {
        public SdkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose obj is not the expected result type for its code is skipped without
            // any log.
            switch (msg.what) {
                case HANDLER_INIT_RESULT:
                    if (msg.obj instanceof InitResult) {
                        InitResult result = (InitResult) msg.obj;
                        initResult(result);
                    }
                    break;
                case HANDLER_LOGIN_RESULT:
                    if (msg.obj instanceof LoginResult) {
                        LoginResult result = (LoginResult) msg.obj;
                        loginResult(result);
                    }
                    break;
                case HANDLER_PAY_RESULT:
                    if (msg.obj instanceof PayResult) {
                        PayResult result = (PayResult) msg.obj;
                        payResult(result);
                    }
                    break;
                case HANDLER_EXIT_RESULT:
                    if (msg.obj instanceof ExitResult) {
                        ExitResult result = (ExitResult) msg.obj;
                        exitResult(result);
                    }
                    break;
                case HANDLER_LOGOUT_ACCOUNT:
                    if (msg.obj instanceof LogoutAccountResult) {
                        LogoutAccountResult result = (LogoutAccountResult) msg.obj;
                        logoutAccountResult(result);
                    }
                    break;
            }
        }

        private void initResult(InitResult result) {
            Logger.e("initResult+" + result);
            if (sInitCallback != null) {
                sInitCallback.onInitResult(result);
            }
        }

        private void loginResult(LoginResult result) {
            Logger.e("loginResult+" + result);
            if (sAccountCallback != null) {
                sAccountCallback.onLoginResult(result);
            }
        }

        private void payResult(PayResult result) {
            Logger.e("payResult+" + result);
            if (sPayCallback != null) {
                sPayCallback.onPayResult(result);
            }
        }

        private void logoutAccountResult(LogoutAccountResult result) {
            Logger.e("logoutAccountResult+" + result);
            if (sLogoutAccountCallback != null) {
                sLogoutAccountCallback.onLogoutResult(result);
            }
        }

        /**
         * The game's listener runs before the process is ended, so it sees EXIT_SUCCESS first; on
         * any other code the app keeps running.
         */
        private void exitResult(ExitResult result) {
            Logger.e("ExitResult+" + result);
            if (sExitCallback != null) {
                sExitCallback.onExitResult(result);
            }
            //退出应用
            if (result.getResultCode() == ResultCode.EXIT_SUCCESS) {
                System.exit(0);
            }
        }
    }

    /**
     * Each lifecycle method only logs and forwards; the game must call them from the matching
     * callbacks of its own Activity.
     */
    public static void onCreate(Activity activity) {
        Logger.d("onCreate");
        MiddleSdk.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        Logger.d("onStart");
        MiddleSdk.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        Logger.d("onRestart");
        MiddleSdk.getInstance().onRestart(activity);
    }

    public static void onPause(Activity activity) {
        Logger.d("onPause");
        MiddleSdk.getInstance().onPause(activity);
    }

    public static void onResume(Activity activity) {
        Logger.d("onResume");
        MiddleSdk.getInstance().onResume(activity);
    }

    public static void onStop(Activity activity) {
        Logger.d("onStop");
        MiddleSdk.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        Logger.d("onDestroy");
        MiddleSdk.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
        MiddleSdk.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult");
        MiddleSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

}
