/*
 * Keeps the current channel user and relays account results to QuickSDK's login, switch-account
 * and logout notifiers. login and logout only start the LxSdk calls; results come back through the
 * callbacks SdkAdapter registers in init, which call the loginSuccessed, loginFailed,
 * loginCanceled, logoutSuccessed and logoutFailed methods here. A successful login stores a new
 * UserInfo in the shared field and hands it to Connect with the login notifier, and a successful
 * logout clears it. setGameRoleInfo builds a channel RoleInfo from the game's role data and the
 * stored user's id.
 */
package com.quicksdk.apiadapter.valvavo;

import android.app.Activity;
import android.util.Log;

import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.common.LxSdk;
import com.valvavo.lx_library.model.role.RoleInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

	/**
	 * Null until a login or account switch succeeds and null again after logoutSuccessed;
	 * getUserInfo and Utiles.getUid read it.
	 */
	private UserInfo userInfo = null;
	private String TAG = ActivityAdapter.TAG;

	private boolean enterGame = false;

	@Override
	public void login(final Activity activity) {
		Log.d(TAG, "login");
		// 在此调用渠道的登陆接口进行登陆，结果在SdkAdapter设置的登录回调中处理
		try {
			// Returns with no result; the outcome arrives later through SdkAdapter's login
			// callback.
			LxSdk.login(activity);

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			// A throw from the channel is reported and turned into a login failure carrying the
			// exception's message.
			loginFailed(e);
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(TAG, "logout");

		// 在此调用渠道退出登陆的接口
		try {
			LxSdk.logoutAccount(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
			boolean isCreate) {
		Log.d(TAG, "setGameRoleInfo");

		// 角色数据校验
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

		// 上传角色信息到渠道
		RoleInfo roleInfo = new RoleInfo();
		// The uid from Utiles.getUid must parse as an int; a non-numeric or out-of-range value
		// such as "3000000000" is sent as 0.
		roleInfo.setUserId(Utiles.stringToInt(Utiles.getUid(activity), 0));
		roleInfo.setRoleId(gameRoleInfo.getGameRoleID());
		roleInfo.setRoleLevel(gameRoleInfo.getGameRoleLevel());
		roleInfo.setRoleName(gameRoleInfo.getGameRoleName());
		roleInfo.setRolePower(gameRoleInfo.getGameRolePower());
		roleInfo.setServerName(gameRoleInfo.getServerName());
		roleInfo.setServerId(gameRoleInfo.getServerID());

		// The upload outcome is only logged; neither branch reaches a QuickSDK notifier or changes
		// any state here.
		LxSdk.uploadRole(activity, roleInfo, new ChannelUploadRoleCallback() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "onSuccess: 上传角色信息成功");
			}

			@Override
			public void onFailure(String message) {
				Log.d(TAG, "onFailure: 上传角色信息失败 " + message);
			}
		});
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {

		// 此函数返回的是渠道的用户信息
		return userInfo;
	}

	public void loginSuccessed(Activity activity, String uid, String userName,
			String token) {

		enterGame = true;
		Log.d(TAG, "login successed");
		// A fresh UserInfo replaces any previous one, so no field from an earlier login carries
		// over.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// The login notifier is handed to Connect instead of being called here, so this method
		// reports nothing to the game itself.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());

	}

	public void loginFailed(Throwable e) {
		Log.e(TAG, "login failed");

		// **这个地方最终必须走到**
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}

	}

	public void loginFailed(String content) {
		Log.e(TAG, "login failed content：" + content);

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK
					.getInstance()
					.getLoginNotifier()
					.onFailed(content == null ? "" : content, "");
		}

	}

	public void loginCanceled() {
		Log.d(TAG, "login canceled");

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}

	}

	public void switchAccountSuccessed(Activity activity, String uid,
			String userName, String token) {

		enterGame = true;
		Log.d(TAG, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		
		// Same steps as loginSuccessed, except that Connect receives the switch-account notifier.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}
	
	public void switchAccountFailed(String content) {
		Log.e(TAG, "switchAccount failed content：" + content);

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK
					.getInstance()
					.getSwitchAccountNotifier()
					.onFailed(content == null ? "" : content, "");
		}

	}

	public void switchAccountCanceled() {
		Log.d(TAG, "switchAccount canceled");

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}

	}
	
	/**
	 * userInfo is cleared before the logout notifier runs, so getUserInfo already returns null
	 * inside that callback.
	 */
	public void logoutSuccessed() {
		Log.d(TAG, "logout successed");
		// 渠道返回登陆注销成功
		userInfo = null;

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}

	}

	public void logoutFailed(Throwable e) {
		Log.e(TAG, "logout failed");

		// **这个地方最终必须走到**
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}

	}

	public void logoutFailed(String content) {
		Log.e(TAG, "logout failed content：" + content);

		// **这个地方最终必须走到**
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public static UserAdapter getInstance() {
		// Holder-class idiom: created once on first call, and SdkAdapter's callbacks and game
		// calls all reach this same object, which is how they share userInfo.
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}
}
