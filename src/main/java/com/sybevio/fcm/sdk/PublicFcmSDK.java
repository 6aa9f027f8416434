/*
 * Shared client, reached through getInstance, that talks to a server under
 * serverUrl/api/v2/channelId once init has stored the activity, server URL, channel id, key and
 * listener. fetchUserInfo GETs user info and passes the ymd field to onUserInfo. uploadUserData
 * POSTs oid, type, key and a device id and reports through onUserDataUpdate. startCertification
 * opens PublicFcmSDKUserCertificationView with the stored server URL and key. Network results
 * arrive on HttpUtil's worker threads, so listener methods are called off the calling thread.
 */
package com.sybevio.fcm.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicFcmSDK {
    /**
     * Created eagerly when the class loads. getInstance returns this object, and each init call
     * overwrites its settings.
     */
    private static final PublicFcmSDK instance = new PublicFcmSDK();

    private Activity activity;

    private String baseUrl = "";

    /**
     * Static, unlike the other settings, so these hold the URLs from the most recent init call on
     * any instance.
     */
    private static String userInfoUrl;

    private static String updateUrl;

    private String appKey = "";

    private String channelId;

    private FcmSdkFacade.FcmSdkCallback listener;

    /**
     * Writes two lowercase hex digits per byte. The 0xFF mask turns a negative byte such as -1
     * into 255, giving "ff". A value below 16, such as 10, gives "a", so a leading 0 makes it
     * "0a". A 16-byte MD5 digest becomes 32 characters.
     */
    private String toHex(byte[] bytes) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }

        return sb.toString();
    }

    /**
     * Prefers the system ANDROID_ID. If that is empty or can't be read, it uses an id kept in the
     * private preferences file "equipmentID". On first use it creates that id as the MD5 hex of
     * the current time in milliseconds. commit writes synchronously, so later calls read the same
     * stored id. Relies on the activity stored by init.
     */
    private String getDeviceId() {
        String di = "";
        try {
            di = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(di) || di.equals("")) {
            SharedPreferences sp = activity.getSharedPreferences("equipmentID", Context.MODE_PRIVATE);
            di = sp.getString("equipmentID", "");
            if (TextUtils.isEmpty(di) & di.equals("")) {
                di = md5("" + System.currentTimeMillis());
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("equipmentID", di);
                editor.commit();
            }
        }
        return di;
    }

    public static PublicFcmSDK getInstance() {
        return instance;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of string as 32 lowercase hex characters, produced by
     * toHex.
     */
    private String md5(String string) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
            mDigest.reset();
            mDigest.update(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(mDigest.digest());
    }

    public FcmSdkFacade.FcmSdkCallback getListener() {
        return listener;
    }

    /**
     * 获取用户信息 接口 V2
     *
     * @param oid oid
     */
    public void fetchUserInfo(Activity activity, String oid) {
        // userInfoUrl already ends with "?oid=", so oid is appended directly. oid and key are
        // URL-encoded.
        String url = userInfoUrl + Uri.encode(oid) + "&key=" + Uri.encode(this.appKey);
        Log.e("PoolPublicFcmSDK", "获取用户信息:" + url);
        // The result arrives on HttpUtil's worker thread. A JSON body with code 200 sends data.ymd
        // to onUserInfo with true. Any other code sends false with the server's msg. A parse
        // failure or a missing field sends false with the exception text.
        HttpUtil.httpGet(url, new HttpUtil.HttpCallback() {
            @Override
            public void onFinish(String result) {
                Log.e("PoolPublicFcmSDK", "获取用户信息结果:" + result);
                try {
                    JSONObject resultJO = new JSONObject(result);
                    int code = resultJO.getInt("code");
                    String msg = resultJO.getString("msg");
                    if (code == 200) {
                        // online and amount must be present, because getInt throws on a missing
                        // key and that leads to the catch branch. Only ymd reaches the listener.
                        JSONObject dataJO = new JSONObject(String.valueOf(resultJO.getJSONObject("data")));
                        int online = dataJO.getInt("online");
                        int amount = dataJO.getInt("amount");
                        String ymd = dataJO.getString("ymd");
                        Log.e("PoolPublicFcmSDK", "userTotalGameTime:" + online);
                        Log.e("PoolPublicFcmSDK", "userTotalPay:" + amount);
                        Log.e("PoolPublicFcmSDK", "birthday:" + ymd);
                        if (listener != null) {
                            listener.onUserInfo(true, ymd, msg);
                        } else {
                            Log.e("PoolPublicFcmSDK", "PublicFcmSDKListener callback is null");
                        }
                    } else {
                        if (listener != null) {
                            listener.onUserInfo(false, "", msg);
                        } else {
                            Log.e("PoolPublicFcmSDK", "PublicFcmSDKListener callback is null");
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onUserInfo(false, "", "回调解析错误！" + e.toString());
                    } else {
                        Log.e("PoolPublicFcmSDK", "PublicFcmSDKListener callback is null");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(final String msg) {
                if (listener != null) {
                    listener.onUserInfo(false, "", "获取用户信息请求错误错误！" + msg);
                } else {
                    Log.e("PoolPublicFcmSDK", "PublicFcmSDKListener callback is null");
                    Log.e("PoolPublicFcmSDK", "获取用户信息请求错误错误！" + msg);
                }
            }
        });
    }

    /**
     * Must run before the other methods, since it sets the activity used by getDeviceId, the key
     * and base URL given to the certification view, and both static endpoints. For example,
     * serverUrl S and channelId C give S/api/v2/C/cid?oid= and S/api/v2/C/update.
     */
    public void init(Activity activity, String serverUrl, String channelId, String key, FcmSdkFacade.FcmSdkCallback listener) {
        this.activity = activity;
        this.baseUrl = serverUrl;
        this.appKey = key;
        this.channelId = channelId;
        this.listener = listener;

        userInfoUrl = serverUrl + "/api/v2/" + channelId + "/cid?oid=";
        updateUrl = serverUrl + "/api/v2/" + channelId + "/update";
        String userCertificationUrl = serverUrl + "/api/v2/" + channelId + "/cid";
    }

    /**
     * Opens the certification screen as a new activity, which reads the server URL, oid, key and
     * close flag from the intent extras. A null or finishing activity is reported to the listener
     * instead, and nothing is started.
     */
    public void startCertification(Activity activity, String oid, boolean isCanClose) {
        if (activity == null || activity.isFinishing()) {
            Log.e("PoolPublicFcmSDK", "game activity is null or finish");
            if (listener != null) {
                listener.onUserCertificationViewResult(false, "game activity is null or finish");
            }
            return;
        }
        Intent intent = new Intent(activity, PublicFcmSDKUserCertificationView.class);
        intent.putExtra(PublicFcmSDKUserCertificationView.EXTRA_SERVER_URL, baseUrl);
        intent.putExtra(PublicFcmSDKUserCertificationView.EXTRA_OPENID, oid);
        intent.putExtra(PublicFcmSDKUserCertificationView.EXTRA_KEY, appKey);
        intent.putExtra(PublicFcmSDKUserCertificationView.EXTRA_IS_CAN_CLOSE, isCanClose);
        activity.startActivity(intent);
    }

    /**
     * The server receives oid, type, key and di, in HashMap order. type is passed back as the
     * first argument of onUserDataUpdate, so the listener can tell uploads apart.
     */
    public void uploadUserData(Activity activity, String oid, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oid", oid);
        map.put("type", type);
        map.put("key", appKey);
        map.put("di", getDeviceId());
        Log.e("PoolPublicFcmSDK", "上报地址:" + updateUrl);
        Log.e("PoolPublicFcmSDK", "本次上报信息:" + map.toString());
        HttpUtil.httpPost(updateUrl, map, new HttpUtil.HttpCallback() {
            @Override
            public void onFinish(String result) {
                Log.e("PoolPublicFcmSDK", "上报用户信息结果:" + result);
                if (listener != null) {
                    boolean success = false;
                    String msg = "";
                    try {
                        // Code 200 means success. Any other code, or a body that fails to parse,
                        // reports false, with msg holding the server message or the parse error
                        // text.
                        JSONObject resultJO = new JSONObject(result);
                        int code = resultJO.getInt("code");
                        msg = resultJO.getString("msg");
                        if (code == 200) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = e.getMessage();
                    }
                    listener.onUserDataUpdate(type, success, msg);
                }
            }

            @Override
            public void onError(final String msg) {
                // Reached only when the third and last POST attempt fails.
                if (listener != null) {
                    listener.onUserDataUpdate(type, false, msg);
                }
            }
        });
    }
}
