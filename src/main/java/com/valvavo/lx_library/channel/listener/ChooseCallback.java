/*
 * Two-outcome choice result; each outcome carries a message string.
 */
package com.valvavo.lx_library.channel.listener;

public interface ChooseCallback {
    void onSuccess(String msg);

    void onCancel(String msg);
}
