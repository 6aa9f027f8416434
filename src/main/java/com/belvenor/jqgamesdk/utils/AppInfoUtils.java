/*
 * Reports app and channel details: the app id and other manifest meta-data, the package version
 * code and name, an SDK version from a string resource, and a channel id, ad id and ad flag. The
 * three channel values are read once, when the singleton is built. They come from a properties
 * file in the assets root if one with the configured name exists, and otherwise from the channel
 * string that MCPTool returns. Each falls back to a default from string resources. All lookups go
 * through Utils for the context and resource ids, so Utils must be ready before the first call.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppInfoUtils {

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile AppInfoUtils sInstance;
    private String mChannelId;
    private String mAdId;
    private String mAdFlag;

    public static AppInfoUtils getInstance() {
        if (sInstance == null) {
            synchronized (AppInfoUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoUtils();
                }
            }
        }
        return sInstance;
    }

    private AppInfoUtils () {
        initChannelInfo();
    }

    public String getAppId() {
        String appId = "";
        try {
            ApplicationInfo applicationInfo = Utils.getContext().getPackageManager().getApplicationInfo(Utils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing key, so an absent id yields "0". A null metaData
            // throws, and the Throwable branch then returns "".
            int id = applicationInfo.metaData.getInt(Utils.getString(Utils.getIdentifier("app_id", "string")));
            appId = id + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            appId = "";
        }
        return appId;
    }

    public String getJqGameSdkVersionCode() {
        return Utils.getString(Utils.getIdentifier("jq_game_sdk_version_code", "string"));
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getAdFlag() {
        return mAdFlag;
    }

    public String getVersionCode() {
        String versionCode = "";
        try {
            //通过包管理器获得指定包名的包信息
            PackageInfo packageInfo = Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);
            // versionCode is an int, so 12 comes back as "12". The result is "" only when the
            // app's own package cannot be found.
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            //通过包管理器获得指定包名的包信息
            PackageInfo packageInfo = Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Both branches use the same key and default resources and differ only in the source. The
     * source is chosen once for all three values.
     */
    private void initChannelInfo() {
        if (isFileExists()) {
            mChannelId = getValueByAssets(Utils.getString(Utils.getIdentifier("key_channel_id", "string")),
                    Utils.getString(Utils.getIdentifier("default_channel_id", "string")));
            mAdId = getValueByAssets(Utils.getString(Utils.getIdentifier("key_ad_id", "string")),
                    Utils.getString(Utils.getIdentifier("default_ad_id", "string")));
            mAdFlag = getValueByAssets(Utils.getString(Utils.getIdentifier("key_ad_flag", "string")),
                    Utils.getString(Utils.getIdentifier("default_ad_flag", "string")));
        } else {
            mChannelId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("key_channel_id", "string")),
                    Utils.getString(Utils.getIdentifier("default_channel_id", "string")));
            mAdId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("key_ad_id", "string")),
                    Utils.getString(Utils.getIdentifier("default_ad_id", "string")));
            mAdFlag = getValueByMCPTools(Utils.getString(Utils.getIdentifier("key_ad_flag", "string")),
                    Utils.getString(Utils.getIdentifier("default_ad_flag", "string")));
        }
    }

    private boolean isFileExists() {
        try {
            // list("") names only entries in the assets root, so the file must sit there under
            // exactly the configured name.
            String[] fileList = Utils.getContext().getAssets().list("");//Returns a String array, each entry is a file name or directory name
            for (String s : fileList) {
                if (Utils.getString(Utils.getIdentifier("key_channel_info_file_name", "string")).equals(s)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file is opened and parsed again for each key, which means three times during init.
     */
    private String getValueByAssets(String key, String defaultValue) {
        String tempValue = "";
        try {
            Properties kp = new Properties();
            String fileName = Utils.getString(Utils.getIdentifier("key_channel_info_file_name", "string"));
            try (InputStream inputStream = Utils.getContext().getAssets().open(fileName)) {
                kp.load(inputStream);
            }

            tempValue = kp.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally also discards any exception thrown in the try. As a result, a
            // read failure, a missing key and an empty value all end in defaultValue.
            if (!TextUtils.isEmpty(tempValue)) {
                return tempValue;
            }

            return defaultValue;
        }
    }

    private String getValueByMCPTools(String key, String defaultValue) {
        String channelInfo = MCPTool.getChannelId(Utils.getContext(), null, "");
        // String.split treats the separator resource as a regular expression, so regex
        // metacharacters in it act as regex syntax.
        String[] infos = channelInfo.split(Utils.getString(Utils.getIdentifier("channel_info_separator", "string")));
        for (String s : infos) {
            // contains matches the key anywhere in a piece, and the first matching piece wins.
            if (s.contains(key)) {
                String separator = Utils.getString(Utils.getIdentifier("separator", "string"));
                // Returns the text after the first separator in the piece. If the piece has no
                // separator, indexOf gives -1 and the whole piece is returned.
                return s.substring(s.indexOf(separator) + 1);
            }
        }

        return defaultValue;
    }

    /**
     * Unlike getAppId, this returns a value of any meta-data type as text and needs no resource
     * lookup for the key.
     */
    public String getApplicationMetaData(String key) {
        String meta = "";
        try {
            ApplicationInfo applicationInfo = Utils.getContext().getPackageManager().getApplicationInfo(
                    Utils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // toString turns non-string meta-data into text, so an int value comes back in decimal
            // form. A key that is absent (or no meta-data at all) gives "".
            Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(key);
            if (value != null) {
                meta = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }

}
