/*
 * Write-only holder for the fusion login request: four strings, each with a setter and no getter;
 * any field never set stays null.
 */
package com.belvenor.jqgamesdk.fusion.body;

public class ReqFusionLoginBody {
    private String uid;
    private String token;
    private String sessid;
    private String time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
