package com.cytatec.game.util;

import android.content.Context;
import android.util.Log;

import com.cytatec.game.BuildConfig;
import com.cytatec.game.GameSDK;

/**
 * The SDK's log sink (quiet unless BuildConfig.DEBUG) and the store of the init config the server
 * sends.
 */
public class ConfigStore {
    private static final String TAG = "GameSDK";
    private static final String CONFIG_KEY = "init_config";

    /**
     * Keeps the decrypted init config in SpUtils' preferences file; null (a failed decrypt)
     * removes it.
     */
    public static void save(String config) {
        GameSDK.getInstance().getContext().getSharedPreferences(SpUtils.CONFIG_NAME, Context.MODE_PRIVATE)
                .edit().putString(CONFIG_KEY, config).apply();
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void logError(String msg) {
        e(TAG, msg);
    }
}
