/*
 * Stand-in for com.zawsdk.model.LoginMessageinfo of the channel's sign-in and billing SDK (ZAWSDK):
 * the login answer. A refused login has an empty uid and the reason in msg.
 */
package com.zawsdk.model;

public class LoginMessageinfo {
    private final boolean result;
    private final String msg;
    private final String uid;
    private final String sessid;
    private final String time;
    private final String gametoken;

    public LoginMessageinfo(boolean result, String msg, String uid, String sessid, String time, String gametoken) {
        this.result = result;
        this.msg = msg;
        this.uid = uid;
        this.sessid = sessid;
        this.time = time;
        this.gametoken = gametoken;
    }

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getSessid() {
        return sessid;
    }

    public String getTime() {
        return time;
    }

    public String getGametoken() {
        return gametoken;
    }
}
