/*
 * Handles the server reply to an order made by the confirm button and routes it by the manager's
 * payType. A zero code closes the pay dialog. Then "1" launches the order string as a WeChat link,
 * falling back to a QR dialog. "99" and "66" store the order id and call notifyExternalPay. Every
 * other type goes to a hidden WebView. The button PayConfirmClickListener disabled is re-enabled
 * on success and on failure.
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

class PayOrderCallback extends RetrofitCallback<HttpResult<PayOrder>> {
    private final PayConfirmClickListener listener;

    PayOrderCallback(PayConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResult<PayOrder> result) {
        // Done before the code check, so a rejected order also frees the button.
        listener.button.setClickable(true);
        if (result.getCode() == 0) {
            // Dismissed before branching, so every accepted order closes the dialog whatever path
            // follows.
            listener.dialog.dismiss();
            PayOrder data = result.getResult();//支付订单参数
            if (StringUtils.isEqual("1", listener.callback.manager.payType)) {//微信支付
                // Registered before WeChat is launched, so it is in place even if the launch
                // throws.
                listener.callback.manager.registerPayReturnListener(data.getOrderId());
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getOrderStr()));
                    listener.callback.manager.activity.startActivity(intent);
                    // Set only once startActivity returns normally. A throw skips it and goes to
                    // the QR fallback.
                    LoginPayDialogManager.awaitingPayReturn = true;
                } catch (Exception e) {
                    //启动微信失败，生成二维码弹窗
                    listener.callback.manager.createQrPayDialogView(listener.callback.amount, listener.callback.serverId, listener.callback.orderBody, listener.callback.goodsName, listener.callback.goodsDesc, listener.callback.quantity, listener.callback.unitPrice, listener.callback.roleName, listener.callback.roleLevel, listener.callback.roleId, listener.callback.cpOrderId, listener.callback.extra, listener.callback.couponBean, data.getOrderId());
                    // Here the flag is cleared after the QR dialog is built, and the QR dialog
                    // gets the order id just created.
                    LoginPayDialogManager.awaitingPayReturn = false;
                }
            } else if (StringUtils.isEqual("99", listener.callback.manager.payType)) {//代币支付
                listener.callback.manager.externalOrderId = data.getOrderId();
                // Unlike the WeChat path, these two paths do not call registerPayReturnListener;
                // they leave the order id in externalOrderId for notifyExternalPay.
                listener.callback.manager.notifyExternalPay("db");
            } else if (StringUtils.isEqual("66", listener.callback.manager.payType)) {//平台币支付
                listener.callback.manager.externalOrderId = data.getOrderId();
                listener.callback.manager.notifyExternalPay("ptb");
            } else {
                // Any other code treats the order string as HTML. It loads in a hidden WebView
                // with JavaScript on, and PayUrlWebViewClient gets the order id.
                FrameLayout rootMask = ActivityHelper.getRootLayout(listener.callback.manager.activity);
                WebView webView = new WebView(listener.callback.manager.activity.getApplicationContext());
                webView.setVisibility(View.GONE);
                // The WebView must be attached to the activity's root layout to run, even though
                // it stays hidden.
                rootMask.addView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(listener.callback.manager.new PayUrlWebViewClient(data.getOrderId()));
                webView.loadDataWithBaseURL(null, data.getOrderStr(), "text/html", "utf-8", null);
            }
        } else {
            // The dialog stays open on a non-zero code. A null message shows as "null" because of
            // the appended "".
            ToastUtils.show(result.getMsg() + "");
        }
    }

    @Override
    public void onFailure(Call<HttpResult<PayOrder>> call, Throwable t) {
        super.onFailure(call, t);
        listener.button.setClickable(true);
    }
}
