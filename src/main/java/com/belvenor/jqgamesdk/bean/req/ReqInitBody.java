/*
 * Body of the init request; it carries only the ad id string.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqInitBody {
    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
