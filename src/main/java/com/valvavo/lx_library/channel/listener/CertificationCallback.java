/*
 * Reports the certification result: success, failure with a message, or cancel.
 */
package com.valvavo.lx_library.channel.listener;

public interface CertificationCallback {
    void onSuccess();
    void onFailed(String message);
    void onCanceled();
}
