// Stand-in for the QuickSDK host's error collector; it has no report server, so it logs.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

    public static void reportError(Throwable e, ExNode node) {
        Log.e("QuickSDK", "reportError " + node, e);
    }
}
