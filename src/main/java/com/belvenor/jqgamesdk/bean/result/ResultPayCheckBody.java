package com.belvenor.jqgamesdk.bean.result;

/**
 * changePayUrl: empty when the fusion SDK pays, else the web pay page.
 */
public class ResultPayCheckBody {
    private String changePayUrl;

    public String getChangePayUrl() {
        return changePayUrl;
    }
}
