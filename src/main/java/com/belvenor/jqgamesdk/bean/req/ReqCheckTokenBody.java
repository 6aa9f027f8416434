/*
 * Body of the token check; holds only the session token, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqCheckTokenBody {
    private String token;

    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}
