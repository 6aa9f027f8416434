/*
 * Request body carrying the order, role and server details of a payment-parameter request. Every
 * field is a string, including the amount and the coin and test flags, so numbers and flags are
 * held exactly as the caller formatted them. There is no constructor, so fields start as null
 * until set.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqAlipayParamsBody {
    private String cpBillNo;
    private String extraInfo;
    /**
     * These flags are strings rather than booleans, and their accepted values are not checked
     * here.
     */
    private String isCoin;
    private String isTest;
    /**
     * Amount stored as text, with no parsing, rounding or range check in this class.
     */
    private String orderAmount;
    private String orderPlatform;
    private String orderType;
    private String remark;
    private String roleId;
    private String roleName;
    private String serverId;
    private String subject;
    private String uid;

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIsCoin() {
        return isCoin;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderPlatform() {
        return orderPlatform;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Setters store whatever is passed, including null or empty strings, and nothing validates the
     * combination of fields.
     */
    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsCoin(String isCoin) {
        this.isCoin = isCoin;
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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
}
