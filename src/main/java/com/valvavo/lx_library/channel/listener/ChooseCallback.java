package com.valvavo.lx_library.channel.listener;

public interface ChooseCallback {
    void onSuccess(String index);

    void onCancel(String err);
}
