/*
 * Channel payment result: success with an untyped object, failure, or cancel.
 */
package com.valvavo.lx_library.channel.listener;

public interface ChannelPayCallback {
    void onSuccess(Object object);

    void onFailure(String msg);

    void onCancel();
}
