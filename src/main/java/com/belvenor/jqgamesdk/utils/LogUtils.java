/*
 * Forwards a tag and a message unchanged to Android's debug log.
 */
package com.belvenor.jqgamesdk.utils;

import android.util.Log;

/**
 * 输出debug日志
 */
public class LogUtils {

    public static void debugLog(String key, String message) {
        Log.d(key, message);
    }

}
