/*
 * Sends a cancelled pay dialog on to the game as userCancelPay on the manager's gameUiListener; if
 * no such listener is set, the cancel goes unreported.
 */
package com.cytatec.game.util;

import android.content.DialogInterface;

/**
 * 取消支付弹窗监听
 */
class CancelPayListener implements DialogInterface.OnCancelListener {
    private final PayStyleCallback callback;

    CancelPayListener(PayStyleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback.manager.gameUiListener != null) {
            callback.manager.gameUiListener.userCancelPay();
        }
    }
}
