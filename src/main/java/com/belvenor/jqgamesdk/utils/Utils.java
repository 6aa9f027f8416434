/*
 * Keeps the application context passed to init and builds resource, dialer, foreground-check and
 * regex helpers on it. init must run first: getContext throws until then, and getIdentifier reads
 * the stored field directly. isMatcher combines getIdentifier and getString to test input against
 * a regex stored as a string resource named regex.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context instead of the given one keeps an activity from being
        // held alive by this static field.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        throw new NullPointerException("please invoke the init method first");
    }

    /**
     * 检查对象是否为空
     */
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * 获取格式化字符串
     */
    public static String getString(int stringId, Object... args) {
        // The args fill format specifiers in the resource text; for example, "Lv %1$d" with 5
        // gives "Lv 5".
        return getContext().getString(stringId, args);
    }

    public static String getString(int stringId) {
        return getContext().getString(stringId);
    }

    public static boolean getBool(int boolId) {
        return getContext().getResources().getBoolean(boolId);
    }

    public static int getInt(int integerId) {
        return getContext().getResources().getInteger(integerId);
    }

    public static float getDimen(int dimenId) {
        return getContext().getResources().getDimension(dimenId);
    }

    public static int getColor(int colorId) {
        // ContextCompat resolves the color on both older and newer API levels, where
        // Resources.getColor needs a theme argument.
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static int getIdentifier(String name, String defType) {
        // Returns 0 when no resource with that name and type exists in this package.
        return sContext.getResources().getIdentifier(name, defType, sContext.getPackageName());
    }


    /**
     * 判断是否为手机号
     */
    public static boolean isMobile(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // matches requires the whole string to fit: 11 digits, starting with 1, then 3, 5 or 8.
        // For example, "13800000000" passes, while "12800000000" and any 12-digit string fail.
        return mobiles.matches("[1][358]\\d{9}");
    }

    public static void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }


    /**
     * URL解码
     */
    public static String decodeText(String text) {
        try {
            // Also turns "+" into a space; malformed percent escapes throw
            // IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String encoderText(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断应用是否处于前台
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null, which the next check handles; only this app's package name is
        // compared against it.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        String mPackageName = getContext().getPackageName();
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo app : runningProcesses) {
                // A process counts only when its name equals the package name exactly, so
                // processes whose names add a ":suffix" are not matched.
                if (app.processName.equals(mPackageName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == app.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断字符串是否匹配资源中名为regex的正则表达式
     */
    public static boolean isMatcher(String mobiles) {
        // The pattern is compiled on every call; matches needs the whole input to fit, and a null
        // input throws.
        String regex = getString(getIdentifier("regex", "string"));
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobiles);
        return m.matches();


    }

}
