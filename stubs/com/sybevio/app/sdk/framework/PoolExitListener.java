/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the listener of an exit without a channel dialog.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExitListener {
    void onExitGame();
}
