/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the order creation before a payment. The real one asks the aggregation
 * server; this one answers here: a request of a logged-in user with a positive amount gets an order
 * whose query id is the MD5 of user, amount, product, custom text and time; any other is refused.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

public class PoolPayCreateOrder {
    private final PoolPayInfo payInfo;
    private final String sdkUserId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String sdkUserId, String url) {
        this.payInfo = payInfo;
        this.sdkUserId = sdkUserId;
        this.url = url;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        PoolSdkLog.logInfo("create order (" + url + "): " + payInfo);
        if (PoolLoginChecker.isEmpty(sdkUserId)) {
            listener.onCreateOrderFailed("create order failed: no user logged in");
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(payInfo.getAmount());
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0) {
            listener.onCreateOrderFailed("create order failed: bad amount " + payInfo.getAmount());
            return;
        }
        String queryId = PoolLoginChecker.md5(sdkUserId + "|" + payInfo.getAmount() + "|" + payInfo.productID
                + "|" + payInfo.getCustom() + "|" + System.nanoTime());
        listener.onCreateOrderSuccess(new PoolPayOrderInfo(queryId, payInfo.serverID, payInfo.productID));
    }
}
