/*
 * Body of the real-name status check; holds only the account uid.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqCheckRealNameAuthBody {
    private String uid;

    public ReqCheckRealNameAuthBody(String uid) {
        this.uid = uid;
    }
}
