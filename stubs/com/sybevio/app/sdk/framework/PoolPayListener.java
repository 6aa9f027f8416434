/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the listener of a payment.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
    void onPaySuccess(String msg);

    void onPayFailed(String custom, String msg);
}
