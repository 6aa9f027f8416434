/*
 * Stand-in for the Bytedance AppLog SDK (com.bytedance.applog.AppLog): ad attribution reporting.
 * Nothing is uploaded; once started it hands each event (with the user id and app id it belongs
 * to) to the configured logger.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    private static InitConfig sConfig;
    private static boolean sStarted;
    private static String sUserUniqueId;

    public static synchronized void init(Context context, InitConfig config) {
        sConfig = config;
        sStarted = config.autoStart;
        if (sStarted) {
            onEvent("launch", "appId=" + config.appId + ",appName=" + config.appName + ",channel=" + config.channel);
        }
    }

    public static void onResume(Context context) {
        onEvent("page_resume", "");
    }

    public static void onPause(Context context) {
        onEvent("page_pause", "");
    }

    public static synchronized void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }

    /**
     * Logs one event of the started SDK; before init (or without auto start) it is
     * dropped.
     */
    static synchronized void onEvent(String name, String params) {
        if (!sStarted) {
            return;
        }
        String event = name + "{" + params + "} user=" + sUserUniqueId + " app=" + sConfig.appId;
        if (sConfig.logger != null) {
            sConfig.logger.log("AppLog event " + event, null);
        }
    }
}
