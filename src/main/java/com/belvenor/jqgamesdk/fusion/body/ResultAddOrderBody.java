/*
 * Answer body of sdk/addOrder in RequestService: an order id and its sign, read through getters
 * only.
 */
package com.belvenor.jqgamesdk.fusion.body;

public class ResultAddOrderBody {
    private String orderId;
    private String orderSign;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSign() {
        return orderSign;
    }
}
