/*
 * Plain mutable holder for the role data the game reports, read and written through getters and
 * setters with no checks. dataType tells which kind of report an instance is. The server id is an
 * int, while role id, level, vip and power are strings, and the two times are longs. Unset fields
 * stay null or 0.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * Role data submitted by the game; the channel forwards dataType 3 (enter game); 5 is sent on exit.
 */
public class UserExtraData {
    /**
     * Report kind. With the default 0 the instance matches neither 3 nor 5, so it must be set
     * before the data is passed on.
     */
    private int dataType;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as a string here, unlike PayParams, whose roleLevel is an int; code that copies one
     * into the other has to convert.
     */
    private String roleLevel;
    private String vip;
    private String power;
    private int roleGender;
    private int moneyNum;
    /**
     * A long with no unit stated in this class; the value is passed through as given.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
