/*
 * Reports a cancelled pay dialog to the game: when the dialog is cancelled, the manager's
 * gameUiListener gets userCancelPay, and nothing is sent if no listener is set.
 */
package com.cytatec.game.util;

import android.content.DialogInterface;

/**
 * 取消支付弹窗关闭监听
 */
class CancelPayDialogListener implements DialogInterface.OnCancelListener {
    private final PayStyleCallback callback;

    CancelPayDialogListener(PayStyleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback.manager.gameUiListener != null) {
            callback.manager.gameUiListener.userCancelPay();
        }
    }
}
