/*
 * Extends the timeout rule with a step after the call: once the busy flag clears, the current
 * LxActivity is closed if one is open and not already finishing.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.channel.activity.LxActivity;

public class ExitFilterRule extends TimeoutFilterRule {

    @Override
    public void onAfter() {
        super.onAfter();

        if(LxActivity.instance != null && !LxActivity.instance.isFinishing()) {
            LxActivity.instance.closeActivity();
        }
    }
}
