// Stand-in for the QuickSDK host's error-report node: which adapter call an error came from.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
