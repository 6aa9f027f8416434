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
        ByteDanceReporter.reportLevelUp(Integer.valueOf(info.getRoleLev()));
    }

    public static void reportPhoneLogin(String phone) {
        ByteDanceReporter.reportRegister("phone");
        ByteDanceReporter.reportLogin("phone");
        ByteDanceReporter.setUserUniqueId(GameConfig.primaryKey + phone);
        TurboHelper.onRegister();
    }

    public static void onActivityResume(Activity activity) {
        ByteDanceReporter.reportResume();
        TurboHelper.onPageResume(activity);
    }
}
