// Stand-in for the QuickSDK host's exit notifier, which a game registers on QuickSDK.
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
