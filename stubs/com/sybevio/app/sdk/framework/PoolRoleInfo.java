/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: a role report. callType: 1 enter, 2 create, 3 level up.
 */
package com.sybevio.app.sdk.framework;

public class PoolRoleInfo {
    private String callType;
    private long power;
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    private long roleCTime;
    private long roleChangeTime;
    private String custom;
    private String roleSex;
    private String partyName;
    private String roleType;
    private String vipLevel;
    private String diamond;
    private String moneyType;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleChangeTime(long roleChangeTime) {
        this.roleChangeTime = roleChangeTime;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setRoleSex(String roleSex) {
        this.roleSex = roleSex;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    @Override
    public String toString() {
        return "callType=" + callType + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverID=" + serverID + ", serverName=" + serverName + ", power=" + power
                + ", roleCTime=" + roleCTime + ", roleChangeTime=" + roleChangeTime + ", roleSex=" + roleSex
                + ", partyName=" + partyName + ", roleType=" + roleType + ", vipLevel=" + vipLevel
                + ", diamond=" + diamond + ", moneyType=" + moneyType + ", custom=" + custom;
    }
}
