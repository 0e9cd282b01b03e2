/*
 * Reports a role upload to the channel: success, or failure with a message.
 */
package com.valvavo.lx_library.channel.listener;

public interface ChannelUploadRoleCallback{
    //上传成功
    void onSuccess();
    //上传失败
    void onFailure(String msg);
}
