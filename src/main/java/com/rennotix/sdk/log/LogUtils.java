package com.rennotix.sdk.log;

import android.util.Log;

/**
 * Debug log of the mother SDK.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
