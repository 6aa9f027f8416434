/*
 * Order body in the fusion package. All twelve fields are strings written through setters only,
 * with no getters or constructor arguments, so an unset field stays null.
 */
package com.belvenor.jqgamesdk.fusion.body;

public class ReqAddOrderBody {
    private String orderPlatform;
    private String cpBillNo;
    private String extraInfo;
    /**
     * A string flag, like ReqWebPayBody's isTest, so nothing here checks its value.
     */
    private String isTest;
    private String orderAmount;
    /**
     * Unlike ReqWebPayBody, this body carries roleId and has no userName or isApp.
     */
    private String roleId;
    private String orderType;
    private String subject;
    private String remark;
    private String uid;
    private String serverId;
    private String roleName;

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
