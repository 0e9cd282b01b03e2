package com.quicksdk.apiadapter.valvavo;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 角色数据校验: the adapters run every role the game hands over through here before it goes on.
 */
public class CheckGameRoleInfo {

    /**
     * Fills the fields the game left empty, so no empty value reaches the channel.
     */
    public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        Utiles.checkRoleInfo(gameRoleInfo, "0");
    }
}
