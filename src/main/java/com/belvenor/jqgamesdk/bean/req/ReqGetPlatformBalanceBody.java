/*
 * Body of the balance query; keyed only by the account uid, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqGetPlatformBalanceBody {
    private String uid;

    public ReqGetPlatformBalanceBody(String uid) {
        this.uid = uid;
    }
}
