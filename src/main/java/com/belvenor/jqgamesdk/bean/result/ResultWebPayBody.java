package com.belvenor.jqgamesdk.bean.result;

/**
 * Answer of the web pay order: the page that takes the payment.
 */
public class ResultWebPayBody {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
