/*
 * Plain holder for one game role: its id, name, level, server id and name, and creation time. All
 * are kept as text with no parsing or checks, so a level or time is compared or shown only as the
 * string the game passed in. RoleInfoCacheManager hands it out through
 * RoleCacheInfo.getRoleInfo().
 */
package com.seldenix.component.bean;

/**
 * 角色信息; every field is text as the game reports it.
 */
public class RoleInfo {
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String roleCreateTime;

    /**
     * Public no-argument constructor, so JSON binders can create the object before filling it
     * through the setters; every field starts null.
     */
    public RoleInfo() {
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
