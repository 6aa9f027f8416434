/*
 * Role report body of six strings filled by setters; any value left unset stays null.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqSendServerBody {
    private String serverId;
    /**
     * Spelled roleLev here, while PaymentInfo's matching setter is setRoleLevel; the two fields
     * are separate.
     */
    private String roleLev;
    private String roleName;
    private String uid;
    private String serverName;
    private String roleId;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
