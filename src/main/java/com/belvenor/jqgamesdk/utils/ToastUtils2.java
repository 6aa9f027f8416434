package com.belvenor.jqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils2 {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示长土司
     *
     * @param text 提示内容
     */
    public static void showLongToast(final String text) {
        mainHandler.post(new Runnable() {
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
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
