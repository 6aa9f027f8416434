/*
 * Resizes an Activity's root content view so it stays above the soft keyboard. A global-layout
 * listener measures the window's visible frame, and when that height changes it sets the content's
 * height to the visible part or back to the full root height.
 */
package com.sybevio.fcm.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAdjuster {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastVisibleHeight;

    /**
     * Content must already be set: child 0 of android.R.id.content has to exist and carry
     * FrameLayout.LayoutParams, or construction throws.
     */
    private KeyboardAdjuster(Activity activity) {
        // 获取主内容容器（android.R.id.content）
        FrameLayout content = activity.findViewById(android.R.id.content);
        // 获取内容布局的根视图
        contentView = content.getChildAt(0);
        // 设置布局变化监听器
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustLayout();
                    }
                }
        );
        // 获取内容布局参数
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 绑定适配器到 Activity
     * @param activity 需要适配的 Activity
     */
    public static void attach(Activity activity) {
        // The instance is not stored; the registered layout listener keeps it alive along with the
        // view.
        new KeyboardAdjuster(activity);
    }

    /**
     * 计算内容区域可用高度（排除系统键盘）
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // The visible frame excludes the status bar as well as the keyboard, so with no keyboard
        // the difference still holds the bars' height, well under the quarter threshold.
        return rect.bottom - rect.top;
    }

    /**
     * 调整布局高度以适应键盘弹出/收起
     */
    private void adjustLayout() {
        // 获取当前可用高度
        int visibleHeight = getVisibleHeight();

        // 仅在高度变化时处理
        if (visibleHeight != lastVisibleHeight) {
            // 获取屏幕总高度（包含系统 UI）
            int screenHeight = contentView.getRootView().getHeight();

            // 计算键盘高度（屏幕高度 - 可用高度）
            int keyboardHeight = screenHeight - visibleHeight;

            // 键盘弹出时调整布局（键盘高度大于屏幕 1/4 视为弹出）
            if (keyboardHeight > screenHeight / 4) {
                // 设置新高度 = 屏幕高度 - 键盘高度
                contentParams.height = screenHeight - keyboardHeight;
            }
            // 键盘收起时恢复布局
            else {
                // 恢复至屏幕高度
                contentParams.height = screenHeight;
            }

            // 应用布局更改
            contentView.requestLayout();
            // lastVisibleHeight starts at 0, so the first layout pass always sets a height; for
            // example, root 2000 and visible 1200 give a keyboard of 800, which is more than 500,
            // so the height becomes 1200.
            lastVisibleHeight = visibleHeight;
        }
    }
}
