/*
 * Relays the host activity's lifecycle events to the MiddleSdk singleton, logging each one under a
 * channel-specific tag. onApplicationInit must run before anything else: it stores the application
 * context that getResId uses and builds TAG, which ExtendAdapter and PayAdapter copy into their
 * own fields when they are first created. onDestroy clears the stored context again. The
 * permission, configuration, focus and activity-start hooks are accepted but do nothing here.
 */
package com.quicksdk.apiadapter.valvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.valvavo.lx_library.channel.MiddleSdk;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Empty until onApplicationInit runs; adapters created before that keep the empty value,
     * because each copies it only once.
     */
    public static String TAG = "";
    /**
     * Static, so every getResId call shares it; it is null before onApplicationInit and again
     * after onDestroy.
     */
    private static Context mContext;

    /**
     * Resolves a resource id by name and type, such as "layout", in the app's own package. Android
     * returns 0 for a name it cannot find, and a null context here throws NullPointerException.
     */
    public static int getResId(String name, String kind) {
        return mContext.getResources().getIdentifier(name, kind,
                mContext.getPackageName());
    }

    public void onApplicationInit(Context context) {
        mContext = context;
        AppConfig appConfig = AppConfig.getInstance();
        // A channel name of "abc" yields the tag "channel.abc".
        String channelName = appConfig.getConfigValue("quicksdk_channel_name");
        TAG = "channel." + channelName;
        Log.i(TAG, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
        MiddleSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
        MiddleSdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        MiddleSdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        MiddleSdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
        MiddleSdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        MiddleSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        // The context is cleared before the call is forwarded, so getResId cannot be used again
        // until onApplicationInit stores a new one.
        mContext = null;
        MiddleSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        MiddleSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        MiddleSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
