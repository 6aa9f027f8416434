/*
 * Callback interface with four hooks: create, configuration change, base-context attach and
 * terminate.
 */
package com.rennotix.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface ProxyLifecycleListener {
    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyAttachBaseContext(Context base);

    void onProxyTerminate();
}
