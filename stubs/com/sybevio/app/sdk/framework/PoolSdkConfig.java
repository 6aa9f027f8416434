/*
 * Stand-in for the "Pool" aggregation SDK (com.sybevio.app.sdk.framework), which hosts the channel
 * adapter PoolProxyChannel: its channel settings, read from the asset poolsdk_config.properties
 * (sdksimplename, gamechannelid, usertype; createorderurl where one has an order server).
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class PoolSdkConfig {
    static final String CONFIG_FILE = "poolsdk_config.properties";
    private static final Properties config = new Properties();

    public static synchronized void readPoolSdkConfigData(Context context) {
        Properties read = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            read.load(reader);
        } catch (Exception e) {
            PoolSdkLog.logError("cannot read " + CONFIG_FILE + ": " + e);
            return;
        }
        config.clear();
        config.putAll(read);
    }

    public static synchronized String getConfigByKey(String key) {
        return config.getProperty(key);
    }
}
