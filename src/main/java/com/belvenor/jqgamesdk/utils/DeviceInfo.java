/*
 * Static helpers that read the OS release, SDK level, a URL-encoded device model, and the pixel
 * size of the default display through the context held by AppUtils.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设备信息工具类
 */
public class DeviceInfo {
    /**
     * 获取系统版本号
     */
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取手机型号
     */
    public static String getDeviceModel(){
        try {
            // Encoding makes the model usable in a URL query; for example, spaces become "+".
            // UTF-8 is always supported by Java, so the catch does not fire.
            return URLEncoder.encode(Build.MODEL,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 得到系统的SDK版本号
     *
     * @return Build.VERSION.SDK_INT
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取窗口高度
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the display's usable area, which can exclude system bars, so the
        // height may be smaller than the physical screen.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取窗口宽度
     */
    public static int getScreenWidth() {
        // Same lookup as getScreenHeight but reads widthPixels; both values follow the current
        // orientation.
        WindowManager windowManager = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
