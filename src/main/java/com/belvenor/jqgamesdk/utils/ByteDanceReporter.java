/*
 * Wraps the AppLog analytics library in static methods that each return silently unless three
 * things hold: a startup classpath probe found the library, GameConfig has a non-empty
 * lastLoginInfo, and GameConfig has a nonzero loginType. initAppLog builds an InitConfig from
 * those GameConfig values and starts AppLog. The other methods forward level-ups, logins,
 * registrations, the user unique id and pause/resume events, and they repeat the same guards. A
 * GameConfig without these values therefore turns every call into a no-op.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.belvenor.jqgamesdk.config.GameConfig;

/**
 * 字节跳动AppLog上报
 */
public class ByteDanceReporter {

    /**
     * Set by the classpath probe below; initAppLog and every report need it.
     */
    private static boolean byteDanceAvailable = false;

    static {
        // Class.forName throws ClassNotFoundException when AppLog is absent, which leaves the flag
        // false; a successful lookup never returns null, so the comparison yields true.
        try {
            Class byteDanceClass = Class.forName("com.bytedance.applog.AppLog");
            byteDanceAvailable = byteDanceClass != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Logs the probe result once, when the class is loaded.
        Log.i("$isByteDanceAvailable", byteDanceAvailable + "");
    }

    public static void initAppLog() {

        // Skipped unless the library is there, lastLoginInfo is non-empty and loginType is nonzero.
        // loginType becomes the app id string, for example 123456 gives "123456", and
        // lastLoginInfo becomes the app name.
        if (!byteDanceAvailable || TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }

        // loginType is joined with an empty string to form the first argument, and quaternaryKey
        // is passed unchanged as the second.
        InitConfig config = new InitConfig(
                GameConfig.loginType + "",
                GameConfig.quaternaryKey);
        config.setAppName(GameConfig.lastLoginInfo);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        // Sends the library's own log output to logByteDanceMessage, which writes it at debug
        // level with any error attached.
        config.setLogger((content, error) -> logByteDanceMessage(content, error));
        config.setAutoStart(true);
        AppLog.init(AppUtils.getAppContext(), config);
    }

    /**
     * 汇报等级
     */
    public static void reportLevelUp(int lev) {
        // The library flag is checked first and the GameConfig values next, the same test
        // initAppLog makes, so levels are dropped silently until both hold.
        if (!byteDanceAvailable) {
            return;
        }

        if (TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }

        GameReportHelper.onEventUpdateLevel(lev);
    }

    /**
     * 汇报登录用户id
     */
    public static void reportLogin(String userId) {
        if (!byteDanceAvailable) {
            return;
        }

        if (TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }

        // The userId is passed through as given and the boolean argument is fixed to true.
        GameReportHelper.onEventLogin(userId, true);
    }

    private static void logByteDanceMessage(String content, Throwable error) {
        Log.d("ByteDanceLog===", content, error);
    }

    public static void reportPause() {
        if (!byteDanceAvailable) {
            return;
        }

        if (TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }

        Log.i("$ByteDance", "OnPause ");
        // Counterpart of reportResume; both pass the context obtained from AppUtils.
        AppLog.onPause(AppUtils.getAppContext());
    }

    /**
     * 汇报注册用户id
     */
    public static void reportRegister(String userId) {

        if (!byteDanceAvailable) {
            return;
        }

        if (TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }

        // As in reportLogin, the userId goes through unchanged with the flag fixed to true.
        GameReportHelper.onEventRegister(userId, true);
    }

    public static void reportResume() {
        if (!byteDanceAvailable) {
            return;
        }

        if (TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }
        Log.i("$ByteDance", "OnResume ");
        AppLog.onResume(AppUtils.getAppContext());
    }

    public static void setUserUniqueId(String uniqueId) {

        if (!byteDanceAvailable) {
            return;
        }

        if (TextUtils.isEmpty(GameConfig.lastLoginInfo) || GameConfig.loginType == 0) {
            return;
        }

        // The id is handed to AppLog as given; an empty or null value is not filtered here.
        AppLog.setUserUniqueID(uniqueId);
    }
}
