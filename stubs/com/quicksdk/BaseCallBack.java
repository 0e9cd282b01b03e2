// Stand-in for the QuickSDK host's callback for extend functions called with a callback.
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {

    void onSuccess(JSONObject result);
}
