/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: a payment request.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayInfo {
    private String amount;
    private String productName;
    String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    String productID;
    private String productDesc;
    private String exchange;
    private String custom;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "amount=" + amount + ", productName=" + productName + ", productID=" + productID
                + ", productDesc=" + productDesc + ", exchange=" + exchange + ", serverID=" + serverID
                + ", serverName=" + serverName + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", custom=" + custom;
    }
}
