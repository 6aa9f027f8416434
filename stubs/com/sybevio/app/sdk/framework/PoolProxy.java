/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: the base class of a channel adapter. PoolSdkHelper sets its listener fields before
 * it hands a call on; lifecycle hooks do nothing unless the channel overrides them.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class PoolProxy {
    protected PoolSDKCallBackListener callBackListener;
    protected PoolLogoutListener logoutListener;
    protected String loginCustomString;
    protected PoolLoginListener loginListener;
    protected PoolPayListener payListenter;
    protected String sdkUserId;
    protected PoolExitDialogListener exitDialogListener;

    /**
     * A login info with the channel's user type from the config, for the channel to fill in.
     */
    public PoolLoginInfo createLoginInfo() {
        PoolLoginInfo loginInfo = new PoolLoginInfo();
        loginInfo.userType = PoolSdkConfig.getConfigByKey("usertype");
        return loginInfo;
    }

    public String createPayCreateOrderUrl() {
        return PoolSdkConfig.getConfigByKey("createorderurl");
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PoolSdkLog.logInfo("permission result " + requestCode + ": " + permissions.length + " asked");
    }

    public abstract void onCreate(Activity activity);

    public abstract void login(Activity activity, String custom);

    public abstract void pay(Activity activity, PoolPayInfo payInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo roleInfo);

    public abstract void showExitDialog(Activity activity);

    public abstract void openChannelCenter(Activity activity);

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchAccount(Activity activity);

    public abstract boolean hasSwitchAccount();

    public abstract boolean hasLogout();

    public abstract boolean hasExitDialog();

    public abstract void getChannelParams();
}
