/*
 * Creates a recharge order when the confirm button is pressed, using this listener's amount text
 * and the order details in PayStyleCallback. The button is disabled until PayOrderCallback gets a
 * reply. A WeChat choice without WeChat installed skips the request and opens the QR dialog
 * instead.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import api.ApiClient;
import api.RequestBuilder;

/**
 * 确认充值按钮监听
 */
class PayConfirmClickListener implements View.OnClickListener {
    final PayStyleCallback callback;
    final Button button;
    final Dialog dialog;
    final String amount;

    PayConfirmClickListener(PayStyleCallback callback, Button button, Dialog dialog, String amount) {
        this.callback = callback;
        this.button = button;
        this.dialog = dialog;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {
        button.setClickable(false);
        // Left empty when there is no coupon or the coupon's id is null.
        String couponId = "";
        if (callback.couponBean != null && callback.couponBean.getId() != null)
            couponId = callback.couponBean.getId() + "";
        if (StringUtils.isEqual("1", callback.manager.payType) && !LoginPayDialogManager.isWeChatInstalled(callback.manager.activity)) {
            dialog.dismiss();
            // The QR dialog uses callback.amount rather than this listener's amount, and gets an
            // empty order id since no order was made. The button is not re-enabled here.
            callback.manager.createQrPayDialogView(callback.amount, callback.serverId, callback.orderBody, callback.goodsName, callback.goodsDesc, callback.quantity, callback.unitPrice, callback.roleName, callback.roleLevel, callback.roleId, callback.cpOrderId, callback.extra, callback.couponBean, "");
        } else {
            // The amount string goes into the order unchanged.
            ApiClient.getService().generateOrder(RequestBuilder.buildFullOrderBody(callback.userBean.getUserID(), callback.serverId, amount, callback.orderBody, callback.goodsName, callback.goodsDesc, callback.quantity, callback.unitPrice, callback.userBean.getSubAccountId() + "", callback.roleName, callback.roleLevel, callback.roleId, callback.cpOrderId, callback.extra, callback.manager.payType, couponId, "0", "", "")).enqueue(new PayOrderCallback(this));
        }
    }
}
