/*
 * Switches the pay dialog to the token choice. It highlights the db tile, resets the other three,
 * hides the coupon panel and shows the balance panel. payType becomes "99", which both order
 * callbacks route to notifyExternalPay("db"). The discount reads "暂无", and the balance text shows
 * the style's token balance.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatec.game.bean.PayStyleBean;

import java.math.BigDecimal;

/**
 * 切换支付渠道监听
 */
class SelectDbStyleClickListener implements View.OnClickListener {
    private final PayStyleCallback callback;
    private final FrameLayout dbBackground;
    private final FrameLayout wechatBackground;
    private final FrameLayout alipayBackground;
    private final FrameLayout ptbBackground;
    private final LinearLayout couponPanel;
    private final LinearLayout balancePanel;
    private final TextView discountText;
    private final TextView priceText;
    private final BigDecimal priceDecimal;
    private final TextView payAmountText;
    private final PayStyleBean style;
    private final TextView balanceText;

    SelectDbStyleClickListener(PayStyleCallback callback, FrameLayout dbBackground, FrameLayout wechatBackground, FrameLayout alipayBackground, FrameLayout ptbBackground, LinearLayout couponPanel, LinearLayout balancePanel, TextView discountText, TextView priceText, BigDecimal priceDecimal, TextView payAmountText, PayStyleBean style, TextView balanceText) {
        this.callback = callback;
        this.dbBackground = dbBackground;
        this.wechatBackground = wechatBackground;
        this.alipayBackground = alipayBackground;
        this.ptbBackground = ptbBackground;
        this.couponPanel = couponPanel;
        this.balancePanel = balancePanel;
        this.discountText = discountText;
        this.priceText = priceText;
        this.priceDecimal = priceDecimal;
        this.payAmountText = payAmountText;
        this.style = style;
        this.balanceText = balanceText;
    }

    @Override
    public void onClick(View v) {
        dbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_pay_style_select_back"));
        wechatBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        alipayBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        ptbBackground.setBackgroundResource(ResourceUtils.getDrawableId("game_account_white_back"));
        // This is the only tile listener here that hides coupons and shows the balance panel.
        couponPanel.setVisibility(View.GONE);
        balancePanel.setVisibility(View.VISIBLE);
        callback.manager.payType = "99";
        discountText.setText("暂无");//折扣价格
        // intValue drops any fraction before the division, e.g. a price of 1299.7 shows as
        // "12.99元".
        priceText.setText((priceDecimal.intValue() / 100.0) + "元");
        payAmountText.setText((priceDecimal.intValue() / 100.0) + "元");
        // Only a positive balance is printed as it is; zero and negative balances both show as
        // "0代币".
        if (style.getDbBalance() > 0) {
            balanceText.setText(style.getDbBalance() + "代币");
        } else {
            balanceText.setText("0代币");
        }
    }
}
