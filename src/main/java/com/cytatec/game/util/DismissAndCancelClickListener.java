/*
 * Closes the pay dialog when its close button is tapped, then tells the game through
 * gameUiListener that payment was cancelled; the notice is skipped when no listener is set.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭按钮监听
 */
class DismissAndCancelClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final Dialog dialog;

    DismissAndCancelClickListener(PayStyleCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback.manager.gameUiListener != null) {
            callback.manager.gameUiListener.userCancelPay();
        }
    }
}
