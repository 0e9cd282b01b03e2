// Stand-in for the QuickSDK host's splash activity, from which the adapter starts the channel splash.
package com.quicksdk;

import android.app.Activity;

public class QuickSdkSplashActivity extends Activity {
}
