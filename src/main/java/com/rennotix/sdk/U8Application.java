package com.rennotix.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.sybevio.app.sdk.application.PoolSDKApplication;

/**
 * Forwards application lifecycle callbacks to the U8Sdk singleton.
 */
public class U8Application extends PoolSDKApplication {

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // The superclass attaches the base context first, so U8Sdk receives an initialised
        // application.
        U8Sdk.getInstance().onAppAttachBaseContext(this, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after PoolSDKApplication.onCreate has completed.
        U8Sdk.getInstance().onAppCreate(this);
        System.out.println("U8SDK GZPUBLISH Application__onCreate__");
        System.out.println("U8SDK Application_onCreate");
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8Sdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        U8Sdk.getInstance().onAppTerminate();
    }


}
