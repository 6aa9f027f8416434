/*
 * Status part of every answer; when the code is not success, callers pass responseMsg to onFail.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultHead {
    private String responseCode;
    private String responseMsg;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
