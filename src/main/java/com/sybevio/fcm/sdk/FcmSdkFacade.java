package com.sybevio.fcm.sdk;

import android.app.Activity;

/**
 * 统一的SDK调用入口
 */
public class FcmSdkFacade {

    // 单例对象
    private static final FcmSdkFacade INSTANCE = new FcmSdkFacade();

    // 获取单例实例的方法
    public static FcmSdkFacade getInstance() {
        // Eagerly created, so every caller shares one instance.
        return INSTANCE;
    }

    /**
     * 认证进度回调接口
     */
    public static interface FcmSdkCallback {
        /**
         * 用户信息回调
         *
         * @param isLogin
         * @param isAdult
         * @param msg
         */
        public void onUserInfo(boolean isLogin, String isAdult,String msg);

        /**
         * 用户数据更新回调
         *
         * @param code
         * @param status
         * @param msg
         */
        public void onUserDataUpdate(String code, boolean status, String msg);

        /**
         * 用户认证框 回调
         * @param status 是否成功
         * @param msg
         */
        public void onUserCertificationViewResult(boolean status, String msg);
    }

    /**
     * @param openId
     * 初始 用户信息
     */
    public void init(Activity activity,String openId){
        // Only fetches user info; key, server URL and callback are passed in by login.
        PublicFcmSDK.getInstance().fetchUserInfo(activity,openId);
    }

    /**
     * @param openId
     * @param key
     * @param serverUrl          服务器地址
     * @param callback           认证进度回调接口
     */
    public void login(Activity activity,String openId,String key,String serverUrl,FcmSdkCallback callback){
        // This is the call that gives PublicFcmSDK its callback, which the certification view and
        // other results rely on.
        PublicFcmSDK.getInstance().init(activity,openId,key,serverUrl,callback);
    }

    /**
     * 数据类型常量
     */
    public static class ActionConstants{
        /**
         * 登录
         */
        public static String LOGIN ="login";
        /**
         * 登出
         */
        public static String LOGOUT ="logout";
    }

    /**
     * @param CurrentActivtiy 当前activtiy activtiy
     * @param openId          唯一标识
     * @param isCanClose      是否可以关闭
     * 打开用户认证界面
     */
    public void showUserCertification(Activity CurrentActivtiy, String openId, boolean isCanClose) {
        // The result arrives later through the callback given to login, as
        // onUserCertificationViewResult.
        PublicFcmSDK.getInstance().startCertification(CurrentActivtiy,openId,isCanClose);
    }

    /**
     * 游戏数据上传
     *
     * @param openId
     * @param type     数据类型
     */
    public void submitUserData(Activity activity,String openId, String type) {
        // type takes values such as ActionConstants.LOGIN or LOGOUT.
        PublicFcmSDK.getInstance().uploadUserData(activity,openId,type);
    }
}
