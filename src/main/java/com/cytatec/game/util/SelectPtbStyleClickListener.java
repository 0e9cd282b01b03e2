/*
 * Switches the pay dialog to the platform-coin choice. It highlights the ptb tile, resets the
 * other three and keeps coupons visible with the balance panel hidden. payType becomes "66", which
 * both order callbacks send to notifyExternalPay("ptb"). The discount and price texts are then
 * refreshed.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 切换支付渠道监听
 */
class SelectPtbStyleClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final FrameLayout ptbBackground;
    private final FrameLayout wechatBackground;
    private final FrameLayout alipayBackground;
    private final FrameLayout dbBackground;
    private final LinearLayout couponPanel;
    private final LinearLayout balancePanel;
    private final TextView discountText;
    private final Float discountRate;
    private final TextView priceText;
    private final int priceFen;
    private final TextView payAmountText;

    SelectPtbStyleClickListener(PayStyleCallback callback, FrameLayout ptbBackground, FrameLayout wechatBackground, FrameLayout alipayBackground, FrameLayout dbBackground, LinearLayout couponPanel, LinearLayout balancePanel, TextView discountText, Float discountRate, TextView priceText, int priceFen, TextView payAmountText) {
        this.callback = callback;
        this.ptbBackground = ptbBackground;
        this.wechatBackground = wechatBackground;
        this.alipayBackground = alipayBackground;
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
        ptbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_pay_style_select_back"));
        wechatBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        alipayBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        dbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        // Unlike the token tile, this balance type keeps the coupon panel, so a chosen coupon id
        // still goes with the order.
        couponPanel.setVisibility(View.VISIBLE);
        balancePanel.setVisibility(View.GONE);
        callback.manager.payType = "66";
        // A rate of 90 shows as "9.0折". discountRate is unboxed here, so it must not be null.
        discountText.setText((discountRate / 10.0) + "折");
        // With priceFen 3000 both texts read "30.0元"; the discount is not applied to these
        // figures.
        priceText.setText((priceFen / 100.0) + "元");
        payAmountText.setText((priceFen / 100.0) + "元");
    }
}
