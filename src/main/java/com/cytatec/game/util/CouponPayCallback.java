/*
 * Handles the server reply to an order made from the coupon pay button and routes it by the
 * manager's current payType. A zero code dismisses the pay dialog and then takes one of three
 * paths. The order string is opened as a WeChat link, with a QR dialog as fallback. For the two
 * balance types, the order id is handed to notifyExternalPay. Any other type renders the order
 * string as HTML in a hidden WebView. Every reply, success or failure, re-enables the pay button
 * that CouponPayClickListener disabled.
 */
package com.cytatec.game.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import api.RetrofitCallback;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;

import retrofit2.Call;

class CouponPayCallback extends RetrofitCallback<HttpResult<PayOrder>> {
    private final CouponPayClickListener listener;

    CouponPayCallback(CouponPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResult<PayOrder> result) {
        // Re-enabled before the code check, so the button works again after both accepted and
        // rejected orders; onFailure covers requests that got no reply.
        listener.payButton.setClickable(true);
        if (result.getCode() == 0) {
            final PayOrder data = result.getResult();
            listener.dialog.dismiss();
            if (StringUtils.isEqual("1", listener.callback.manager.payType)) {//微信支付
                // Registered before the launch, so it is in place whether the launch below
                // succeeds or throws.
                listener.callback.manager.registerPayReturnListener(data.getOrderId());
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getOrderStr()));
                    listener.callback.manager.activity.startActivity(intent);
                    // Only reached when startActivity did not throw, so the flag is true only when
                    // a handler for the link was started.
                    LoginPayDialogManager.awaitingPayReturn = true;
                } catch (Exception e) {
                    // If no activity can handle the link, startActivity throws. The QR dialog then
                    // gets this real order id, not the empty id CouponPayClickListener passes when
                    // WeChat is missing.
                    LoginPayDialogManager.awaitingPayReturn = false;
                    //启动微信失败，生成二维码弹窗
                    listener.callback.manager.createQrPayDialogView(listener.callback.amount, listener.callback.serverId, listener.callback.orderBody, listener.callback.goodsName, listener.callback.goodsDesc, listener.callback.quantity, listener.callback.unitPrice, listener.callback.roleName, listener.callback.roleLevel, listener.callback.roleId, listener.callback.cpOrderId, listener.callback.extra, listener.callback.couponBean, data.getOrderId());
                }
            } else if (StringUtils.isEqual("66", listener.callback.manager.payType)) {//平台币支付
                listener.callback.manager.externalOrderId = data.getOrderId();
                // The tags "ptb" and "db" passed here follow the payType labels, 66 and 99, given
                // in the comments above.
                listener.callback.manager.notifyExternalPay("ptb");
            } else if (StringUtils.isEqual("99", listener.callback.manager.payType)) {//代币支付
                listener.callback.manager.externalOrderId = data.getOrderId();
                listener.callback.manager.notifyExternalPay("db");
            } else {
                FrameLayout rootMask = ActivityHelper.getRootLayout(listener.callback.manager.activity);
                WebView webView = new WebView(listener.callback.manager.activity.getApplicationContext());
                webView.setVisibility(View.GONE);
                rootMask.addView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                // Unlike PayOrderCallback, this path also records the order id in externalOrderId,
                // in addition to passing it to PayUrlWebViewClient.
                listener.callback.manager.externalOrderId = data.getOrderId();
                webView.setWebViewClient(listener.callback.manager.new PayUrlWebViewClient(data.getOrderId()));
                webView.loadDataWithBaseURL(null, data.getOrderStr(), "text/html", "utf-8", null);
            }
        } else {
            // A non-zero code leaves the dialog open. Appending "" turns a null message into the
            // text "null".
            ToastUtils.show(result.getMsg() + "");
        }
    }

    @Override
    public void onFailure(Call<HttpResult<PayOrder>> call, Throwable t) {
        super.onFailure(call, t);
        listener.payButton.setClickable(true);
    }
}
