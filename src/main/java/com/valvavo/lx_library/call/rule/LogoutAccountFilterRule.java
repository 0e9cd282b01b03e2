/*
 * Requires a logged-in user through NeedLoginFilterRule. When the call ends, it clears the busy
 * flag and closes any open LxActivity that is not already finishing.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.channel.activity.LxActivity;

public class LogoutAccountFilterRule extends NeedLoginFilterRule {

    @Override
    public void onAfter() {
        super.onAfter();

        if(LxActivity.instance != null && !LxActivity.instance.isFinishing()) {
            LxActivity.instance.closeActivity();
        }
    }
}
