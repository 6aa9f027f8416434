/*
 * Passes SDK lifecycle and account events on to the two analytics helpers, ByteDanceReporter and
 * TurboHelper, so callers make one call per event. onAppInit must run first, because TurboHelper
 * skips every call until its init has read its settings. Pause reports to TurboHelper first, and
 * resume reports to it last.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;

import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.config.GameConfig;

public class SdkLifecycle {

    public static void onAppInit() {
        ByteDanceReporter.initAppLog();
        TurboHelper.init(AppUtils.getAppContext());
    }

    public static void onActivityPause(Activity activity) {
        TurboHelper.onPagePause(activity);
        ByteDanceReporter.reportPause();
    }

    public static void reportRoleLevel(RoleInfo info) {
        try {
            ByteDanceReporter.reportLevelUp(Integer.valueOf(info.getRoleLev()));
        } catch (NumberFormatException e) {
            // A level that is not a number is not reported.
            e.printStackTrace();
        }
    }

    public static void reportPhoneLogin(String phone) {
        ByteDanceReporter.reportRegister("phone");
        ByteDanceReporter.reportLogin("phone");
        // The unique id joins primaryKey and the phone with no separator, so "A1" and "555" give
        // "A1555".
        ByteDanceReporter.setUserUniqueId(GameConfig.primaryKey + phone);
        TurboHelper.onRegister();
    }

    public static void onActivityResume(Activity activity) {
        ByteDanceReporter.reportResume();
        TurboHelper.onPageResume(activity);
    }
}
