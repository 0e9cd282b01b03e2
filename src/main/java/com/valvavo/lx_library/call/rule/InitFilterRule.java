/*
 * Lets a call through only if the busy or timeout check passes and App reports that initialization
 * is done. An uninitialized SDK is only logged; no message is set.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.common.App;
import com.valvavo.lx_library.log.Logger;

/**
 *初始化验证规则
 **/
public class InitFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... objects) {
        boolean passed = super.filter(objects);

        if(passed) {
            if(!App.initialized()) {
                Logger.e("SDK未初始化，请先执行初始化SDK");
                passed = false;
            }
        }

        return passed;
    }
}
