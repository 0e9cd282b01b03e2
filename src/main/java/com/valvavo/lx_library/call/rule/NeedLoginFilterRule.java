/*
 * Adds a login check to the timeout rule: a call passes only when no other call blocks it and
 * AppConfig holds a nonzero uid.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;

/**
 *所有登陆验证规则
 **/
public class NeedLoginFilterRule extends TimeoutFilterRule {
    @Override
    public boolean filter(Object... objects) {
        boolean passed = super.filter(objects);
        // Returns early so a blocked call is not also logged as a missing login.
        if(!passed) return false;

        // A uid of 0 counts as no logged-in user.
        if(AppConfig.getUid() == 0) {
            Logger.e("SDK未登录，请先登录");
            setMsg("SDK未登录，请先登录");
            passed = false;
        }

        return passed;
    }


}
