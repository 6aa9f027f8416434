/*
 * Plain holder for a game role: server id and name, role id, name and level, user id and creation
 * time, all kept as strings. The getters and setters read and write the fields directly with no
 * checks. toString lists every field in quotes, which makes an instance easy to log.
 */
package com.belvenor.jqgamesdk.bean.cp;

public class RoleInfo {
    private String gameServerId;
    /**
     * Level is stored as text, so nothing here enforces that it is numeric.
     */
    private String roleLev;
    private String roleId;
    private String roleName;
    private String uid;
    private String gameServerName;

    /**
     * Kept as a string; no date format is enforced here.
     */
    private String roleCreateTime;

    @Override
    public String toString() {
        // A null field prints as the word null inside its quotes, for example roleName='null'.
        return "RoleInfo{" +
                "gameServerId='" + gameServerId + '\'' +
                ", roleLev='" + roleLev + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", uid='" + uid + '\'' +
                ", gameServerName='" + gameServerName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                '}';
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
