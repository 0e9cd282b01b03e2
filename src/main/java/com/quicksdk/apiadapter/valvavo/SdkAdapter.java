/*
 * Connects the valvavo channel SDK (LxSdk) to QuickSDK's init, login, logout and exit notifiers.
 * init builds InitParams from AppConfig, starts LxSdk and registers the login and logout
 * callbacks, which hand their results to UserAdapter. exit asks LxSdk to run its exit flow.
 * Handled channel results and caught exceptions end in the initSuccessed/initFailed or
 * exitSuccessed/exitFailed helpers, which forward to QuickSDK's notifier only when one is set.
 * This class and UserAdapter are each reached through one lazily created instance, so channel
 * callbacks and game calls act on the same objects.
 */
package com.quicksdk.apiadapter.valvavo;

import android.app.Activity;
import android.util.Log;

import com.valvavo.lx_library.common.LxSdk;
import com.valvavo.lx_library.common.LxSdk.ResultCode;
import com.valvavo.lx_library.common.listener.AccountCallback;
import com.valvavo.lx_library.common.listener.ExitCallback;
import com.valvavo.lx_library.common.listener.InitCallback;
import com.valvavo.lx_library.common.listener.LogoutAccountCallback;
import com.valvavo.lx_library.model.InitParams;
import com.valvavo.lx_library.model.result.ExitResult;
import com.valvavo.lx_library.model.result.InitResult;
import com.valvavo.lx_library.model.result.LoginResult;
import com.valvavo.lx_library.model.result.LogoutAccountResult;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Adapter between the valvavo channel SDK and QuickSDK's init and exit flow. Held as a single
 * instance through getInstance.
 */
public class SdkAdapter implements ISdkAdapter {
	/**
	 * Shares ActivityAdapter's log tag so output from the adapter classes in this package can be
	 * filtered together.
	 */
	private static String TAG = ActivityAdapter.TAG;

	/**
	 * 渠道是否自带退出弹框
	 */
	private boolean channelHasExitDialog = true;

	@Override
	public void init(Activity activity) {
		Log.d(TAG, "init");

		// 在此调用渠道的初始化接口进行初始化。
		try {

			// 初始化参数
			InitParams initParams = new InitParams();
			// Credentials are looked up by config key on every call to init, so a config change
			// takes effect on the next init.
			initParams.appId = AppConfig.getInstance().getConfigValue("channel_appid");
			initParams.appKey = AppConfig.getInstance().getConfigValue("channel_game_key");
			initParams.logoutAccountAutoLogin = false; //注销后是否自动登录
			Log.d(TAG, "init: appId == " + initParams.appId);

			// 登录回调统一在setLoginCallback中处理
			LxSdk.init(activity, initParams, new InitCallback() {

				@Override
				public void onInitResult(InitResult result) {
					// Only INIT_SUCCESS counts as success; INIT_FAILURE and any unexpected code
					// both report a failure with an empty message.
					switch (result.getResultCode()) {
						case ResultCode.INIT_SUCCESS:
							initSuccessed();
							break;
						case ResultCode.INIT_FAILURE:
						default:
							initFailed("");
							break;
					}
				}
			});

			// UserAdapter.login only starts the channel login, and its outcome is delivered
			// through this callback, which exists only after init has run.
			LxSdk.setLoginCallback(new AccountCallback() {
				@Override
				public void onLoginResult(LoginResult result) {
					//根据错误码，做具体业务逻辑
					switch(result.getResultCode()){
						case ResultCode.LOGIN_SUCCESS: {
							// Appending "" turns the channel uid into a String whatever its type;
							// no user name is taken from the result, so "" is passed.
							String uid = result.getUid() + "";
							String token = result.getToken();
							UserAdapter.getInstance().loginSuccessed(activity, uid, "", token);
						}
						break;

						// Codes 10, 11 and 12 are handled. Any other code reaches no login
						// notifier.
						case ResultCode.LOGIN_FAILURE:
							UserAdapter.getInstance().loginFailed(result.getMsg());
							break;

						case ResultCode.LOGIN_CANCEL:
							UserAdapter.getInstance().loginCanceled();
					}
				}
			});

			// Success clears the cached user in UserAdapter; cancel and any other code are
			// reported as a logout failure with an empty message.
			LxSdk.setLogoutAccountCallback(new LogoutAccountCallback() {

				@Override
				public void onLogoutResult(LogoutAccountResult result) {
					//根据错误码，做具体业务逻辑
					switch (result.getResultCode()){
						case ResultCode.LOGOUT_ACCOUNT_SUCCESS:
							UserAdapter.getInstance().logoutSuccessed();
							break;
						case ResultCode.LOGOUT_ACCOUNT_CANCEL:
						default:
							UserAdapter.getInstance().logoutFailed("");
							break;
					}
				}
			});


		} catch (Exception e) {
			// A throw from LxSdk.init or either registration is reported and still ends in
			// initFailed, so the init notifier hears back without a channel result; callbacks
			// registered before the throw stay in place.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public void exit(final Activity activity) {
		Log.d(TAG, "exit");
		try {

			// 使用渠道的退出接口
			LxSdk.exitGame(activity, new ExitCallback() {
				@Override
				public void onExitResult(ExitResult result) {
					// Only EXIT_SUCCESS and EXIT_CANCEL reach a notifier; for any other code the
					// exit notifier is not called.
					switch (result.getResultCode()){
						case ResultCode.EXIT_SUCCESS:
							exitSuccessed();
							break;
						case ResultCode.EXIT_CANCEL:
							exitFailed("");
							break;
					}
				}
			});
		} catch (Exception e) {
			// If the channel exit call throws, the exit is still reported as successful, so the
			// game's exit flow runs to completion.
			ExCollector.reportError(e, ExNode.EXIT);
			Log.e(TAG, "ex " + e.toString());
			exitSuccessed();
		}
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	@Override
	public boolean isShowExitDialog() {
		// Always true here, as nothing in this class changes the field.
		return this.channelHasExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "1";
	}

	@Override
	public String getChannelSdkVersion() {
		// 返回渠道版本号
		return "1.0.0";
	}

	public void initSuccessed() {
		Log.d(TAG, "init successed");

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**
	 * Used when a channel call throws: logs the full stack trace, then passes the exception's
	 * message on.
	 */
	public void initFailed(Throwable e) {
		Log.e(TAG, "init failed");

		// **这个地方最终必须走到**
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void initFailed(String content) {
		Log.e(TAG, "init failed:" + content);

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// A null content becomes "", so this overload never passes null to the notifier.
			QuickSDK
					.getInstance()
					.getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void exitSuccessed() {
		Log.d(TAG, "exit successed");

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable e) {
		Log.e(TAG, "exit failed");

		// **这个地方最终必须走到**
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void exitFailed(String content) {
		Log.e(TAG, "exit failed :" + content);

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public static void printThrowableInfo(Throwable e) {

		Log.e(TAG, "====printThrowableInfo begin====");
		// The stack trace is gathered into one string so it lands as a single log entry between
		// the begin and end markers.
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		e.printStackTrace(pw);
		Log.e(TAG, writer.toString());
		Log.e(TAG, "====printThrowableInfo end====");
	}

	public static SdkAdapter getInstance() {
		// The JVM initializes AdapterHolder on the first call, so the instance is created lazily
		// and exactly once.
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}
}
