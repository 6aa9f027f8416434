/*
 * Stand-in for the Bytedance AppLog game events (com.bytedance.applog.GameReportHelper): each call
 * becomes one AppLog event.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventUpdateLevel(int level) {
        AppLog.onEvent("update_level", "level=" + level);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.onEvent("log_in", "method=" + method + ",is_success=" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEvent("register", "method=" + method + ",is_success=" + isSuccess);
    }
}
