/*
 * Holds the values the game reports about a role, which U8Sdk.submitExtraData passes to the
 * channel plug-in unchanged. Setters exist for actionType, identity, level, server, power and
 * creation time. The remaining fields have getters only, so a RoleData built through this class
 * leaves them at 0 or null.
 */
package com.rennotix.sdk;

/**
 * Role report from the game (the SdkApi's extra data). actionType says what happened: 2 create,
 * 3 enter, 4 level up, 11 enter with a {"power":n} custom text, 30 purchase with a
 * {"price":..,"charge":..} custom text.
 */
public class RoleData {
    /**
     * Selects which report this is; its value decides what the custom text, if any, carries.
     */
    private int actionType;
    private String roleId;
    private String roleName;
    /**
     * A String, unlike serverId, so the caller formats the level, as GameActivity does with
     * String.valueOf.
     */
    private String roleLevel;
    private int serverId;
    private String serverName;
    /**
     * A long, so large combat-power values fit without narrowing.
     */
    private long power;
    private int vipLevel;
    private long diamond;
    /**
     * Set by the caller as a plain number; no unit is applied or converted here.
     */
    private long roleCTime;
    private long roleChangeTime;
    private String roleSex;
    private String partyName;
    private String roleType;
    private String moneyType;
    /**
     * JSON text whose keys depend on actionType. Nothing in this class sets it, so it stays null
     * here.
     */
    private String custom;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getDiamond() {
        return diamond;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public long getRoleChangeTime() {
        return roleChangeTime;
    }

    public String getRoleSex() {
        return roleSex;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getCustom() {
        return custom;
    }
}
