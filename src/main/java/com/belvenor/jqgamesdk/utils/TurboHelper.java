/*
 * Optional bridge to the TurboAgent analytics library. A static check records whether TurboAgent
 * can be loaded, and init copies the app id, name and channel from GameConfig. Every call is
 * passed to TurboAgent only when the library is present and both the id and the name are
 * non-empty. Calls made before init see a null id and name and are skipped without any error.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

/**
 * 快手统计平台
 */
public class TurboHelper {

    private static String turboAppName;
    private static String turboAppId;
    private static String turboChannel;
    private static boolean turboAvailable = false;

    static {
        // Class.forName either returns the class or throws, so the flag becomes true exactly when
        // TurboAgent loads; when it is absent, the flag stays false and no guarded method reaches
        // TurboAgent.
        try {
            Class c = Class.forName("com.kwai.monitor.log.TurboAgent");
            turboAvailable = c != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$isTurboAgentAvailable", "" + turboAvailable);
    }

    public static void onRegister() {
        if (turboAvailable && !TextUtils.isEmpty(turboAppName) && !TextUtils.isEmpty(turboAppId)) {
            TurboAgent.onRegister();
        }
    }

    public static void onPagePause(Activity activity) {
        if (turboAvailable && !TextUtils.isEmpty(turboAppName) && !TextUtils.isEmpty(turboAppId)) {
            TurboAgent.onPagePause(activity);
        }
    }

    public static void init(Context context) {
        turboAppId = GameConfig.extraX;
        turboAppName = GameConfig.extraY;
        // The channel is not checked, so it may be empty or null when the agent is configured.
        turboChannel = GameConfig.extraZ;
        if (turboAvailable && !TextUtils.isEmpty(turboAppName) && !TextUtils.isEmpty(turboAppId)) {
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(turboAppId)
                    .setAppName(turboAppName)
                    .setAppChannel(turboChannel)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            // GameConfig.token is read each time getOAID is called, not captured
                            // when init runs.
                            return GameConfig.token;
                        }
                    })
                    .setEnableDebug(true)
                    .build();
            TurboAgent.init(config);
        }
    }

    public static void onPageResume(Activity activity) {
        if (turboAvailable && !TextUtils.isEmpty(turboAppName) && !TextUtils.isEmpty(turboAppId)) {
            TurboAgent.onPageResume(activity);
        }
    }
}
