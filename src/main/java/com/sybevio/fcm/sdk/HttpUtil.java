/*
 * Sends HTTP POST and GET requests, each on a new background thread, and reports the outcome
 * through HttpCallback. httpPost form-encodes a string map as the request body and retries up to
 * three times. httpGet makes a single attempt. Both read a 200 response into one string for
 * onFinish and send other status codes and exceptions to onError. The callbacks therefore run on
 * the worker thread, not on the caller's thread.
 */
package com.sybevio.fcm.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

class HttpUtil {
    /**
     * Returns at once while the request runs on its own thread. params must not be null. A null
     * value makes URLEncoder.encode throw, which counts as a failed attempt.
     */
    static void httpPost(final String url, final Map<String, String> params, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Makes up to three attempts. A 200 response ends the loop and its body then goes
                // to onFinish, outside the attempts. onError fires only when the third attempt
                // (i == 2) fails, so earlier failures are silent.
                String result = null;
                for (int i = 0; i < 3; i++) {
                    // Each attempt opens a fresh connection, and the finally block disconnects it
                    // whether the attempt succeeded or failed.
                    HttpURLConnection conn = null;
                    try {
                        URL httpUrl = new URL(url);
                        conn = (HttpURLConnection) httpUrl
                                .openConnection();
                        // Connecting and each read are limited to ten seconds. A timeout throws
                        // and is handled as a failed attempt.
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Accept-Charset", "UTF-8");
                        conn.setRequestProperty("Charset", "UTF-8");
                        // 设置文件类型:
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                        // 接收输入流
                        conn.setDoInput(true);
                        // 表示设置本次http请求，使用post方式提交参数
                        conn.setDoOutput(true);
                        // post请求不能使用缓冲设置
                        conn.setUseCaches(false);
                        // 2.进行连接
                        conn.connect();
                        // 输入参数
                        DataOutputStream out = new DataOutputStream(conn.getOutputStream());

                        // Joins the pairs as key=value with "&" in HashMap order. For example,
                        // {oid=a, type=b} gives "oid=a&type=b". Keys and values are form-encoded
                        // in UTF-8. An empty map makes lastIndexOf return -1 and substring throw,
                        // which counts as a failed attempt.
                        StringBuffer sb = new StringBuffer();
                        Iterator iter = params.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = params.get(key);
                            sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                            sb.append("&");
                        }
                        String parstr = sb.toString();
                        // Drops the trailing "&", so "oid=a&type=b&" becomes "oid=a&type=b".
                        parstr = parstr.substring(0, parstr.lastIndexOf("&"));
                        // Form encoding leaves only ASCII characters, so getBytes with the default
                        // charset gives the same bytes as UTF-8 would.
                        out.write(parstr.getBytes());

                        out.flush();
                        out.close();
                        // Blocks until the server's status line arrives, after the body has been
                        // flushed and closed.
                        int responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            StringBuilder data = new StringBuilder();
                            InputStream is = conn.getInputStream();
                            BufferedReader br = new BufferedReader(
                                    new InputStreamReader(is));
                            String str = null;
                            // readLine strips line breaks, so a multi-line body reaches the
                            // callback joined with no separators.
                            while ((str = br.readLine()) != null) {
                                data.append(str);
                            }
                            result = data.toString();
                            // Leaving the loop skips the remaining attempts. onFinish runs only
                            // after the finally block has disconnected this connection.
                            break;
                        } else {
                            if (i == 2) {
                                callback.onError("connect error:" + conn.getResponseCode());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (i == 2) {
                            callback.onError(e.getMessage());
                        }
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                if (result != null) {
                    callback.onFinish(result);
                }
            }
        }).start();
    }

    public interface HttpCallback {
        void onFinish(String message);

        void onError(String msg);
    }

    /**
     * Makes one attempt with no retry and no request body. The response code is logged before any
     * branch is taken.
     */
    public static void httpGet(final String url, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    // getResponseCode opens the connection and sends the GET, so no explicit
                    // connect call is needed.
                    int responseCode = connection.getResponseCode();
                    Log.e("PoolPublicFcmSDK", "responseCode:" + responseCode);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(isr);
                        String str = null;
                        StringBuilder data = new StringBuilder();
                        while ((str = br.readLine()) != null) {
                            data.append(str);
                        }
                        if (callback != null) {
                            callback.onFinish(data.toString());
                        }
                    } else {
                        callback.onError("connect error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
