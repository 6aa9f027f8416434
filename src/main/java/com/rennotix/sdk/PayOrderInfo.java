/*
 * Mutable holder for one payment order, the argument that PaymentApi.pay takes. Every field is a
 * String with a plain getter and setter and no validation, so amounts and prices stay as text and
 * any parsing or format checks are left to the reader; fields never set stay null.
 */
package com.rennotix.sdk;

public class PayOrderInfo {
    private String currency; //货币字符
    /**
     * Stored as text with no parsing, so the value is passed on exactly as set: "6.00" stays
     * "6.00" rather than becoming 6.0.
     */
    private String amount; //金额.
    private String productName; //商品名称
    private String productPrice; //商品单价
    private String productDesc; //商品描叙
    private String callbackInfo; //自定义数据
    private String serverName;
    private String notifyUrl; //回调地址URL
    private String extra; //额外参数
    private String roleId; //角色id
    private String remark;
    private String userId; //用户id
    /**
     * Starts null like every other field and changes only through setOrderId; nothing here
     * generates or checks it.
     */
    private String orderId;

    public void setOrderId(String mOrderId) {
        this.orderId = mOrderId;
    }
    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductDesc() {
        return productDesc;
    }


    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getServerName() {
        return serverName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }


    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
