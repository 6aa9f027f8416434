/*
 * Body of the activity report: uid plus a behavior string such as online or offline.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqSendUserBehaviorBody {
    private String uid;
    private String behavior;

    public ReqSendUserBehaviorBody(String uid, String behavior) {
        this.uid = uid;
        this.behavior = behavior;
    }
}
