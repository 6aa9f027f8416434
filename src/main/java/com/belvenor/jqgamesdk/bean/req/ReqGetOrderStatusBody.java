/*
 * Body of the order status query: the single order id, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqGetOrderStatusBody {
    private String orderId;

    public ReqGetOrderStatusBody(String orderId) {
        this.orderId = orderId;
    }
}
