/*
 * On click, shows the radio button and hides the text view in its place. Repeated taps leave the
 * same state.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 显示单选框监听
 */
class ShowRadioClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final RadioButton radioButton;
    private final TextView textView;

    ShowRadioClickListener(PayStyleCallback callback, RadioButton radioButton, TextView textView) {
        this.callback = callback;
        this.radioButton = radioButton;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        radioButton.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }
}
