// Stand-in for the QuickSDK host's logout notifier, which a game registers on QuickSDK.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
