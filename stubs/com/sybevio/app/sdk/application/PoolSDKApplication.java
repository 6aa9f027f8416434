/*
 * Stand-in for the "Pool" aggregation SDK's application class
 * (com.sybevio.app.sdk.application.PoolSDKApplication): the JQ SDK's application that also
 * reads the channel settings (PoolSdkConfig) as the app starts.
 */
package com.sybevio.app.sdk.application;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.sybevio.app.sdk.framework.PoolSdkConfig;

public class PoolSDKApplication extends JqApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        PoolSdkConfig.readPoolSdkConfigData(this);
    }
}
