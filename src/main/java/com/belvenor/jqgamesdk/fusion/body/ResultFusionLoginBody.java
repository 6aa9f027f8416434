/*
 * Answer body of sdk/fusionLogin in RequestService: uid, user name and token, with getters and no
 * setters, so nothing here assigns them.
 */
package com.belvenor.jqgamesdk.fusion.body;

public class ResultFusionLoginBody {
    private String uid;
    private String userName;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
