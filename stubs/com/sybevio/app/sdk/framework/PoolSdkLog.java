/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: its log.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {
    private static final String TAG = "PoolSdk";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
