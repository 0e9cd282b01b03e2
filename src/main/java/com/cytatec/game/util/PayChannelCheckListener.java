/*
 * Maps the checked button of the pay-channel radio group to the manager's payType string. The
 * order listeners later send this string with the order and branch on it.
 */
package com.cytatec.game.util;

import android.widget.RadioGroup;

import com.cytatec.game.bean.PayStyleBean;

/**
 * 充值渠道选择监听
 */
class PayChannelCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final PayStyleCallback callback;
    private final PayStyleBean style;

    PayChannelCheckListener(PayStyleCallback callback, PayStyleBean style) {
        this.callback = callback;
        this.style = style;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Resource ids are looked up by name on each change, so these names must match the
        // layout's button ids.
        if (checkedId == ResourceUtils.getResourceId("id", "game_rb_pay_wexin")) {
            // Entries 0 and 1 of the style's channel list are read, so the list must hold at least
            // two entries when either of these buttons is checked.
            callback.manager.payType = String.valueOf(style.getChannels().get(0));//微信支付
        } else if (checkedId == ResourceUtils.getResourceId("id", "game_rb_pay_alipay")) {
            callback.manager.payType = String.valueOf(style.getChannels().get(1));//支付宝
        } else if (checkedId == ResourceUtils.getResourceId("id", "game_rb_pay_db")) {
            callback.manager.payType = "99";//代币支付
        } else if (checkedId == ResourceUtils.getResourceId("id", "game_rb_pay_PTB")) {
            // A checked id matching none of the four buttons leaves payType as it was.
            callback.manager.payType = "66";//平台币支付
        }
    }
}
