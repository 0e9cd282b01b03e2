/*
 * Lets a blocked call through anyway once the busy call has run longer than AppConfig's
 * CALL_TIMEOUT. This allows a new request when the earlier one never came back.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.config.AppConfig;

public class TimeoutFilterRule extends CallbackFilterRule {
    /**
     * 服务器调用时间，主要用于长时间没有返回进行新请求操作
     */
    private long mCallTime;

    @Override
    public void onBefore() {
        super.onBefore();

        // Until the first onBefore this is 0, but isCalling is then false too, so filter passes
        // anyway.
        mCallTime = System.currentTimeMillis();
    }

    @Override
    public boolean filter(Object... objects) {
        boolean passed = super.filter(objects);

        //在10秒内没有回复，让后在继续进行下一次请求
        if(!passed && (System.currentTimeMillis() - mCallTime) > AppConfig.Constance.CALL_TIMEOUT) {
            // Take CALL_TIMEOUT as T ms and onBefore at time t. A filter at t + T is still
            // blocked, and one at t + T + 1 passes. isCalling stays true here; only onAfter clears
            // it.
            return true;
        }

        return passed;
    }

}
