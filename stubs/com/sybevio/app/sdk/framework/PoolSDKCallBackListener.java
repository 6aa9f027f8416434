/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the listener of its init (code 11 ok, -11 failed, 1001 real-name request).
 */
package com.sybevio.app.sdk.framework;

public interface PoolSDKCallBackListener {
    void poolSdkCallBack(int code, String msg);
}
