/*
 * WebViewClient for pay pages that intercepts some links. A URL ending in the return_game string
 * closes the hosting activity. weixin: and alipay links are passed to the system so an installed
 * wallet app can open them. All other URLs get the default WebView handling, and the page start,
 * finish and error hooks only call the superclass.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class PayWebViewClient extends WebViewClient {

    // The screen that shows the page: PayActivity (WebPayFragment) or WebPayActivity.
    final Activity webPayActivity;

    public PayWebViewClient(Activity webPayActivity) {
        this.webPayActivity = webPayActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // 返回游戏
        String returnGame = AppUtils.getStringById(AppUtils.getResourceId("return_game", "string"));
        // Matches when the requested URL ends with the return_game string. The page is closed and
        // the load is consumed.
        if (url.endsWith(returnGame)) {
            webPayActivity.finish();
            return true;
        }

        // The plain "alipay" prefix also covers "alipays:", so any URL starting with those letters
        // is sent out. http and https pages fall through to the default handling.
        if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webPayActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(webPayActivity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
