package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.ball.FloatingInfoManager;

/**
 * Called when any activity stops: once the app has left the foreground, the float panel is closed.
 */
public class ActivityStopUtils {

    public static void onActivityStopped() {
        if (!AppUtils.isAppInForeground()) {
            FloatingInfoManager.getInstance().destroy();
        }
    }
}
