package com.rennotix.sdk.login;

/**
 * A channel login as the plug-in hands it to U8Sdk, for the game to verify with its server:
 * who logged in (userType, openId), when (timestamp) and the channel server's sign of it.
 */
public class LoginParams {
    private boolean success;
    private boolean switchAccount;
    private boolean guest;
    private String userType;
    private String openId;
    private String timestamp;
    private String serverSign;
    private String gameSubKey;
    private String extra;
    private boolean relogin;

    public LoginParams(boolean success, boolean switchAccount, boolean guest, String userType, String openId,
                       String timestamp, String serverSign, String gameSubKey, String extra, boolean relogin) {
        this.success = success;
        this.switchAccount = switchAccount;
        this.guest = guest;
        this.userType = userType;
        this.openId = openId;
        this.timestamp = timestamp;
        this.serverSign = serverSign;
        this.gameSubKey = gameSubKey;
        this.extra = extra;
        this.relogin = relogin;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "success=" + success + ", switchAccount=" + switchAccount + ", guest=" + guest
                + ", userType=" + userType + ", openId=" + openId + ", timestamp=" + timestamp
                + ", serverSign=" + serverSign + ", gameSubKey=" + gameSubKey + ", extra=" + extra
                + ", relogin=" + relogin;
    }
}
