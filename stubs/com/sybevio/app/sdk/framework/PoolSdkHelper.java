/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: its facade for the channel plug-in. It keeps the one adapter
 * (PoolProxyChannel.getInstance()) and the game activity, puts each listener into the adapter's
 * field and hands the call on. Calls the adapter has no hook for are only logged.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.sybevio.app.sdk.PoolProxyChannel;

import java.util.Map;

public class PoolSdkHelper {
    public static boolean hasInit;

    private static final PoolProxy proxy = PoolProxyChannel.getInstance();
    private static Activity activity;

    public static String getGameChannelId() {
        String channelId = PoolSdkConfig.getConfigByKey("gamechannelid");
        return channelId == null ? "" : channelId;
    }

    public static void init(Activity gameActivity, PoolSDKCallBackListener listener) {
        activity = gameActivity;
        proxy.callBackListener = listener;
        proxy.onCreate(gameActivity);
    }

    public static void onCreate(Activity gameActivity, Bundle savedInstanceState) {
        activity = gameActivity;
    }

    public static void setLogoutCallback(PoolLogoutListener listener) {
        proxy.logoutListener = listener;
    }

    /**
     * The user id of a passed login check is kept for the orders that follow.
     */
    public static void login(String custom, final PoolLoginListener listener) {
        proxy.loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo loginInfo) {
                proxy.sdkUserId = loginInfo.getOpenID();
                listener.onLoginSuccess(loginInfo);
            }

            @Override
            public void onLoginFailed(String msg) {
                listener.onLoginFailed(msg);
            }
        };
        proxy.login(activity, custom);
    }

    public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
        proxy.payListenter = listener;
        proxy.pay(activity, payInfo);
    }

    public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
        PoolSdkLog.logInfo("role data: " + roleInfo);
        proxy.submitRoleData(activity, roleInfo);
        listener.onRoleDataSuccess(roleInfo.getCallType());
    }

    public static void trackEvent(Activity gameActivity, String event, Map<String, Object> params) {
        PoolSdkLog.logInfo("event " + event + ": " + params);
    }

    public static boolean hasLogout() {
        return proxy.hasLogout();
    }

    public static void logout(Activity gameActivity) {
        proxy.logout(gameActivity);
    }

    public static boolean hasSwitchAccount() {
        return proxy.hasSwitchAccount();
    }

    public static void switchAccount(Activity gameActivity) {
        proxy.switchAccount(gameActivity);
    }

    public static boolean hasChannelCenter() {
        return proxy.hasChannelCenter(activity);
    }

    public static void openChannelCenter() {
        proxy.openChannelCenter(activity);
    }

    public static boolean hasExitDialog() {
        return proxy.hasExitDialog();
    }

    public static void showExitDialog(PoolExitDialogListener listener) {
        proxy.exitDialogListener = listener;
        proxy.showExitDialog(activity);
    }

    /**
     * Exit for a channel without its own dialog: nothing of the channel's to close.
     */
    public static void exitGame(PoolExitListener listener) {
        listener.onExitGame();
    }

    public static void openForum() {
        PoolSdkLog.logInfo("openForum: the channel has no forum");
    }

    /**
     * The channel's real-name result: "0" not verified, "" no information, else a yyyyMMdd
     * birthday. PoolProxyChannel passes on no real-name information.
     */
    public static String verifyRealName(Activity gameActivity) {
        return "";
    }

    public static void callFunc(String name, Map<String, Object> params) {
        PoolSdkLog.logInfo("callFunc " + name + params + ": the channel has no such function");
    }

    public static void onStart() {
        proxy.onStart(activity);
    }

    public static void onStop() {
        proxy.onStop(activity);
    }

    public static void onPause() {
        proxy.onPause(activity);
    }

    public static void onResume() {
        proxy.onResume(activity);
    }

    public static void onRestart() {
        proxy.onRestart(activity);
    }

    public static void onDestroy() {
        proxy.onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        proxy.onNewIntent(activity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        proxy.onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        proxy.onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onSaveInstanceState(Bundle outState) {
        PoolSdkLog.logInfo("onSaveInstanceState");
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        PoolSdkLog.logInfo("onRestoreInstanceState");
    }

    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        PoolSdkLog.logInfo("onWindowAttributesChanged " + params);
    }
}
