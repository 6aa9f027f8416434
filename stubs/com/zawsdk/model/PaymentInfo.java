/*
 * Stand-in for com.zawsdk.model.PaymentInfo of the channel's sign-in and billing SDK (ZAWSDK): the
 * order handed to ZAWSDK.payment.
 */
package com.zawsdk.model;

public class PaymentInfo {
    private int appid;
    private String appKey;
    private String agent;
    private String amount;
    private String billno;
    private String subject;
    private String extrainfo;
    private String uid;
    private String istest;
    private String roleid;
    private String rolelevel;
    private String serverid;
    private String productid;

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public String getUid() {
        return uid;
    }

    public String getBillno() {
        return billno;
    }

    @Override
    public String toString() {
        return "appid=" + appid + " agent=" + agent + " billno=" + billno + " amount=" + amount
                + " subject=" + subject + " extrainfo=" + extrainfo + " uid=" + uid + " productid=" + productid
                + " roleid=" + roleid + " rolelevel=" + rolelevel + " serverid=" + serverid;
    }
}
