/*
 * Guards a payment: it requires a logged-in user, a PayInfo whose user id matches AppConfig's play
 * id, and a non-empty order id and amount. After the call it clears the busy flag and closes any
 * open LxActivity.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.pay.PayInfo;

public class PayFilterRule extends NeedLoginFilterRule {

    @Override
    public boolean filter(Object... objects) {
        boolean passed = super.filter(objects);

        if(passed) {
            // Read only after the busy and login checks pass, so objects[0] must then be a
            // PayInfo; an empty array or another type throws.
            PayInfo payInfo = (PayInfo) objects[0];
            // The user id is checked before the order fields, so a wrong user reports only the
            // user message. In the next test, a null order id or amount must be caught before
            // isEmpty is called on it.
            if(payInfo.getUserId() != AppConfig.getPlayId()) {
                Logger.e("用户信息有误");
                setMsg("用户信息有误");
                passed = false;
            } else if (payInfo.getCpOrder() == null || payInfo.getCpOrder().isEmpty() || payInfo.getAmount() == null || payInfo.getAmount().isEmpty()){
                Logger.e("订单参数有误");
                setMsg("订单参数有误");
                passed = false;
            }
        }
        return passed;
    }

    @Override
    public void onAfter() {
        super.onAfter();

        if(LxActivity.instance != null && !LxActivity.instance.isFinishing()) {
            LxActivity.instance.closeActivity();
        }
    }
}
