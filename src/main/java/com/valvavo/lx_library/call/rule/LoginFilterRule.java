/*
 * Passes a call once the timeout check passes and AppConfig reports a successful init, and sets a
 * message when init has not succeeded. After the call it closes the current LxActivity if one is
 * open and not already finishing.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;

public class LoginFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... objects) {
        boolean passed = super.filter(objects);

        if(passed) {
            if(!AppConfig.isInitSuccess()) {
                Logger.e("SDK未初始化，请先执行初始化SDK");
                setMsg("SDK未初始化，请先执行初始化SDK");
                passed = false;
            }
        }

        return passed;
    }

    @Override
    public void onAfter() {
        // super.onAfter runs first, so the busy flag is cleared before the activity close is
        // attempted.
        super.onAfter();

        if(LxActivity.instance != null && !LxActivity.instance.isFinishing()) {
            LxActivity.instance.closeActivity();
        }
    }
}
