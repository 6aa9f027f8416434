/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the listener of a channel login.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
    void onLoginSuccess(PoolLoginInfo loginInfo);

    void onLoginFailed(String msg);
}
