package com.valvavo.lx_library.channel.view;

/**
 * Single-method callback; position is the only value passed back.
 */
public interface PopWindowClearCallback {
    void result(int position);
}
