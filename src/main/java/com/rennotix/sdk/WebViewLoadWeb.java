/*
 * Shows one agreement page in a WebView, preferring a copy on a remote CDN and falling back to a
 * bundled asset. onCreate reads the agreement name from the intent and calls fetchPrivacyUrl. That
 * method builds a server config address with fetchServerUrl and requests it with OkHttp. The
 * response's "cdn" value and the channel id form privacy_url, which loadAgreementPage probes with
 * a HEAD request before loading either that page or assets/<name>.html. Network work runs on
 * OkHttp's background thread, so each WebView load is posted back to the UI thread.
 */
package com.rennotix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewLoadWeb extends Activity {
    WebView webView;
    Button btnclose;
    /**
     * Written on the OkHttp callback thread just before loadAgreementPage reads it on that same
     * thread; stays "" when the config request fails.
     */
    String privacy_url ="";
    String serverUrl = "";
    String agreementName = "";

    private void loadAgreementPage() {
        try {
            // This is a static setting that applies to every HttpURLConnection in the process;
            // here a redirect returns a 3xx code instead of being followed, so a redirected page
            // takes the asset branch.
            HttpURLConnection.setFollowRedirects(false);
            URL url2 = new URL(privacy_url);
            HttpURLConnection con2 =  (HttpURLConnection) url2.openConnection();
            con2.setRequestMethod("HEAD");
            System.out.println("con.getResponseCode()-----"+con2.getResponseCode());
            // Only an exact 200 loads the remote page; for example, both 404 and 301 load the
            // bundled asset.
            if (con2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // WebView methods must run on its own UI thread, so the load is posted rather than
                // called from this background thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(privacy_url);
                    }
                });
            } else {
                final String urlconnectresult = "file:///android_asset/" + agreementName + ".html";
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(urlconnectresult);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("连接失败");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("file:///android_asset/" + agreementName + ".html");
                }
            });

        }
    }

    //获取对应的服務器
    private String fetchServerUrl(Context context) {
        PoolSdkConfig.readPoolSdkConfigData(this);
        String ckey =  PoolSdkHelper.getGameChannelId();
        String content = AssetUtils.readAssetText(context, "platform.txt");
        System.out.println("content-------"+content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            String severKey = jsonObject.getString("serverKey");
            // An empty channel id from the SDK config falls back to the "channelKey" value in
            // platform.txt.
            if (ckey.equals("")) {
                ckey = jsonObject.getString("channelKey");
            }
            System.out.println("ckey---22---"+ckey);
            // For example, serverKey "S/" and channel "c1" give "S/static/server/c1.json"; no
            // separator is added, so serverKey must end with one.
            serverUrl = severKey + "static/server/" + ckey + ".json";
            System.out.println("serverUrl-------"+serverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("serverUrl----222---"+serverUrl);
        return serverUrl;
    }

    private void fetchPrivacyUrl() {
        //获取服务器数据
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(fetchServerUrl(this));
        Call call = okHttpClient.newCall(requestBuilder.build());
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why
        // loadAgreementPage can make its blocking HEAD request directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no page address (privacy_url still ""), loadAgreementPage falls back to the
                // bundled asset.
                System.out.println("连接失败");
                loadAgreementPage();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status; a non-JSON error body lands in the
                // JSONException branch.
                String responData = response.body().string();
                System.out.println("responData-------"+responData);
                try {
                    JSONObject des = new JSONObject(responData);
                    String cdn= des.getString("cdn");
                    // Uses the SDK channel id directly, without the platform.txt fallback used for
                    // the config address.
                    String ckey =  PoolSdkHelper.getGameChannelId();
                    System.out.println("cdnUrl--------"+cdn);
                    // For example, cdn "C/", channel "c1" and name "user" give
                    // "C/Agreements/c1_user.html".
                    privacy_url =cdn+"Agreements/"+ckey+"_"+agreementName+".html";
                    System.out.println("privacy_url---------"+privacy_url);
                    loadAgreementPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both throwing calls come before privacy_url is assigned, so it is still ""
                    // here and the load ends in the asset fallback.
                    loadAgreementPage();
                }

            }
        });
    }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getResources().getIdentifier("privacy_web", "layout", this.getPackageName()));
        webView = findViewById(getResources().getIdentifier("wv_webview", "id", this.getPackageName()));
        btnclose = findViewById(getResources().getIdentifier("btn_close", "id", this.getPackageName()));
        System.out.println("webView-------"+webView);
        System.out.println("btn_close-------"+btnclose);
        Intent intent = getIntent();
        // The asset fallback looks for <name>.html, so this extra must match a bundled file name.
        agreementName = intent.getStringExtra("agreementName");

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoadWeb.this.finish();
            }
        });



        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser, which also builds the history used by onKeyDown.
        webView.setWebViewClient(new WebViewClient());
        System.out.println("agreementName------"+agreementName);
        fetchPrivacyUrl();
    }


    //返回键的响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView; only at the first page does
        // the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
