/*
 * Plain bean with three fields, all null until their setters are called.
 */
package com.seldenix.component.bean;

/**
 * The current role of one account, kept by RoleInfoCacheManager under the uid.
 */
public class RoleCacheInfo {
    private String uid;
    private String userName;
    private RoleInfo roleInfo;

    public RoleCacheInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * Stores the given RoleInfo object itself, so later changes made to that object are also seen
     * through getRoleInfo.
     */
    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
