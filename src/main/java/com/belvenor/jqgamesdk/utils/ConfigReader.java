package com.belvenor.jqgamesdk.utils;

/**
 * GameConfig's reader of the app and channel info: each getter hands on to AppInfoUtils.
 * primary/secondary/tertiary/quaternary key = app id/channel id/ad id/ad flag, channel id = SDK
 * version code, channel + version = the game's version name and version code.
 */
public class ConfigReader {

    private static final ConfigReader sInstance = new ConfigReader();

    public static ConfigReader getInstance() {
        return sInstance;
    }

    public String getPrimaryKey() {
        return AppInfoUtils.getInstance().getAppId();
    }

    public String getSecondaryKey() {
        return AppInfoUtils.getInstance().getChannelId();
    }

    public String getTertiaryKey() {
        return AppInfoUtils.getInstance().getAdId();
    }

    public String getQuaternaryKey() {
        return AppInfoUtils.getInstance().getAdFlag();
    }

    public String getChannelId() {
        return AppInfoUtils.getInstance().getJqGameSdkVersionCode();
    }

    public String getChannel() {
        return AppInfoUtils.getInstance().getVersionName();
    }

    public String getVersion() {
        return AppInfoUtils.getInstance().getVersionCode();
    }
}
