/*
 * Switches the pay dialog to the Alipay choice. It highlights the Alipay tile, resets the other
 * three, shows the coupon panel and hides the balance panel. Then it sets payType and refreshes
 * the discount and price texts. The WeChat and platform-coin listeners follow the same steps with
 * their own tile and payType; the token listener hides the coupon panel instead.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 切换支付渠道监听
 */
class SelectAlipayStyleClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final FrameLayout alipayBackground;
    private final FrameLayout wechatBackground;
    private final FrameLayout ptbBackground;
    private final FrameLayout dbBackground;
    private final LinearLayout couponPanel;
    private final LinearLayout balancePanel;
    private final TextView discountText;
    private final Float discountRate;
    private final TextView priceText;
    private final int priceFen;
    private final TextView payAmountText;

    SelectAlipayStyleClickListener(PayStyleCallback callback, FrameLayout alipayBackground, FrameLayout wechatBackground, FrameLayout ptbBackground, FrameLayout dbBackground, LinearLayout couponPanel, LinearLayout balancePanel, TextView discountText, Float discountRate, TextView priceText, int priceFen, TextView payAmountText) {
        this.callback = callback;
        this.alipayBackground = alipayBackground;
        this.wechatBackground = wechatBackground;
        this.ptbBackground = ptbBackground;
        this.dbBackground = dbBackground;
        this.couponPanel = couponPanel;
        this.balancePanel = balancePanel;
        this.discountText = discountText;
        this.discountRate = discountRate;
        this.priceText = priceText;
        this.priceFen = priceFen;
        this.payAmountText = payAmountText;
    }

    @Override
    public void onClick(View v) {
        alipayBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_pay_style_select_back"));
        wechatBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        ptbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        dbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        couponPanel.setVisibility(View.VISIBLE);
        balancePanel.setVisibility(View.GONE);
        // "0" matches none of the WeChat or balance checks in PayOrderCallback and
        // CouponPayCallback, so orders made with it take their hidden WebView branch.
        callback.manager.payType = "0";
        // The rate is shown divided by ten, e.g. 85 becomes "8.5折". discountRate must be non-null
        // or unboxing it throws.
        discountText.setText((discountRate / 10.0) + "折");
        // The price is held in fen, e.g. 1250 shows as "12.5元" and 1200 as "12.0元". Both texts
        // show the same figure.
        priceText.setText((priceFen / 100.0) + "元");
        payAmountText.setText((priceFen / 100.0) + "元");
    }
}
