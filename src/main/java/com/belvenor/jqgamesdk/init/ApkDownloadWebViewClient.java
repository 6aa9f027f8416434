/*
 * Sends page links ending in ".apk" to InitActivity.downloadApk, which starts DownloadService, and
 * lets every other URL load as usual.
 */
package com.belvenor.jqgamesdk.init;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ApkDownloadWebViewClient extends WebViewClient {
    final InitActivity initActivity;

    ApkDownloadWebViewClient(InitActivity activity) {
        initActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(InitActivity.getTag(initActivity), "shouldOverrideUrlLoading: " + url);
        // Case-sensitive match on the full URL, so a query string after ".apk" is not caught.
        if (url.endsWith(".apk")) {
            InitActivity.downloadApk(initActivity, url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
