/*
 * Body of a real-name submission: name, ID number and account uid, filled through setters.
 * ResultLoginBody is the answer type for real-name requests.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqRealNameAuthenticationBody {
    private String realName;
    private String idNo;
    private String uid;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
