/*
 * Carries one purchase from the game into the SDK: the game fills it with the no-argument
 * constructor and setters, and JqGameHandler.pay hands it to PayActivity.newIntent. On the
 * receiving side Android rebuilds it through CREATOR, which calls the Parcel constructor, so
 * writeToParcel and that constructor must walk the thirteen fields in the same order. Amounts and
 * levels stay strings, so no number parsing or range check happens here. A field the game never
 * set is written as null and read back as null.
 */
package com.belvenor.jqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment data of the game. Travels to PayActivity as a Parcelable; every field is a String.
 */
public class PaymentInfo implements Parcelable {
    private String orderAmount;
    private String subject;
    private String roleName;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    private String remark;
    private String roleLevel;
    private String roleId;
    private String partyName;
    private String serverName;
    private String productId;

    /**
     * Used by the game before it calls the setters; every field starts as null.
     */
    public PaymentInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving, adding or dropping a field on one
     * side only shifts every later value into the wrong field; for example, swapping subject and
     * roleName in one method would show the role name as the item.
     */
    protected PaymentInfo(Parcel in) {
        orderAmount = in.readString();
        subject = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
        partyName = in.readString();
        serverName = in.readString();
        productId = in.readString();
    }

    /**
     * The write order is the parcel layout that the Parcel constructor expects, so a new field
     * must be appended at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(extraInfo);
        dest.writeString(remark);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(partyName);
        dest.writeString(serverName);
        dest.writeString(productId);
    }

    /**
     * Zero, because the contents are strings only and hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels a PaymentInfo; newArray only
     * allocates, leaving every entry null.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Lists all thirteen fields in declaration order; an unset field prints as the text null.
     */
    @Override
    public String toString() {
        return "PaymentInfo{" +
                "orderAmount='" + orderAmount + '\'' +
                ", subject='" + subject + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", remark='" + remark + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleId='" + roleId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
