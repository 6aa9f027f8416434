/*
 * Static helpers that read device facts from system services and Build: telephony ids, screen size
 * in pixels, SDK level, model and Android release.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceUtils {

    /**
     * 获取手机设备号
     */
    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE, and for every app not of the system since Android 10.
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 检测不到sim卡时返回空字符串
     */
    public static String getIMSI() {
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = "";
        if (null != tm) {
            subscriberId = tm.getSubscriberId();
        }
        // Turns a null from getSubscriberId into "", so callers never get null. Unlike getIMEI, a
        // SecurityException here is not caught and reaches the caller.
        if (TextUtils.isEmpty(subscriberId)) {
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * Width and height each read the default display's metrics afresh on every call.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        String str = "";
        try {
            // Encoded as UTF-8 URL text, so a model "A B" comes back as "A+B". UTF-8 is always
            // supported, so the empty fallback is not reached in practice.
            str = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Both a missing telephony service and a SecurityException reach the caller here.
     */
    public static String getSimSerialNumber() {
        TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimSerialNumber();
    }
}
