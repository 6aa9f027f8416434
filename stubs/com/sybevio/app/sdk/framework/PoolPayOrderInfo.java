/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: an order made for a payment request.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private final String queryId;
    private final String serverID;
    private final String productId;

    PoolPayOrderInfo(String queryId, String serverID, String productId) {
        this.queryId = queryId;
        this.serverID = serverID;
        this.productId = productId;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getServerID() {
        return serverID;
    }

    public String getProductId() {
        return productId;
    }
}
