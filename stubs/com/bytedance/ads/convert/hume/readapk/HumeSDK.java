// Stand-in for the ad-attribution SDK's APK channel reader: no channel here.
package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
