/*
 * Static helpers built on one application Context that init stores: resource lookups by id or by
 * name, phone masking, an MD5 of a package signature, a foreground check, an emulator and SIM gate
 * that can end the process, and opening an external chat link. init must run before anything else,
 * because getAppContext throws while the context is unset, and getResourceId and openQqChat read
 * the field directly. Name-based lookups first turn a name into an id with getResourceId and then
 * read it through getStringById. An unknown name gives id 0, and reading id 0 then fails with
 * Resources.NotFoundException. checkEmulator combines two detectors with hasSimCard and
 * ToastUtils.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import detector.emulator.core.EmulatorDetector;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Set once by init; every helper in this class depends on it being non-null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext; // 防止内存泄漏

    public static float getDimension(@DimenRes int id) {
        return getAppContext().getResources().getDimension(id);
    }

    public static int getResourceId(String resourceName, String defType){
        // Reads the field directly instead of going through getAppContext, so before init this
        // fails with a plain NullPointerException; it returns 0 when the package has no resource
        // of that name and type.
        return appContext.getResources().getIdentifier(resourceName, defType, appContext.getPackageName());
    }

    /**
     * 初始化全局上下文
     *
     * @param context 全局上下文
     */
    public static void init(@NonNull Context context) {
        // Storing getApplicationContext keeps the static field from holding on to whatever
        // Activity or Service was passed in.
        appContext = context.getApplicationContext();
    }


    /**
     * 获取全局上下文对象
     *
     * @return 全局上下文对象
     */
    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("please invoke the init method first");
        }
        return appContext;
    }

    /**
     * 获取Resources中定义的Integer类型
     *
     * @param resId 资源ID
     * @return 资源ID指向的Integer的值
     */
    public static int getIntegerRes(@IntegerRes int resId) {
        return getAppContext().getResources().getInteger(resId);
    }

    /**
     * 获取Resources中定义的String类型
     *
     * @param resId 资源ID
     * @return 资源ID指向的String值
     */
    public static String getStringById(@StringRes int resId) {
        return getAppContext().getString(resId);
    }

    /**
     * 获取Resources中定义的String类型参数
     *
     * @param resId 资源ID
     * @return 格式化后的字符串
     */
    public static String getStringFormatted(@StringRes int resId, Object... formatArgs) {
        return getAppContext().getString(resId, formatArgs);
    }

    /**
     * 隐藏手机号码中间四位
     *
     * @param phone 手机号码
     * @return 处理后的手机号码
     */
    public static String maskPhone(String phone) {
        if(TextUtils.isEmpty(phone)){
            return "";
        }else{
            // Needs at least 11 characters: it keeps indexes 0-2 and 7-10, so "12345678901"
            // becomes "123****8901"; a shorter non-empty string makes substring throw
            // StringIndexOutOfBoundsException, and characters after index 10 are dropped.
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
    }

    public static <T> T requireNonNull(T obj) {
        // throw null raises a NullPointerException with no message.
        if (obj == null)
            throw null;
        return obj;
    }

    /**
     * 获取指定包名的签名md5
     * @param packageName 包名
     * @param context     上下文
     * @return 签名md5
     */
    public static String getSignatureMd5(String packageName, Context context) {
        Signature[] signatures = getSignatures(context, packageName);
        // An empty or unknown package name, or an empty signature list, gives "" rather than null;
        // only the first signature is hashed.
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        return md5Hex(signatures[0].toByteArray());
    }

    /**
     * 获取应用签名
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 签名数组
     */
    private static Signature[] getSignatures(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) return null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // GET_SIGNATURES is what fills pi.signatures; a package that is not installed throws
            // NameNotFoundException, which is mapped to null.
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (pi == null) return null;
        return pi.signatures;
    }

    public static final String md5Hex(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] digResult = digest.digest();
            char[] resultHex = new char[2 * digResult.length];
            int pos = 0;
            for (byte e : digResult) {
                // e is sign-extended to int, so the mask is needed: byte 0xAB is -85, and (e >>>
                // 4) & 15 gives 10 ('a') while e & 15 gives 11 ('b'); a 16-byte digest therefore
                // yields 32 lowercase hex characters.
                int d = (e >>> 4) & 15;
                resultHex[pos++] = hexDigits[d];

                d = e & 15;
                resultHex[pos++] = hexDigits[d];
            }
            return new String(resultHex);
        } catch (Exception e) {
        }
        // Reached only when getting or running the MD5 digest throws, so callers get null and not
        // "".
        return null;
    }

    /**
     * 正则匹配字符串
     *
     * @param input 待匹配的字符串
     * @return 是否匹配
     */
    public static boolean matchesRegex(String input) {
        // The pattern comes from the string resource named "regex" and is compiled on every call;
        // matches() requires the whole input to match, not just part of it.
        return Pattern.compile(AppUtils.getStringById(AppUtils.getResourceId("regex", "string"))).matcher(input).matches();
    }

    /**
     * 获取string资源中的指定字段
     *
     * @param name 字段名称
     * @return 字段值
     */
    public static String getStringByName(String name) {
        return getStringById(getResourceId(name, "string"));
    }

    /**
     * 获取string资源中的指定字段并格式化
     *
     * @param name 字段名称
     * @return 字段值
     */
    public static String getFormattedStringByName(String name, Object... formatArgs) {
        int id = getResourceId(name, "string");
        return getStringFormatted(id, formatArgs);
    }

    /**
     * 判断app当前是否在前台
     *
     * @return 当前前后台状态
     */
    public static boolean isAppInForeground() {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        String packageName = getAppContext().getPackageName();
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                // Only a process whose name equals the package name counts, so a secondary process
                // named like "package:suffix" is ignored even when it is in the foreground.
                if (process.processName.equals(packageName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == process.importance) {
                    isInForeground = true;
                    break;
                }
            }
        }
        return isInForeground;
    }

    /**
     * 检测是否是模拟器运行
     * @param emuStatus   模拟器状态
     * @param simCardStatus sim卡状态
     */
    public static void checkEmulator(final Context context, String emuStatus, String simCardStatus) {
        Log.e("checkEmulator", "emuStatus: " + emuStatus + " simStatus: " + simCardStatus);
        // A null or empty value in either flag skips every check.
        if (!TextUtils.isEmpty(emuStatus) && !TextUtils.isEmpty(simCardStatus)) {
            // Both flags "0" turn checking off; any other pair continues, and a flag other than
            // "1" only skips its own check.
            if (emuStatus.equals("0") && simCardStatus.equals("0")) {

            } else {
                boolean isEmu = false;
                // The emulator message is the default; it is replaced below only when the SIM
                // check is what fails.
                String toastMessage = getStringById(getResourceId("can_not_run_in_emulator", "string"));
                if (emuStatus.equals("1")) {
                    isEmu = EmulatorDetector.isEmulator(context, null);
                    Log.i("checkEmulator", "首次检测模拟器: " + isEmu);
                    if (!isEmu) {
                        // The second detector runs only when the first finds no emulator, so a yes
                        // from either one is enough.
                        isEmu = EmulatorChecker.getInstance().isEmulator(context);
                        Log.i("checkEmulator", "二次检测模拟器: " + isEmu);
                    }
                }
                // The SIM check runs only when no emulator was found, so at most one message is
                // shown.
                if (!isEmu) {
                    if (simCardStatus.equals("1")) {
                        if (!hasSimCard(context)) {
                            toastMessage = getStringById(getResourceId("can_not_run_in_no_sim", "string"));
                            isEmu = true;
                        }
                        // hasSimCard is queried a second time here only for the log line.
                        Log.i("checkEmulator", "是否有SIM卡: " + hasSimCard(context));
                    }
                }
                if (isEmu) {
                    ToastUtils.showLongToast(toastMessage);
                    // new Handler() binds to the calling thread's Looper, so this method needs a
                    // thread that has one; the 3000 ms delay keeps the long toast visible before
                    // the process is killed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //退出应用程序
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }, 3000L);
                }
            }
        }
    }

    /**
     * 是否有sim卡
     *
     * @param context 上下文
     * @return 是否有sim卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no card; any other state, such as PIN_REQUIRED or
        // NOT_READY, returns true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;

    }

    /**
     * 企鹅咨询
     * @param qq   qq号码
     */
    public static void openQqChat(String qq) {
        // Numbers starting with "800" use chat_type crm and all others use wpa, so "800123" builds
        // chat_type=crm&uin=800123.
        String type = qq.startsWith("800")?"crm":"wpa";
        String url = "mqqwpa://im/chat?chat_type="+type+"&uin="+qq;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as no app handling the URI scheme (ActivityNotFoundException),
            // shows the tip text from the resource instead.
            ToastUtils.showShortToast(getStringById(getResourceId("not_install_qq_tips", "string")));
        }
    }
}
