/*
 * Stand-in for com.zawsdk.common.ZAWSDK, the channel's sign-in and billing SDK that the fusion route
 * (fusion.FusionSdk) calls. Plain stand-in, no channel server behind it:
 * - initInterface accepts a positive app id with a non-empty app key.
 * - login signs the device in (answering on the main thread, as after its sign-in screen) to a guest
 *   account computed from its input: uid = app id + "_" + the
 *   first 12 hex digits of MD5(app id + "|" + package name + "|" + ANDROID_ID). Each login opens a new
 *   session: sessid = a random id, time = Unix seconds, and
 *       gametoken = MD5 hex (lowercase, UTF-8) of uid + "|" + sessid + "|" + time
 *   which is what the stand-in server's fusionLogin checks. A session lasts 30 minutes; the first
 *   onResume after that ends it and tells the user listener (onLogout with the old uid).
 * - payment answers UNPAID (onFail) unless a test's own call to markNextPaymentPaid() set the next
 *   payment of the signed-in uid paid (onSuccess with the order).
 * - exit asks in a dialog and answers as the user says.
 * Lifecycle calls, role reports and payments are kept in a record list (getRecords()).
 */
package com.zawsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZAWSDK {

    private static final long SESSION_MILLIS = 30 * 60 * 1000L;

    private static final List<String> sRecords = new ArrayList<>();
    private static UserApiListenerInfo sUserListener;
    private static String sUid;
    private static long sLoginTime;
    private static volatile boolean sNextPaymentPaid;

    public static void onCreate(Activity activity) {
        record("onCreate " + activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) {
        record("onStart " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getSimpleName());
        if (sUid != null && SystemClock.elapsedRealtime() - sLoginTime > SESSION_MILLIS) {
            String oldUid = sUid;
            sUid = null;
            record("logout " + oldUid);
            if (sUserListener != null) {
                sUserListener.onLogout(oldUid);
            }
        }
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        record("onStop " + activity.getClass().getSimpleName());
    }

    public static void onRestart(Activity activity) {
        record("onRestart " + activity.getClass().getSimpleName());
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy " + activity.getClass().getSimpleName());
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + activity.getClass().getSimpleName() + " " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Intent intent) {
        record("onNewIntent " + intent);
    }

    public static void initInterface(Activity activity, int appId, String appKey, InitListener listener) {
        if (appId <= 0 || TextUtils.isEmpty(appKey)) {
            listener.fail("ZAWSDK: invalid appId " + appId + " or appKey");
            return;
        }
        record("init " + appId);
        listener.Success("ZAWSDK init " + appId);
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        sUserListener = listener;
    }

    public static void login(final Activity activity, final int appId, final String appKey, final ApiListenerInfo listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(signIn(activity, appId, appKey));
            }
        });
    }

    private static LoginMessageinfo signIn(Activity activity, int appId, String appKey) {
        if (appId <= 0 || TextUtils.isEmpty(appKey)) {
            return new LoginMessageinfo(false, "ZAWSDK: invalid appId " + appId + " or appKey", "", "", "", "");
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = appId + "_" + md5(appId + "|" + activity.getPackageName() + "|" + androidId).substring(0, 12);
        String sessid = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        sUid = uid;
        sLoginTime = SystemClock.elapsedRealtime();
        record("login " + uid);
        return new LoginMessageinfo(true, "", uid, sessid, time, md5(uid + "|" + sessid + "|" + time));
    }

    public static void payment(Activity activity, PaymentInfo paymentInfo, ApiListenerInfo listener) {
        record("payment " + paymentInfo);
        if (sUid == null || !sUid.equals(paymentInfo.getUid())) {
            listener.onFail("ZAWSDK: not signed in");
        } else if (sNextPaymentPaid) {
            sNextPaymentPaid = false;
            listener.onSuccess(paymentInfo);
        } else {
            listener.onFail("ZAWSDK: unpaid");
        }
    }

    public static void setExtData(Activity activity, String scene, String roleId, String roleName, String roleLevel,
                                  String serverId, String serverName, String balance, String vip, String partyName,
                                  String roleCreateTime, String time) {
        record("setExtData " + scene + " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " serverId=" + serverId + " serverName=" + serverName + " time=" + time);
    }

    public static void exit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sUid = null;
                        record("exit");
                        listener.ExitSuccess("exit");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.fail("cancel");
                    }
                })
                .show();
    }

    /**
     * Test hook: the next payment of the signed-in uid answers paid.
     */
    public static void markNextPaymentPaid() {
        sNextPaymentPaid = true;
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<>(sRecords);
    }

    private static synchronized void record(String entry) {
        sRecords.add(entry);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
