/*
 * A mutable bean for the player's role: user id, role id, name, level and power, and the id and
 * name of its server. toString lists every field for logging.
 */
package com.valvavo.lx_library.model.role;

/**
 * 角色信息, sent to /user-role/upload-role.
 */
public class RoleInfo {
    /**
     * The user id is an int, so an unset id reads as 0, while every role field is a nullable
     * string.
     */
    private int userId;
    private String roleId;
    /**
     * Level and power are strings, so the game's values pass through without parsing.
     */
    private String roleLevel;
    private String roleName;
    private String rolePower;
    private String serverName;
    private String serverId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        // Plain concatenation prints null fields as the word null, and no field is quoted.
        return "RoleInfo{userId=" + userId + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", rolePower=" + rolePower + ", serverName=" + serverName + ", serverId=" + serverId + "}";
    }
}
