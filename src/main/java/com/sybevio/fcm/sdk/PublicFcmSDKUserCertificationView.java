package com.sybevio.fcm.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PublicFcmSDKUserCertificationView extends Activity {

    private WebView webView;
    private Activity  activity;
    private LinearLayout container;

    /**
     * These are the Intent extra names that onCreate reads; launchers must put their values under
     * exactly these names.
     */
    public static String EXTRA_OPENID = "OPENID";
    public static String EXTRA_KEY = "KEY";
    public static String EXTRA_SERVER_URL = "SERVER_URL";
    public static String EXTRA_IS_CAN_CLOSE = "IS_CAN_CLOSE";

    /**
     * Exposed to page script as window.android; its method is called on a WebView background
     * thread, so it moves to the UI thread before touching the view.
     */
    class JsBridge {
        @JavascriptInterface
        public void oneKeyLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page is hidden, not removed, and stays loaded.
                    webView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebView() {
        // 设置背景色为透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge is registered before any URL loads, so the page can reach it from its first
        // script.
        webView.addJavascriptInterface(new JsBridge(), "android");
        setupWebViewClient(webView);

        // 禁止长按
        webView.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's text-selection menu never
        // opens even though long clicks are enabled.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    private void setupWebViewClient(WebView targetView) {
        targetView.setWebViewClient(new WebViewClient() {

            private boolean handleSdkUri(WebView view, Uri uri) {
                Log.e("PoolPublicFcmSDK","uri:"+uri.toString());
                // Scheme and host are matched case-insensitively. Type cid_success reports true,
                // and type close reports false with the cancel message. Any other or missing type
                // closes the screen with no report.
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String type = uri.getQueryParameter("type");
                // 统一入口处理
                if ("sdk".equalsIgnoreCase(scheme) && "exit".equalsIgnoreCase(host)) {
                    if (com.sybevio.fcm.sdk.PublicFcmSDK.getInstance().getListener() != null) {
                        if (type != null && type.equals("cid_success")) {
                            com.sybevio.fcm.sdk.PublicFcmSDK.getInstance().getListener().onUserCertificationViewResult(true, "");
                        }
                        if (type != null && type.equals("close")) {
                            com.sybevio.fcm.sdk.PublicFcmSDK.getInstance().getListener().onUserCertificationViewResult(false, "取消认证");
                        }
                    }
                    webView.destroy();
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing ends the screen; a failed image or script does not.
                if (webView!=null && request.isForMainFrame()){
                    webView.destroy();
                    Toast.makeText(activity, "网络连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // 统一处理所有 sdk://exit?type=xxx 的跳转
                return handleSdkUri(view, uri) || super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * 错误回调：仅处理 Android M 以下的错误
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On M and later the request-based overload above handles errors, and its super
                // call passes main-frame errors on to this method, so this return stops them being
                // handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    return;
                }
                if (webView!=null){
                    webView.destroy();
                    Toast.makeText(activity, "网络连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The page is a square at 90% of the shorter screen side: on a 1080 by 2340 screen it is
        // 972 pixels each way.
        int webViewSide = (int)(screenWidth > screenHeight ? screenHeight * 0.9f : screenWidth * 0.9f);

        // 创建根容器
        container = new LinearLayout(this);
        container.setGravity(Gravity.CENTER);

        // 创建WebView
        webView = new WebView(this);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                webViewSide,
                webViewSide
        );

        container.addView(webView, webViewParams);
        initWebView();
        activity = this;

        // oid and key are URL-encoded while the server URL is used as given; isCanClose defaults
        // to false when the extra is absent.
        String loadUrl = getIntent().getStringExtra(EXTRA_SERVER_URL) + "/font/index.html?oid=" +
                Uri.encode(getIntent().getStringExtra(EXTRA_OPENID)) + "&key=" +
                Uri.encode(getIntent().getStringExtra(EXTRA_KEY)) + "&isCanClose=" +
                (getIntent().getBooleanExtra(EXTRA_IS_CAN_CLOSE, false) ? "true" : "false");
        // 日志中不输出 key
        Log.e("PoolPublicFcmSDK", "实名认证页面：" + getIntent().getStringExtra(EXTRA_SERVER_URL) + "/font/index.html");
        webView.loadUrl(loadUrl);
        setContentView(container);
        // Attached after setContentView because KeyboardAdjuster reads the first child of the
        // content frame, and that child is the container only once content is set.
        KeyboardAdjuster.attach(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back key cancels, as the page's close link does.
        if (com.sybevio.fcm.sdk.PublicFcmSDK.getInstance().getListener() != null) {
            com.sybevio.fcm.sdk.PublicFcmSDK.getInstance().getListener().onUserCertificationViewResult(false, "取消认证");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Every way out of the screen ends here, so the WebView is released even when the back key
        // or the system closes the Activity.
        webView.destroy();
        super.onDestroy();
    }
}
