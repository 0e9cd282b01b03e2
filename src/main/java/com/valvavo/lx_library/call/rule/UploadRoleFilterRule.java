/*
 * Guards a role upload: it requires a logged-in user and a RoleInfo whose user id matches
 * AppConfig's play id. After the call it clears the busy flag and closes any open LxActivity that
 * is not finishing.
 */
package com.valvavo.lx_library.call.rule;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.role.RoleInfo;

public class UploadRoleFilterRule extends NeedLoginFilterRule {

    @Override
    public boolean filter(Object... objects) {
        boolean passed = super.filter(objects);

        if(passed) {
            // Read only once the busy and login checks pass; objects[0] must then be a RoleInfo,
            // or the cast or index throws.
            RoleInfo roleInfo = (RoleInfo) objects[0];
            // Only the user id is compared; no other role field is validated here.
            if(roleInfo.getUserId() != AppConfig.getPlayId()) {
                Logger.e("用户信息有误");
                setMsg("用户信息有误");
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
