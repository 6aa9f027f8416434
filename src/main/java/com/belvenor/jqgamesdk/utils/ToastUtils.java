/*
 * Shows toasts from any thread by posting each request to a Handler on the main looper, so the
 * Toast is always made and shown on the UI thread. The int overloads look up a string resource id
 * inside the posted runnable. The showShort and showLong pairs use Utils.getContext, while
 * showLongToast and showShortToast use AppUtils.getAppContext.
 */
package com.belvenor.jqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Bound to the main Looper when the class loads, so posting works whatever thread the caller
     * is on.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(final int id) {
        sMainHandler.post (new Runnable() {
            @Override
            public void run() {
                // The id is turned into text when the runnable runs on the main thread, not when
                // showShort is called.
                Toast.makeText(Utils.getContext(), Utils.getString(id), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShort(final String msg) {
        sMainHandler.post (new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLong(final int id) {
        sMainHandler.post (new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), Utils.getString(id), Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showLong(final String msg) {
        sMainHandler.post (new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示长土司
     *
     * @param text 提示内容
     */
    public static void showLongToast(final String text) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示短土司
     *
     * @param text 提示内容
     */
    public static void showShortToast(final String text) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
