/*
 * Handles extension calls chosen by a numeric function type. Type 120 starts ChannelSplashActivity
 * for a result from a QuickSdkSplashActivity. Type 105 reports verification info: it builds JSON
 * from the current user's UID and the stored adult and age values, passes that JSON to the
 * callback if one is given, writes the values back into the user info, and hands that user info to
 * plugin 10086. setAdultChannel and setAgeChannel must run before a 105 call, or the defaults
 * false and -1 are reported.
 */
package com.quicksdk.apiadapter.valvavo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied from ActivityAdapter.TAG when the instance is created, so it is empty if
	 * onApplicationInit had not yet run.
	 */
	private final String TAG = ActivityAdapter.TAG;

	private boolean adultChannel = false;
	/**
	 * Reported as the age until setAgeChannel is called.
	 */
	private int ageChannel = -1;

	public void setAdultChannel(boolean adult) {
		this.adultChannel = adult;
		Log.d(TAG,"adultChannel=======" + adultChannel);
	}

	public void setAgeChannel(int age) {
		this.ageChannel =age;
		Log.d(TAG,"ageChannel=======" + ageChannel);
	}


	
	@Override
	public String callFunction(final Activity activity, int funcType) {
		Log.d(TAG, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		// 120: show the channel splash screen
		if (funcType == 120){
			// The cast throws ClassCastException if the caller passes any other kind of activity.
			QuickSdkSplashActivity splashActivity = ((QuickSdkSplashActivity) activity);
			Intent intent = new Intent(splashActivity, ChannelSplashActivity.class);
			// Request code 28191 matches the result code that ChannelSplashActivity sets when its
			// splash stops.
			splashActivity.startActivityForResult(intent, 28191);
		}
		// The same empty string is returned for every function type.
		return "";
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		Log.d(TAG, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);

		// Only 120 is reported as supported, even though type 105 is handled by the two
		// callFunctionWithParams methods.
		return funcType == 120;
	}
	
	
	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}
	
	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/**
	 * 获取认证信息回调
	 */
	private void getVerifiedInfo(Activity activity, BaseCallBack baseCallBack) {
		JSONObject object = new JSONObject();
		String uid = UserAdapter.getInstance().getUserInfo(activity)
				.getUID();
		boolean haveAuth = adultChannel ;
		int age = ageChannel ;
		boolean resumeGame = true;
		String other = "";

		// A JSONException is swallowed here, so the callback may receive a partly filled object.
		try {
			object.put("uid", uid);
			object.put("age", age);
			object.put("realName", haveAuth);
			object.put("resumeGame", resumeGame);
			object.put("other", other);
		} catch (JSONException e) {
		}
		if (baseCallBack != null) {

			Log.d(TAG, object.toString());

			baseCallBack.onSuccess(object);
		}

		// Runs whether or not a callback was given. Age -1 is stored as "-1", and an adult flag of
		// true is stored as "1".
		UserAdapter.getInstance().getUserInfo(activity).setRealName(haveAuth ? "1" : "0" );
		UserAdapter.getInstance().getUserInfo(activity).setAge(age + "" );
		Extend.getInstance().callPlugin(activity, 10086,
				UserAdapter.getInstance().getUserInfo(activity));
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... objects) {
		Log.d(TAG, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);

		// 105: report the verified (real name / age) info
		if (funcType == 105) {
			// Without a callback, only the user info and the plugin call take effect.
			getVerifiedInfo(activity, null);
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack baseCallBack, Object... objects) {
		Log.d(TAG, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);

		if (funcType == 105) {
			getVerifiedInfo(activity, baseCallBack);
		}
	}


}
