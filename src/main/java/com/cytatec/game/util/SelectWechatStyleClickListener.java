/*
 * Switches the pay dialog to WeChat. It highlights the WeChat tile, resets the other three, shows
 * coupons, hides the balance panel and sets payType to "1". With that value, the confirm and
 * coupon listeners check whether WeChat is installed, and their callbacks open the order string as
 * a link.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 切换支付渠道监听
 */
class SelectWechatStyleClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final FrameLayout wechatBackground;
    private final FrameLayout alipayBackground;
    private final FrameLayout ptbBackground;
    private final FrameLayout dbBackground;
    private final LinearLayout couponPanel;
    private final LinearLayout balancePanel;
    private final TextView discountText;
    private final Float discountRate;
    private final TextView priceText;
    private final int priceFen;
    private final TextView payAmountText;

    SelectWechatStyleClickListener(PayStyleCallback callback, FrameLayout wechatBackground, FrameLayout alipayBackground, FrameLayout ptbBackground, FrameLayout dbBackground, LinearLayout couponPanel, LinearLayout balancePanel, TextView discountText, Float discountRate, TextView priceText, int priceFen, TextView payAmountText) {
        this.callback = callback;
        this.wechatBackground = wechatBackground;
        this.alipayBackground = alipayBackground;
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
        wechatBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_pay_style_select_back"));
        alipayBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        ptbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        dbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        couponPanel.setVisibility(View.VISIBLE);
        balancePanel.setVisibility(View.GONE);
        // "1" makes the order listeners open the QR dialog without an order when WeChat is not
        // installed.
        callback.manager.payType = "1";
        // The rate is shown as tenths, e.g. 75 becomes "7.5折".
        discountText.setText((discountRate / 10.0) + "折");
        // The price in fen is divided by 100.0, so 1999 shows as "19.99元" on both texts.
        priceText.setText((priceFen / 100.0) + "元");
        payAmountText.setText((priceFen / 100.0) + "元");
    }
}
