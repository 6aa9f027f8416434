/*
 * Loads three channel values (channel id, ad id and ad flag) once into a lazily created singleton,
 * and exposes them together with app id and version lookups. The constructor picks the source. It
 * uses a properties file in assets whose name comes from a string resource, or, when no such asset
 * exists, the string returned by MCPTool.a, split into items. Keys, separators and defaults are
 * all string resources looked up by name through AppUtils. getAppId, getVersionCode and
 * getVersionName query the package manager on every call.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取渠道信息
 */
public class ChannelInfo {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ChannelInfo instance;
    /**
     * These three fields are assigned only in initChannelInfo, once per instance, and are never
     * refreshed afterwards.
     */
    private String channelId;
    private String adId;
    private String adFlag;

    private ChannelInfo() {
        initChannelInfo();
    }

    /**
     * 读取assets目录下的渠道信息文件
     *
     * @param key 读取的属性key值
     * @return key值对应的属性value值
     */
    private String readChannelProperty(String key, String defaultValue) {
        // The asset is reopened and reparsed on each call, so building the instance reads the file
        // three times.
        try {
            Properties properties = new Properties();
            String fileName = AppUtils.getStringById(AppUtils.getResourceId("key_channel_info_file_name", "string"));
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream inputStream = AppUtils.getAppContext().getAssets().open(fileName)) {
                properties.load(inputStream);
            }
            String value = properties.getProperty(key);
            // A missing key and a key with an empty value both fall back to defaultValue; for
            // example, a line "k=" yields the default.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (IOException e) {
            // IOException is printed and any other Throwable is dropped; either way nothing
            // propagates to the caller.
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty("")) {
            return defaultValue;
        }
        return "";
    }

    /**
     * 解析打包写入的渠道信息，条目以channel_info_separator分隔
     */
    private String findChannelValue(String key, String defaultValue) {
        String channelInfo = MCPTool.a(AppUtils.getAppContext(), null, "");
        // String.split treats the resource separator as a regular expression, so any regex
        // metacharacters in it act as a pattern.
        String[] channelInfoItems = channelInfo.split(AppUtils.getStringById(AppUtils.getResourceId("channel_info_separator", "string")));
        for (String channelInfoItem : channelInfoItems) {
            // The first item that contains the key wins, and contains matches the key anywhere in
            // the item, not only at its start.
            if (channelInfoItem.contains(key)) {
                int separatorIndex = channelInfoItem.indexOf(AppUtils.getStringById(AppUtils.getResourceId("separator", "string")));
                // Returns everything after the first separator. With a separator "=", the item
                // "cid=88" gives "88"; if the separator is absent, indexOf is -1, so substring(0)
                // returns the whole item.
                return channelInfoItem.substring(separatorIndex + 1);
            }
        }
        // Reached only when no item contains the key.
        return defaultValue;
    }

    public static ChannelInfo getInstance() {

        // The outer null check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }

        return instance;
    }

    private void initChannelInfo() {
        // The source choice is all-or-nothing: when the asset file exists, all three values come
        // from it, and any it lacks get their defaults rather than values from the other source.
        if (hasChannelInfoFile()) {
            channelId = readChannelProperty(AppUtils.getStringById(AppUtils.getResourceId("key_channel_id", "string")),
                    AppUtils.getStringById(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readChannelProperty(AppUtils.getStringById(AppUtils.getResourceId("key_ad_id", "string")),
                    AppUtils.getStringById(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readChannelProperty(AppUtils.getStringById(AppUtils.getResourceId("key_ad_flag", "string")),
                    AppUtils.getStringById(AppUtils.getResourceId("default_ad_flag", "string")));
        } else {
            channelId = findChannelValue(AppUtils.getStringById(AppUtils.getResourceId("key_channel_id", "string")),
                    AppUtils.getStringById(AppUtils.getResourceId("default_channel_id", "string")));
            adId = findChannelValue(AppUtils.getStringById(AppUtils.getResourceId("key_ad_id", "string")),
                    AppUtils.getStringById(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = findChannelValue(AppUtils.getStringById(AppUtils.getResourceId("key_ad_flag", "string")),
                    AppUtils.getStringById(AppUtils.getResourceId("default_ad_flag", "string")));
        }
    }

    private boolean hasChannelInfoFile() {
        try {
            AssetManager assetManager = AppUtils.getAppContext().getAssets();
            // Only the root of assets is listed, so a file in a subdirectory is not found; the
            // name compared is the same resource readChannelProperty opens.
            String fileNames[] = assetManager.list("");
            for (String fileName : fileNames) {
                if (AppUtils.getStringById(AppUtils.getResourceId("key_channel_info_file_name",
                        "string")).equals(fileName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void setDebugMode(boolean isDebug) {
    }

    /**
     * 获取广告ID
     */
    public String getAdId() {
        return adId;
    }

    /**
     * 获取广告标识
     */
    public String getAdFlag() {
        return adFlag;
    }

    public String getAppId() {
        try {
            ApplicationInfo info = AppUtils.getAppContext().getPackageManager().getApplicationInfo(
                    AppUtils.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the meta-data key is missing or is not an int, which
            // yields "0". A null metaData bundle throws and is caught below, which yields "".
            return info.metaData.getInt(AppUtils.getStringById(AppUtils.getResourceId("app_id", "string")))+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (Throwable ignored) {
        }
        return "";
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSdkVersionCode() {
        return AppUtils.getStringById(AppUtils.getResourceId("jq_game_sdk_version_code", "string"));
    }

    /**
     * 获取应用的versionCode
     */
    public String getVersionCode() {
        String versionCode = "";
        try {
            // The int versionCode is turned into text; for example, 12 gives "12". A failed lookup
            // leaves the empty string.
            versionCode = AppUtils.getAppContext().getPackageManager().getPackageInfo(AppUtils.getAppContext().getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            // versionName is null when the manifest sets none, so callers can receive null as well
            // as "".
            versionName = AppUtils.getAppContext().getPackageManager().getPackageInfo(AppUtils.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
