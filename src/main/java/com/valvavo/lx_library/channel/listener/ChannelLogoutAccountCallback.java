package com.valvavo.lx_library.channel.listener;

/**
 * 帐户注销回调
 */
public interface ChannelLogoutAccountCallback extends ChooseCallback {

}
