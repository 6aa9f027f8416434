/*
 * Static entry point through which a game drives the SDK. Lifecycle calls are forwarded to the
 * FusionSdk singleton. Feature calls such as init, login and pay first store the caller's callback
 * in a public static field and then hand the work to JqGameHandler. Each field holds one callback,
 * so a second call made before the first result arrives replaces the first callback. Nothing here
 * checks arguments for null.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountForFloatBallListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

/**
 * @brief: JqGame
 * 对外API
 * Invoke：调用
 * ExternalApiInvoke：外部API调用
 */
public class JqGame {
    private static final String TAG = "JqGameInvoke";

    /**
     * 初始化监听器
     */
    public static IResult<String> sIResultInit;

    /**
     * 登录监听器
     */
    public static IResult<LoginInfo> sIResultLoginInfo;

    /**
     * 支付监听器
     */
    public static IResult<String> sIResultPay;

    /**
     * 切换账号监听器
     */
    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * 切换账号监听器:悬浮球
     */
    public static SwitchAccountForFloatBallListener sSwitchAccountForFloatBallListener;


    /**
     * 退出监听器
     */
    public static OnExitListener sOnExitListener;

    /**
     * 校验实名认证监听器
     */
    public static IResult<AuthInfo> sIResultCheckRealName;

    /**
     * 实名认证监听器
     */
    public static IResult<String> sIResultRealName;

    /**
     * 生命周期：
     * onCreate
     */
    public static void onCreate(Activity activity) {
        // The call is forwarded before the log line, so the log appears only if FusionSdk returns
        // without throwing; every forwarding lifecycle method below keeps this order.
        FusionSdk.getInstance().onCreate(activity);
        Log.i(TAG, "onCreate: ");
    }

    /**
     * 生命周期：
     * onStart
     */
    public static void onStart(Activity activity) {
        FusionSdk.getInstance().onStart(activity);
        Log.i(TAG, "onStart: ");
    }

    /**
     * 生命周期：
     * onResume
     */
    public static void onResume(Activity activity) {
        FusionSdk.getInstance().onResume(activity);
        Log.i(TAG, "onResume: ");
    }

    /**
     * 生命周期：
     * onPause
     */
    public static void onPause(Activity activity) {
        FusionSdk.getInstance().onPause(activity);
        Log.i(TAG, "onPause: ");
    }

    /**
     * 生命周期：
     * onStop
     */
    public static void onStop(Activity activity) {
        FusionSdk.getInstance().onStop(activity);
        Log.i(TAG, "onStop: ");
    }

    /**
     * 生命周期：
     * onRestart
     */
    public static void onRestart(Activity activity) {
        FusionSdk.getInstance().onRestart(activity);
        Log.i(TAG, "onRestart: ");
    }

    /**
     * 生命周期：
     * onDestroy
     */
    public static void onDestroy(Activity activity) {
        FusionSdk.getInstance().onDestroy(activity);
        Log.i(TAG, "onDestroy: ");
    }

    /**
     * 生命周期：
     * onNewIntent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        FusionSdk.getInstance().onNewIntent(activity, intent);
        Log.i(TAG, "onNewIntent: ");
    }

    /**
     * 生命周期：
     * onActivityResult
     */
    public static void onActivityResult(Activity activity,
                                        int requestCode,
                                        int resultCode,
                                        Intent data) {
        // Request and result codes pass through untouched. The log prints them back to back, as in
        // "requestCode: 7resultCode: -1".
        FusionSdk.getInstance().onActivityResult(activity,
                requestCode, resultCode , data);
        Log.i(TAG, "onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    /**
     * 生命周期：
     * onRequestPermissionsResult
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {
        // 只打印日志
        Log.i(TAG, "onRequestPermissionsResult: ");
    }

    /**
     * 生命周期：
     * onWindowFocusChanged
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        // 只打印日志
        Log.i(TAG, "onWindowFocusChanged: ");
    }

    /**
     * 生命周期：
     * onConfigurationChanged
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        // 只打印日志
        Log.i(TAG, "onConfigurationChanged: ");
    }


    /**
     * 初始化
     *
     * @param activity 上下文
     * @param result   回调
     */
    public static void init(Activity activity, final IResult<String> result) {
        Log.i(TAG, "init: ");
        // The callback is stored before JqGameHandler.init runs, so a result delivered during that
        // call already finds it.
        sIResultInit = result;
        JqGameHandler.init(activity);
    }

    /**
     * 登录
     *
     * @param activity 上下文
     * @param result   回调
     */
    public static void login(Activity activity, IResult<LoginInfo> result) {
        Log.i(TAG, "login: ");
        // Same order as init: the field is set first, so a login result delivered during
        // JqGameHandler.login still reaches the new callback.
        sIResultLoginInfo = result;
        JqGameHandler.login(activity);
    }

    /**
     * 支付
     *
     * @param activity    上下文
     * @param paymentInfo 支付信息
     * @param result      回调
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
        Log.i(TAG, "pay: ");
        // paymentInfo is passed on as is, while the result callback travels only through
        // sIResultPay, set here before the handler is called.
        sIResultPay = result;
        JqGameHandler.pay(activity, paymentInfo);
    }

    /**
     * 设置切换账号监听器
     *
     * @param listener 切换账号监听器
     */
    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        Log.i(TAG, "setSwitchAccountListener: ");
        // Only stores the listener, with no call to JqGameHandler; passing null clears any earlier
        // one.
        sSwitchAccountListener = listener;
    }

    /**
     * 设置切换账号监听器
     *
     * @param listener 切换账号监听器
     */
    public static void setSwitchAccountForFloatBallListener(SwitchAccountForFloatBallListener listener) {
        Log.i(TAG, "setSwitchAccountForFloatBallListener: ");
        sSwitchAccountForFloatBallListener = listener;
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        Log.i(TAG, "switchAccount: ");
        // Takes no callback, so a caller who wants to hear back must set the switch-account
        // listener fields beforehand.
        JqGameHandler.switchAccount();
    }

    /**
     * 提交角色信息
     *
     * @param roleInfo 角色信息
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        Log.i(TAG, "commitRoleInfo: ");
        JqGameHandler.commitRoleInfo(roleInfo);
    }

    /**
     * 退出游戏
     *
     * @param listener 退出监听
     */
    public static void exit(Activity activity, OnExitListener listener) {
        Log.i(TAG, "exit: ");
        // The exit listener is stored before the handler runs, matching the order used by init,
        // login and pay.
        sOnExitListener = listener;
        JqGameHandler.exit(activity);
    }

    /**
     * 登出
     */
    public static void logout() {
        Log.i(TAG, "logout: ");
        // Takes no callback and leaves all the stored listener fields as they were.
        JqGameHandler.logout();
    }


    /**
     * check
     * 检查实名认证状态
     *
     * @param result 回调
     */
    public static void checkRealNameAuthStatus(IResult<AuthInfo> result) {
        Log.i(TAG, "checkRealNameAuthStatus: ");
        // The status check and the authentication each use their own field, so one pending request
        // does not overwrite the other's callback.
        sIResultCheckRealName = result;
        JqGameHandler.checkRealNameAuthStatus();
    }

    /**
     * 实名认证
     *
     * @param result 回调
     */
    public static void realNameAuthentication(IResult<String> result) {
        Log.i(TAG, "realNameAuthentication: ");
        sIResultRealName = result;
        JqGameHandler.realNameAuthentication();
    }

    /**
     * 给后台发用户在线数据
     */
    public static void sendUserOnline() {
        Log.i(TAG, "sendUserOnline: ");
        // Online and offline share one handler method, with the boolean choosing between them:
        // true here and false in sendUserOffline.
        JqGameHandler.sendUserBehavior(true);
    }

    /**
     * 给后台发用户离线数据
     */
    public static void sendUserOffline() {
        Log.i(TAG, "sendUserOffline: ");
        JqGameHandler.sendUserBehavior(false);
    }
}
