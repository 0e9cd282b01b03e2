// Stand-in for the QuickSDK host's Extend, which passes channel data on to the host's plugins.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    // No plugins are installed in this stand-in, so the call is only logged.
    public void callPlugin(Activity activity, int pluginType, UserInfo userInfo) {
        Log.d("QuickSDK", "callPlugin " + pluginType + " uid=" + (userInfo == null ? null : userInfo.getUID()));
    }
}
