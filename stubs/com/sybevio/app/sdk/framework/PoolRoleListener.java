/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the listener of a role report.
 */
package com.sybevio.app.sdk.framework;

public interface PoolRoleListener {
    void onRoleDataSuccess(String msg);
}
