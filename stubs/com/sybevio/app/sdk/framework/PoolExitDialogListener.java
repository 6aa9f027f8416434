/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the listener of the channel's exit dialog (1 = quit).
 */
package com.sybevio.app.sdk.framework;

public interface PoolExitDialogListener {
    void onDialogResult(int code, String msg);
}
