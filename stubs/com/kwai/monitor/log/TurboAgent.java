/*
 * Stand-in for the Kuaishou Turbo SDK (com.kwai.monitor.log.TurboAgent): ad conversion reporting.
 * Nothing is uploaded; after init each event, with the app id, channel and the OAID that the
 * proxy gives, is written to the log when debug is enabled (tag "TurboAgent").
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";
    private static TurboConfig sConfig;

    public static synchronized void init(TurboConfig config) {
        sConfig = config;
        report("activate", config.appName);
    }

    public static void onRegister() {
        report("register", "");
    }

    public static void onPageResume(Activity activity) {
        report("page_resume", activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        report("page_pause", activity.getClass().getSimpleName());
    }

    /**
     * Events before init are dropped.
     */
    private static synchronized void report(String event, String detail) {
        if (sConfig == null) {
            return;
        }
        String oaid = sConfig.oaidProxy == null ? "" : sConfig.oaidProxy.getOAID();
        if (sConfig.enableDebug) {
            Log.d(TAG, event + "{" + detail + "} app=" + sConfig.appId + " channel=" + sConfig.appChannel + " oaid=" + oaid);
        }
    }
}
