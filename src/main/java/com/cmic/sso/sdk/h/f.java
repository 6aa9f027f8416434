package com.cmic.sso.sdk.h;

import android.util.Log;

/**
 * The package's log call: a debug line under the caller's tag.
 */
public class f {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
