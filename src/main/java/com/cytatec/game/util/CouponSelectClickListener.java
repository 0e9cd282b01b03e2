package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

/**
 * 打开优惠券选择视图
 */
class CouponSelectClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final Dialog dialog;

    CouponSelectClickListener(PayStyleCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reopens coupon selection for the current amount and hands it the open pay dialog.
        // Nothing is dismissed here.
        callback.manager.createCouponSelectView(dialog, callback.amount);
    }
}
