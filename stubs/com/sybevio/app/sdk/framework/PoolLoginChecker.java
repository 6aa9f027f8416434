/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the check of a channel login. The real one asks the aggregation server;
 * this one answers here: a login with an open id and a token passes and is signed with the MD5 of
 * user type, open id, timestamp and token; one without fails.
 */
package com.sybevio.app.sdk.framework;

import java.security.MessageDigest;

public class PoolLoginChecker {
    private final PoolLoginInfo loginInfo;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
        this.loginInfo = loginInfo;
        this.listener = listener;
    }

    public void startCheck() {
        if (isEmpty(loginInfo.openId) || isEmpty(loginInfo.token)) {
            PoolSdkLog.logError("login check failed: openId=" + loginInfo.openId + ", token=" + loginInfo.token);
            listener.onLoginFailed("login check failed: no open id or token");
            return;
        }
        PoolLoginInfo checked = new PoolLoginInfo();
        checked.userType = loginInfo.userType;
        checked.openId = loginInfo.openId;
        checked.timestamp = loginInfo.timestamp;
        checked.custom = loginInfo.custom;
        checked.userName = loginInfo.userName;
        checked.serverSign = md5(loginInfo.userType + loginInfo.openId + loginInfo.timestamp + loginInfo.token);
        PoolSdkLog.logInfo("login check passed: openId=" + checked.openId);
        listener.onLoginSuccess(checked);
    }

    static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
