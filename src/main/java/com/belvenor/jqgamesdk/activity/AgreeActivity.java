/*
 * Shows an agreement page in a WebView, chosen by the type string in the privateTypeKey extra.
 * onCreate reads that type and an optional closeUrl extra, wires the close button, then calls
 * loadAgreement. loadAgreement maps the type to a URL: privacy and user agreement URLs come from
 * string resources looked up by name, and closeType uses closeUrl. An empty or missing type
 * finishes the activity at once.
 */
package com.belvenor.jqgamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class AgreeActivity extends BaseActivity {
    private TextView closeButton;
    private WebView webView;
    private String agreeType;

    private String closeUrl;

    private void initViews() {
        //隐私协议和个人信息收集与使用
        int common_agree_close = AppUtils.getResourceId("common_agree_close","id");
        closeButton = findViewById(common_agree_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For closeType the button kills the whole app process instead of finishing, so no
                // screen below this one is resumed.
                if (agreeType.equals("closeType")) {
                    android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                } else {
                    finish();
                }
            }
        });
        int common_agree_content_wv = AppUtils.getResourceId("common_agree_content_wv","id");
        webView = findViewById(common_agree_content_wv);

    }

    /**
     * 打开协议页面
     *
     * @param context
     * @param agreeType 协议跳转的标识
     */
    public static void start(Context context, String agreeType) {
        // Only the type is put in the intent; a closeType page also reads a closeUrl extra, which
        // start does not set, so such callers must build their own intent.
        Intent intent = new Intent(context, AgreeActivity.class);
        intent.putExtra("privateTypeKey", agreeType);
        context.startActivity(intent);
    }

    private void loadAgreement() {
        String url = "";
        if (!TextUtils.isEmpty(agreeType)) {
            switch (agreeType) {
                case "private":
                    url = AppUtils.getStringByName("privacy_agreement_url");
                    break;
                case "privateUser":
                    url = AppUtils.getStringByName("user_agreement_url");
                    break;
                case "closeType":
                    url = closeUrl;
                    break;
                // An unknown type leaves url as the empty string, which is still passed to
                // loadUrl.
                default:
                    break;
            }
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);//支持JavaScript
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JavaScript开启新窗口
            webView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
            webView.requestFocus(View.FOCUS_DOWN);// 获取焦点
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });

            // This replaces the WebChromeClient set just above, and the plain WebViewClient keeps
            // link navigation inside this WebView instead of handing it to another app.
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());


        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_agree","layout"));
        // Both extras are read before initViews and loadAgreement, which depend on them.
        this.agreeType = getIntent().getStringExtra("privateTypeKey");
        this.closeUrl = getIntent().getStringExtra("closeUrl");
        initViews();
        loadAgreement();
    }

}
