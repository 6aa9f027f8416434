/*
 * Body of the play-time report; it holds only the account uid, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqSendGameTimeBody {
    private String uid;

    public ReqSendGameTimeBody(String uid) {
        this.uid = uid;
    }
}
