/*
 * Reports channel initialization: success, or failure with a message.
 */
package com.valvavo.lx_library.channel.listener;

public interface ChannelInitCallback {
    //初始化成功
    void onSuccess();
    //初始化失败
    void onFailure(String msg);
}
