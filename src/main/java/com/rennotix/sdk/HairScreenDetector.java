/*
 * Decides whether the device shows a screen notch by combining the platform display-cutout API
 * with vendor-specific probes. hasNotch first runs checkCutoutLayoutMode, then evaluates the
 * vendor probes in a fixed order with short-circuit OR, so the first probe that returns true ends
 * the check. Most probes read a system property, class, field, feature flag or framework resource,
 * and when that signal reports a notch they confirm it with hasNotchByStatusBar, which compares
 * the real and usable screen sizes with the status bar height. The reflective probes catch their
 * failures, log them and report no notch.
 */
package com.rennotix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏判断工具类，按系统接口和各厂商的方式判断。
 */
public class HairScreenDetector
{
    /**
     * Exact, case-sensitive match on the manufacturer string; it gates the system-property read
     * below.
     */
    public static boolean isXiaomi()
    {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 小米刘海屏判断.
     * @return 0 if it is not notch ; return 1 means notch
     */
    public static int getXiaomiSystemInt(String key,Activity activity) {
        int ret = 0;
        if (isXiaomi()) {
            try {
                // Reads the hidden system-properties class by reflection with a default of 0, so
                // an unset key yields 0; each reflection failure is only logged and leaves ret at
                // 0.
                @SuppressLint("PrivateApi") Class<?> systemProperties = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getInt = systemProperties.getMethod("getInt",String.class, int.class);
                ret = (Integer) getInt.invoke(systemProperties,new String(key),new Integer(0));
            } catch (ClassNotFoundException e) {
                Log.i("HairScreen:","XiaoMi ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.i("HairScreen:","XiaoMi NoSuchMethodException");
            } catch (IllegalAccessException e) {
                Log.i("HairScreen:","XiaoMi IllegalAccessException");
            } catch (IllegalArgumentException e) {
                Log.i("HairScreen:","XiaoMi IllegalArgumentException");
            } catch (InvocationTargetException e) {
                Log.i("HairScreen:","XiaoMi InvocationTargetException");
            } catch (Exception e) {
                Log.e("HairScreen:","XiaoMi " + e.toString());
            }
        }
        // A reported 1 is reset to 0 when the global force_black setting is 1 or when the
        // status-bar size check finds no notch, so 1 comes back only when the property, the
        // setting and the size check all point to a notch.
        if(ret == 1){
            boolean flag = Settings.Global.getInt(activity.getContentResolver(), "force_black", 0) == 1;
            Log.i("isHairScreen", "小米刘海屏判断:"+flag);
            if(flag || !hasNotchByStatusBar(activity)){
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * 判断是否刘海屏
     * */
    @SuppressLint("PrivateApi")
    public static boolean hasNotchAtHuawei(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // The vendor utility class is loaded by reflection; when it is absent or the call
            // fails, ret stays false and only a log line is written.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.i("HairScreen:", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.i("HairScreen:", "hasNotchAtHuawei NoSuchMethodException");
        }catch (Exception e) {
            Log.i("HairScreen:", "hasNotchAtHuawei Exception");
        }catch (Throwable e) {

    }
        if(ret){
            Log.i("isHairScreen", "华为刘海屏判断");
            // Only when this secure setting is not 1 is the reflective answer replaced by the
            // status-bar size check.
            int isShowNotchKey = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
            boolean isHide = isShowNotchKey == 1;
            Log.i("hasNotchAtHuawei:","isHide:"+isHide);//隐藏刘海屏
            if(!isHide){ //判断当前界面是否存在刘海
                ret = hasNotchByStatusBar(activity);
            }
        }
        return ret;
    }

    public static boolean hasNotchAtOppo(Activity activity) {
        // A system feature queried through the package manager, then confirmed by the size check;
        // this method has no try block, so exceptions from these calls reach the caller.
        boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if(ret){
            Log.i("isHairScreen", "OPPO刘海屏判断");
            ret = hasNotchByStatusBar(activity);
        }
        return  ret;
    }

    /**
     * 判断是否刘海屏
     * */
    public static boolean hasNotchAtVivo(final Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Calls the feature query by reflection with the flag value 0x00000020; any failure
            // leaves ret false.
            Class HwFtFeature = cl.loadClass("android.util.FtFeature");
            Method get = HwFtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(HwFtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.i("HairScreen:", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.i("HairScreen:", "hasNotchAtVivo NoSuchMethodException");
        }catch (Exception e) {
            Log.i("HairScreen:", "hasNotchAtVivo Exception");
        }catch (Throwable e) {

        }
        if(ret){
            Log.i("isHairScreen", "VIVO刘海屏判断");
            // A positive feature answer must also pass the fallback check below, which adds a
            // model-specific offset rule to the status-bar comparison.
            ret = hasNotchAtVivoFallback(activity);
        }
        return ret;
    }

    public static boolean hasNotchAtLenovo(Activity activity) {
        boolean ret = false;
        try {
            // getIdentifier returns 0 when the framework has no such bool resource, so devices
            // without it report false without a size check.
            int resourceId = activity.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
            if (resourceId > 0) {
                ret = activity.getResources().getBoolean(resourceId);
                if(ret){
                    Log.i("isHairScreen", "联想刘海屏判断");
                    ret = hasNotchByStatusBar(activity);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }
    /*
    * 努比亚刘海屏判断
    * */
    public static boolean hasNotchAtNubia(Activity activity) {
        boolean ret = false;
        // Substring match on the model string, so any model whose name contains this code
        // qualifies, and the size check then decides.
        if (Build.MODEL.contains("NX606J")) {// 机型判断
            Log.i("isHairScreen", "努比亚刘海屏判断");
            ret = hasNotchByStatusBar(activity); // 通过状态栏高度判断
        }
        return ret;
    }

    public static boolean hasNotchAtOnePlus(Activity activity) {
        boolean ret = false;
        try {
            final String model = Build.MODEL;
            // Only the three listed model substrings lead to the size check; every other model
            // returns false without looking at the screen.
            if (model.contains("ONEPLUS A6000") ||
                    model.contains("ONEPLUS A6010") ||
                    model.contains("GM1900")) {
                Log.i("isHairScreen", "一加刘海屏判断");
                ret = hasNotchByStatusBar(activity); // 通过状态栏高度判断
            }
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    // 通过系统的 config_mainBuiltInDisplayCutout 配置判断
    public static boolean hasNotchAtSamsung(Activity activity) {
        boolean ret = false;
        try {
            // contains is case-sensitive, so only a manufacturer string holding this exact
            // lowercase text is examined.
            if (Build.MANUFACTURER.contains("samsung")) {
                Resources res = activity.getResources();
                String cutout = null;
                int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                if (resourceId > 0) {
                    cutout = res.getString(resourceId);
                }
                // Any non-empty framework cutout config string counts as a notch on its own; no
                // status-bar size check follows.
                if (cutout != null && !TextUtils.isEmpty(cutout)) {
                    ret = true;
                }
                if(ret){
                    Log.i("isHairScreen", "三星刘海屏判断");
                }
            }
        } catch (Exception e) {
            Log.i("isHairScreen", "getFeature Exception");
        }
        return ret;
    }

    public static boolean hasNotchAtMeizu(Activity activity) {
        boolean ret = false;
        try {
            // Reads a static boolean field by reflection; a false field returns at once, and a
            // true field makes the result whether the global mz_fringe_hide setting equals 1.
            Class<?> flymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = flymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            ret = (boolean) field.get(null);
            if (!ret) {
                return ret;
            }
            boolean isHide = Settings.Global.getInt(activity.getContentResolver(), "mz_fringe_hide", 0) == 1;
            ret = isHide;
            Log.i("isHairScreen", "魅族刘海屏判断:"+isHide);
        } catch (Exception e) {
            Log.i("isHairScreen", "hasNotchAttMeiZu:" + "\n" + e.toString());
        }
        return ret;
    }

    /*
     * 整机上是否有刘海屏判断
     * */
    public static boolean hasNotch(Activity activity) {
        //先检查窗口的刘海配置，再按厂商判断
        if(!checkCutoutLayoutMode(activity)){
            return false;
        }
        // Probes run left to right and stop at the first true; each depends on its own signal
        // (manufacturer, model, class, feature or resource) to stay false on other devices, and
        // probes without a try block can throw from here.
        return getXiaomiSystemInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity)
            || hasNotchAtOppo(activity)  || hasNotchAtVivo(activity) || hasNotchAtLenovo(activity)
            || hasNotchAtNubia(activity) || hasNotchAtOnePlus(activity) || hasNotchAtSamsung(activity)
            || hasNotchAtMeizu(activity);
    }

    /**
     * True only on API 28 and above when the decor view already has root insets carrying a cutout
     * with at least one bounding rect; before the view is attached getRootWindowInsets gives null
     * and the result is false.
     */
    @SuppressLint("NewApi")
    public static boolean hasDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if(null != decorView){
            WindowInsets insets=decorView.getRootWindowInsets();
            if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    Log.i("onApplyWindowInsets:","cutout==null, is not notch screen");
                    return false;
                }
                List<Rect> rects = cutout.getBoundingRects();
                if (rects == null || rects.size() == 0) {
                    Log.i("onApplyWindowInsets:","rects==null || rects.size()==0, is not notch screen");
                    return false;
                }
                Log.i("onApplyWindowInsets"
                        ,"cutout.getSafeInsetTop():"+cutout.getSafeInsetTop()
                                +", cutout.getSafeInsetBottom():"+cutout.getSafeInsetBottom()
                                +", cutout.getSafeInsetLeft():"+cutout.getSafeInsetLeft()
                                +", cutout.getSafeInsetRight():"+cutout.getSafeInsetRight()
                                +", cutout.rects:"+rects
                );
                return true;
            }
        }
        return false;
    }

    /*
     * 判断窗口的刘海布局模式
     * */
    public static boolean checkCutoutLayoutMode(Activity activity) {
        // Below API 28 this check always passes; on 28 and above it fails only when no cutout is
        // reported and the window keeps the default cutout mode, while short-edges or any other
        // mode passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if(hasDisplayCutout(activity)){
                return true;
            }
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Log.i("LAYOUT_IN_DISPLAY:", lp.layoutInDisplayCutoutMode + "");
            if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT) {
                Log.i("LAYOUT_IN_DISPLAY:", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT");
                return false;
            } else if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                Log.i("LAYOUT_IN_DISPLAY:", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            }
        }
        return true;
    }
    /*通过设备的屏幕尺寸和可利用尺寸的差来确定刘海屏*/
    public static boolean hasNotchByStatusBar(Activity activity) {
        // Starts true, so a notch is assumed unless the size difference matches the status bar
        // height.
        boolean ret = true;

        Point size = ScreenUtils.getRealScreenSize(activity);
        Point visible = ScreenUtils.getUsableScreenSize(activity);
        int x = size.x;
        int y = size.y;
        // x becomes the longer side of the real size and y the longer side of the usable size, so
        // off compares the long axes whatever the orientation.
        x = x > y ? x : y;
        int x1 = visible.x;
        int y1 = visible.y;
        y = x1 > y1 ? x1 : y1;
        int h = ScreenUtils.getStatusBarHeight(activity);

        int off = x - y;
        Log.i("hasNotch:","off:"+off);
        Log.i("hasNotch:","statusBarHeigth:"+h);
        // A difference within one pixel of the status bar height, for example off 81 with h 80,
        // reports no notch; any other difference, including 0, keeps true.
        if (off == h || off == h + 1 || off == h - 1) {
            // 状态栏隐藏区域
            Log.i("hasNotchAtHuawei:","隐藏了刘海显示");
            ret = false;
            return ret;
        }
        return ret;
    }

    /**
     * 通过状态栏高度判断（vivo 机型）
     */
    public static boolean hasNotchAtVivoFallback(Activity activity) {
        // Repeats the comparison in hasNotchByStatusBar but does not return early, so the model
        // rule below can still clear ret.
        boolean ret = true;

        Point size = ScreenUtils.getRealScreenSize(activity);
        Point visible = ScreenUtils.getUsableScreenSize(activity);
        int x = size.x;
        int y = size.y;
        x = x > y ? x : y;
        int x1 = visible.x;
        int y1 = visible.y;
        y = x1 > y1 ? x1 : y1;
        int h = ScreenUtils.getStatusBarHeight(activity);

        int off = x - y;
        if (off == h || off == h + 1 || off == h - 1) {
            // 状态栏隐藏区域
            Log.i("hasNotchAtHuawei:", "隐藏了刘海显示");
            ret = false;
        }
        String device = android.os.Build.MODEL;
        // For models whose name contains this code, an offset of exactly 73 also reports no notch,
        // even when it is more than one pixel away from the status bar height.
        if (device.contains("V1824")) {
            if (off == 73) {
                Log.i("vivo-V1824:", "隐藏了刘海显示");
                ret = false;
            }
        }
        return ret;
    }

}
