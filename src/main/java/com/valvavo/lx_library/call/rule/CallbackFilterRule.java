/*
 * Rejects a new call with a retry-later message while an earlier call is still marked busy between
 * onBefore and onAfter.
 */
package com.valvavo.lx_library.call.rule;

public class CallbackFilterRule extends FilterRule {

    /**
     * 是否服务器处理回调中
     */
    @Override
    public boolean filter(Object... objects) {
        if(isCalling) {
            setMsg("正在处理中，请稍后重试");
            return false;
        }
        return true;
    }

}
