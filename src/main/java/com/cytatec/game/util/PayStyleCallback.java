/*
 * Turns the server's pay-channel reply into the payment dialog the player sees. On a zero result
 * code it picks one of two layouts by the discount flag. The discount layout cuts the price by the
 * coupon and then by the discount rate. The plain radio layout shows the amount minus the coupon
 * and prunes the balance channels from the channel list before laying out the online-pay buttons.
 * Prices are integer cents throughout and are divided by 100 only for display. The callback sets
 * the manager's payType to "1" or "0" for the layout it opens, then passes itself, the views and
 * the computed values to the click and check listeners it attaches.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;

import java.math.BigDecimal;

import api.RetrofitCallback;
import retrofit2.Call;

/**
 * Retrofit callback holding one order's details as final fields; the listeners it creates receive
 * this instance to read them.
 */
class PayStyleCallback extends RetrofitCallback<HttpResult<PayStyleBean>> {
    /**
     * Order total in cents as a decimal integer string; both layouts parse it with
     * Integer.parseInt and subtract the coupon in cents.
     */
    final String amount;
    /**
     * May be null; when present, its money is a yuan string such as "2.1" that is converted to
     * cents before use.
     */
    final UserCouponBean.DataBean couponBean;
    final String serverId;
    final String orderBody;
    final String goodsDesc;
    final String roleName;
    final String roleLevel;
    final String roleId;
    final String cpOrderId;
    final String extra;
    /**
     * Supplies the activity that hosts both dialogs and receives the payType flag.
     */
    final LoginPayDialogManager manager;
    /**
     * Unit price in cents as an integer string; only the discount layout reads it, multiplied by
     * quantity, for the list price.
     */
    final String unitPrice;
    final String quantity;
    final String goodsName;
    /**
     * Its coupon flag decides, in both layouts, whether the coupon row is shown.
     */
    final UserBean userBean;

    PayStyleCallback(LoginPayDialogManager manager, UserBean user, String amount, UserCouponBean.DataBean coupon, String goodsName, String unitPrice, String quantity, String serverId, String orderBody, String goodsDesc, String roleName, String roleLevel, String roleId, String cpOrderId, String extra) {
        this.manager = manager;
        this.userBean = user;
        this.amount = amount;
        this.couponBean = coupon;
        this.goodsName = goodsName;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.serverId = serverId;
        this.orderBody = orderBody;
        this.goodsDesc = goodsDesc;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleId = roleId;
        this.cpOrderId = cpOrderId;
        this.extra = extra;
    }

    @Override
    public void onSuccess(HttpResult<PayStyleBean> result) {
        // Any nonzero code opens no dialog and only shows the server message as a toast.
        if (result.getCode() == 0) {
            PayStyleBean data = result.getResult();
            // A discount flag of 1 opens the discount layout with four pay-method rows; any other
            // value opens the plain radio layout.
            if (data.getIsOpenDiscount() == 1) {
                Float discountRate = data.getDiscountRate();
                // Every view here is found by name through ResourceUtils, so each layout and id
                // string below must exist in the packaged resources under exactly that name.
                Dialog dialog = new Dialog(this.manager.activity, ResourceUtils.getStyleId("CommDialog"));
                dialog.setOnCancelListener(new CancelPayDialogListener(this));
                dialog.setContentView(ResourceUtils.getResourceId("layout", "game_dialog_pay_discount"));
                // Marks the discount layout as the open one; the plain branch sets "0" instead.
                this.manager.payType = "1";
                FrameLayout flClose = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_close_discount"));
                TextView tvItemName = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_item_name_discount"));
                TextView tvItemPrice = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_item_price_discount"));
                TextView discount = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_item_discount"));
                TextView realPrice = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_item_real_discount"));
                TextView realPay = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_item_real_pay_discount"));
                FrameLayout flPayWechat = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_pay_wechat_discount"));
                FrameLayout flPayAli = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_pay_alipay_discount"));
                FrameLayout flPayPtb = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_pay_PTB_discount"));
                FrameLayout flPayDb = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_pay_db_discount"));
                TextView tvPayImm = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_game_pay_imm"));
                LinearLayout userCoupon = (LinearLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "ll_game_user_coupon"));
                TextView tvUserCoupon = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_game_user_coupon"));
                LinearLayout llDiscountBili = (LinearLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "ll_discount_bili"));
                LinearLayout llDbBalance = (LinearLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "ll_db_balance"));
                TextView tvItemDbBalance = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_item_db_balance"));
                RelativeLayout rlPayStyle = (RelativeLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "rl_pay_style"));
                // In portrait the width change is deferred to a runnable posted on the pay-style
                // row; in landscape the width is fixed at 400dp.
                if (this.manager.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rlPayStyle.post(new LayoutWidthRunnable(this, rlPayStyle, flPayDb));
                } else {
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = ActivityHelper.dpToPx(this.manager.activity, 400.0f);
                    window.setAttributes(lp);
                }
                dialog.show();
                // The coupon row depends on the user's flag, not on the pay-style reply.
                if (this.userBean.getIsCoupon() == 1) {
                    // A hidden row is GONE, so it takes no space.
                    userCoupon.setVisibility(View.VISIBLE);
                } else {
                    userCoupon.setVisibility(View.GONE);
                }
                // channel 99 is the token (代币) balance
                if (data.getChannels().contains(99)) {
                    flPayDb.setVisibility(View.VISIBLE);
                } else {
                    flPayDb.setVisibility(View.GONE);
                }
                userCoupon.setOnClickListener(new DiscountCouponSelectClickListener(this, dialog));
                // amounts are handled in cents
                int cp = 0;
                // With no coupon, or no coupon money, cp stays 0 and the full amount is
                // discounted.
                if (!(this.couponBean == null || this.couponBean.getMoney() == null)) {
                    // Converts the coupon from yuan to cents, rounding: "2.1" gives 210.
                    cp = Math.round(Float.valueOf(this.couponBean.getMoney()).floatValue() * 100.0f);
                }
                // The rate is the percentage of the price that is paid: 80 becomes 0.8, so the
                // player pays 80 percent. BigDecimal.valueOf goes through Double.toString, so 0.8
                // enters the product as exactly 0.8 rather than as its binary approximation.
                double discValue = discountRate.floatValue() / 100.0d;
                BigDecimal b1 = BigDecimal.valueOf(discValue);
                // The coupon is subtracted before the discount. Both operands are ints, so
                // Math.ceil changes nothing and the BigDecimal holds a whole number of cents.
                BigDecimal amountTemp = new BigDecimal(Math.ceil(Integer.parseInt(this.amount) - cp));
                // intValue truncates toward zero. Example: amount "1000" with coupon "2.1" gives
                // cp 210 and amountTemp 790; a rate of 80 gives 790 x 0.8 = 632 cents, shown as
                // 6.32元.
                int realValue = amountTemp.multiply(b1).intValue();
                // Concatenating with "" turns a null goods name into the text "null".
                tvItemName.setText("" + this.goodsName);
                int unitPrice = Integer.parseInt(this.unitPrice);
                // The list price is quantity times unit price, not amount, so it shows the price
                // before coupon and discount: 2 x 500 cents shows 10.0元.
                tvItemPrice.setText(Integer.valueOf(this.quantity).intValue() * unitPrice / 100.0d + "元");
                // Turns the percentage into the tenths form used in the label, so a rate of 80
                // shows 8.0折.
                discount.setText(discountRate.floatValue() / 10.0d + "折");
                // Both price labels start with the discounted value; the pay-style listeners
                // receive these views together with realValue.
                realPrice.setText(realValue / 100.0d + "元");
                realPay.setText(realValue / 100.0d + "元");
                // Without a coupon, the coupon label keeps the text from its layout.
                if (!(this.couponBean == null || this.couponBean.getMoney() == null)) {
                    tvUserCoupon.setText(new StringBuilder("-").append(this.couponBean.getMoney()).append("元").toString());
                }
                // Each pay row's listener gets its own row first and the other three rows after
                // it, plus the rate, the label views and the discounted price.
                flPayWechat.setOnClickListener(new SelectWechatStyleClickListener(this, flPayWechat, flPayAli, flPayPtb, flPayDb, llDiscountBili, llDbBalance, discount, discountRate, realPrice, realValue, realPay));
                flPayAli.setOnClickListener(new SelectAlipayStyleClickListener(this, flPayAli, flPayWechat, flPayPtb, flPayDb, llDiscountBili, llDbBalance, discount, discountRate, realPrice, realValue, realPay));
                flPayPtb.setOnClickListener(new SelectPtbStyleClickListener(this, flPayPtb, flPayWechat, flPayAli, flPayDb, llDiscountBili, llDbBalance, discount, discountRate, realPrice, realValue, realPay));
                // The token row's listener gets amountTemp, the coupon-reduced price before the
                // discount, plus the channel data and the balance label, instead of the rate and
                // realValue.
                flPayDb.setOnClickListener(new SelectDbStyleClickListener(this, flPayDb, flPayWechat, flPayAli, flPayPtb, llDiscountBili, llDbBalance, discount, realPrice, amountTemp, realPay, data, tvItemDbBalance));
                flClose.setOnClickListener(new DismissAndCancelClickListener(this, dialog));
                // The pay button's listener receives realValue, the discounted cents computed
                // above.
                tvPayImm.setOnClickListener(new CouponPayClickListener(this, tvPayImm, dialog, realValue));
            } else {
                // Marks the plain layout as the open one.
                this.manager.payType = "0";
                Dialog dialog = new Dialog(this.manager.activity, ResourceUtils.getStyleId("CommDialog"));
                dialog.setOnCancelListener(new CancelPayListener(this));
                dialog.setContentView(ResourceUtils.getResourceId("layout", "game_dialog_pay"));
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ActivityHelper.dpToPx(this.manager.activity, 300.0f);
                window.setAttributes(lp);
                dialog.show();
                TextView money = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_money"));
                Button btnPay = (Button) dialog.findViewById(ResourceUtils.getResourceId("id", "btn_pay"));
                FrameLayout flUserCoupon = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_pay_user_coupon"));
                if (this.userBean.getIsCoupon() == 1) {
                    flUserCoupon.setVisibility(View.VISIBLE);
                } else {
                    flUserCoupon.setVisibility(View.GONE);
                }
                flUserCoupon.setOnClickListener(new CouponSelectClickListener(this, dialog));
                RadioButton rbWX = (RadioButton) dialog.findViewById(ResourceUtils.getResourceId("id", "game_rb_pay_wexin"));
                RadioButton rbAli = (RadioButton) dialog.findViewById(ResourceUtils.getResourceId("id", "game_rb_pay_alipay"));
                RadioButton rbDb = (RadioButton) dialog.findViewById(ResourceUtils.getResourceId("id", "game_rb_pay_db"));
                RadioButton rbPTb = (RadioButton) dialog.findViewById(ResourceUtils.getResourceId("id", "game_rb_pay_PTB"));
                TextView tvMore = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "game_rb_pay_more"));
                TextView tvCoupon = (TextView) dialog.findViewById(ResourceUtils.getResourceId("id", "tv_game_pay_coupon"));
                // Both online-pay buttons and the "more" link start hidden and only the channel
                // count below brings them back, so if no channels remain after pruning, none of
                // them is shown.
                rbWX.setVisibility(View.GONE);
                rbAli.setVisibility(View.GONE);
                tvMore.setVisibility(View.GONE);
                if (!(this.couponBean == null || this.couponBean.getMoney() == null)) {
                    tvCoupon.setText(new StringBuilder("-").append(this.couponBean.getMoney()).append("元").toString());
                }
                // balance channels (99 token, 66 platform currency) are taken out of the list
                if (data.getChannels().contains(99)) {
                    // A zero balance hides the token button even though the channel is offered.
                    if (data.getDbBalance() > 0.0f) {
                        rbDb.setVisibility(View.VISIBLE);
                        rbDb.setText("代币（剩余" + data.getDbBalance() + "代币)");
                    } else {
                        rbDb.setVisibility(View.GONE);
                    }
                    // indexOf returns an int, so this calls remove(int index) and deletes the
                    // entry at that position rather than looking up an Integer; only the first 99
                    // is removed. Pruning keeps balance channels out of the count and the loop
                    // below.
                    data.getChannels().remove(data.getChannels().indexOf(99));
                } else {
                    rbDb.setVisibility(View.GONE);
                }
                // Channel 66 is pruned the same way, with the platform-currency balance deciding
                // whether its button shows.
                if (data.getChannels().contains(66)) {
                    if (data.getPtbBalance() > 0.0f) {
                        rbPTb.setVisibility(View.VISIBLE);
                        rbPTb.setText("平台币（剩余" + data.getPtbBalance() + "平台币)");
                    } else {
                        rbPTb.setVisibility(View.GONE);
                    }
                    data.getChannels().remove(data.getChannels().indexOf(66));
                } else {
                    rbPTb.setVisibility(View.GONE);
                }
                // After pruning, one channel shows a single button, and two or more show the first
                // button plus the "more" link.
                if (data.getChannels().size() == 1) {
                    rbWX.setVisibility(View.VISIBLE);
                    rbAli.setVisibility(View.GONE);
                    tvMore.setVisibility(View.GONE);
                } else if (data.getChannels().size() >= 2) {
                    rbWX.setVisibility(View.VISIBLE);
                    rbAli.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                }
                // Only positions 0 and 1 are styled: position 0 goes to rbWX and position 1 to
                // rbAli, whatever their names say. Channel value 0 gets the alipay icon and label,
                // and any other value gets the wechat ones. Example: channels [0, 1] after pruning
                // put alipay on rbWX and wechat on rbAli. Positions past 1 get no button.
                Drawable drawable = null;
                int i = 0;
                while (i < data.getChannels().size()) {
                    if (i == 0) {
                        if ((data.getChannels().get(i)).intValue() == 0) {
                            drawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_alipay"));
                            // setCompoundDrawables draws with the bounds already set, so each
                            // drawable is sized to its minimum size first; the selection mark goes
                            // on the right side.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selectDrawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_way_sel"));
                            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
                            rbWX.setCompoundDrawables(drawable, null, selectDrawable, null);
                            rbWX.setText("支付宝");
                        } else {
                            drawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_wechat"));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selectDrawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_way_sel"));
                            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
                            rbWX.setCompoundDrawables(drawable, null, selectDrawable, null);
                            rbWX.setText("微信");
                        }
                    } else if (i == 1) {
                        if ((data.getChannels().get(i)).intValue() == 0) {
                            drawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_alipay"));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selectDrawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_way_sel"));
                            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
                            rbAli.setCompoundDrawables(drawable, null, selectDrawable, null);
                            rbAli.setText("支付宝");
                        } else {
                            drawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_wechat"));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selectDrawable = this.manager.activity.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_way_sel"));
                            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
                            rbAli.setCompoundDrawables(drawable, null, selectDrawable, null);
                            rbAli.setText("微信");
                        }
                    }
                    i++;
                }
                ((RadioGroup) dialog.findViewById(ResourceUtils.getResourceId("id", "game_rg_pay_way"))).setOnCheckedChangeListener(new PayChannelCheckListener(this, data));
                // The "more" link receives rbAli, the second channel's button, which the code
                // above leaves hidden in every case.
                tvMore.setOnClickListener(new ShowRadioClickListener(this, rbAli, tvMore));
                FrameLayout close = (FrameLayout) dialog.findViewById(ResourceUtils.getResourceId("id", "fl_close"));
                // Converts the coupon to cents the same way as the discount layout does; this
                // layout applies no discount rate.
                int cp = 0;
                if (!(this.couponBean == null || this.couponBean.getMoney() == null)) {
                    cp = Math.round(Float.valueOf(this.couponBean.getMoney()).floatValue() * 100.0f);
                }
                // An empty or null amount leaves the price at "0". Otherwise the price is amount
                // minus coupon in cents, kept as a string. Example: "1000" with coupon "2.1" gives
                // "790", shown as ￥7.9.
                String price = "0";
                if (!TextUtils.isEmpty(this.amount)) {
                    price = "" + (Integer.parseInt(this.amount) - cp);
                }
                money.setText(new StringBuilder("￥").append(Integer.parseInt(price) / 100.0d).toString());
                btnPay.setText("立即支付¥" + (Integer.parseInt(price) / 100.0d));
                close.setOnClickListener(new DismissCancelClickListener(this, dialog));
                // The confirm listener receives the price as that cents string.
                btnPay.setOnClickListener(new PayConfirmClickListener(this, btnPay, dialog, price));
            }
        } else {
            ToastUtils.show("" + result.getMsg());
        }
    }

    /**
     * Delegates unchanged to RetrofitCallback's failure handling.
     */
    @Override
    public void onFailure(Call<HttpResult<PayStyleBean>> call, Throwable t) {
        super.onFailure(call, t);
    }
}
