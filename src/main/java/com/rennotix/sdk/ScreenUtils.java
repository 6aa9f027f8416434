/*
 * Reads pixel sizes for an activity's current display and resources. Each call queries the system
 * afresh and returns a new Point or int, so nothing is cached between calls.
 */
package com.rennotix.sdk;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;

/**
 * 屏幕尺寸工具类: 屏幕真实尺寸、应用可用尺寸和状态栏高度, 单位为像素。
 */
public class ScreenUtils
{
    /**
     * 屏幕真实尺寸, 包括系统栏和刘海区域。
     */
    public static Point getRealScreenSize(Activity activity) {
        Point size = new Point();
        // The real size includes the system bars, so it is at least as large as
        // getUsableScreenSize on the same display.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * 应用可用的屏幕尺寸, 即去掉系统保留区域后的尺寸。
     */
    public static Point getUsableScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * 状态栏高度, 取系统的 status_bar_height; 没有定义时为 0。
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // The dimen is looked up by name in the framework's "android" package because the app's
        // own R class has no id for it.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
