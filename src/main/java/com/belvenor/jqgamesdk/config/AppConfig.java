package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.utils.AppInfoUtils;

/**
 * Values sent in every request head and state learnt at run time. The constants are read from
 * AppInfoUtils when this class is first loaded, so Utils.init must have run before.
 */
public class AppConfig {
    public static final String APP_ID = AppInfoUtils.getInstance().getAppId();
    public static final String CHANNEL_ID = AppInfoUtils.getInstance().getChannelId();
    public static final String AD_ID = AppInfoUtils.getInstance().getAdId();
    public static final String AD_FLAG = AppInfoUtils.getInstance().getAdFlag();
    public static final String JQ_GAME_SDK_VERSION_CODE = AppInfoUtils.getInstance().getJqGameSdkVersionCode();
    public static final String GAME_VERSION = AppInfoUtils.getInstance().getVersionName() + "_" + AppInfoUtils.getInstance().getVersionCode();

    /**
     * 设备号: IMEI, OAID, Android id (the head sends the first one that is set)
     */
    public static String sImei;
    public static String sOaId;
    public static String sAndroidId;

    /**
     * 当前登录账号
     */
    public static String sCurrentToken;
    public static String sCurrentAccount;
    public static String sCurrentUid;

    /**
     * 初始化接口返回的配置
     */
    public static boolean sIsFloatDisable;
    public static String sCustomerServerQq;
    public static String sCustomerServerPhone;
}
