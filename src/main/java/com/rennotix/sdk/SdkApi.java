package com.rennotix.sdk;

/**
 * sdk 公用接口
 */
public interface SdkApi extends SdkFeatureSupport {
    /**
     * 提交用户的信息，
     * @param roleInfo 角色信息
     */
    void submitExtraData(RoleData roleInfo);

    /**
     * sdk初始化使用的参数.
     * @param appName 初始化参数
     */
    void setupWithParams(String appName);

    /**
     * 打开登陆页面
     */
    void login();

    /**
     * 注销.
     */
    void logout();

    /**
     * 退出程序.
     */
    void exit();

    /**
     * The only call here that returns a result to the caller.
     */
    boolean showAccountCenter();

    String getGameSubKey();
}
