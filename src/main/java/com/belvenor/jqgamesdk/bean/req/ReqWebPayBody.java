/*
 * Body of a web-pay order. Its field names overlap PaymentInfo's (cpBillNo, orderAmount, subject,
 * roleName, serverId, extraInfo, remark, uid), and it adds order and account fields. Every value,
 * including flags and amounts, is a string set through its own setter, and a field left unset
 * stays null.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqWebPayBody {
    private String cpBillNo;
    private String extraInfo;
    /**
     * isTest, isApp, orderPlatform and orderType are strings, not booleans or enums; nothing here
     * checks their values.
     */
    private String isTest;
    private String orderAmount;
    private String orderPlatform;
    private String orderType;
    private String remark;
    private String roleName;
    private String serverId;
    private String subject;
    private String uid;
    /**
     * userName sits beside uid here, whereas ReqAddOrderBody has roleId and no userName.
     */
    private String userName;
    private String isApp;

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

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }
}
