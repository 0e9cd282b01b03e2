/*
 * On click, asks the PayStyleCallback's manager to open coupon selection for the callback's
 * amount, read at click time, and passes along the pay dialog given at construction without
 * dismissing it.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

/**
 * 打开优惠券选择视图
 */
class DiscountCouponSelectClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final Dialog dialog;

    DiscountCouponSelectClickListener(PayStyleCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.manager.createCouponSelectView(dialog, callback.amount);
    }
}
