// Stand-in for the QuickSDK host's init notifier, which a game registers on QuickSDK.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
