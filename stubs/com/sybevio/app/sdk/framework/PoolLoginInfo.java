/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: a channel login. The channel fills token, timestamp, open id, custom text and
 * user name; the login check answers with user type, open id, timestamp and its sign.
 */
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {
    String userType;
    String token;
    String timestamp;
    String openId;
    String custom;
    String userName;
    String serverSign;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getOpenID() {
        return openId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getServerSign() {
        return serverSign;
    }
}
