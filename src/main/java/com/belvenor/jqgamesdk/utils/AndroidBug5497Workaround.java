/*
 * Keeps an activity's content sized to the part of the window left visible, typically by the soft
 * keyboard. On each layout pass where the visible height changed, it sets an explicit height on
 * the first child of the content frame. The layout listener holds the only reference to each
 * instance.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘变化，RelativeLayout、ScrollView等布局会重新调整大小
 * 原理都是动态计算Activity working area的大小，通过固定布局大小的方式相当于关闭了softInputMode:adjustResize
 */
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Call after setContentView, because the constructor takes child 0 of the content frame, which
     * does not exist before then.
     */
    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // 在视图树布局发生变化时调用ViewTreeObserver.OnGlobalLayoutListener()
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {//可视区域高度发生变化
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as the keyboard. With a 2000
            // px root and 1200 visible, the difference of 800 exceeds 500, so the child is set to
            // 1200. With 1900 visible, the difference of 100 does not, so the child is restored to
            // 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // usableHeightPrevious starts at 0, so the first layout always sets a height. Saving
            // the new value keeps the pass triggered by requestLayout from resizing again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);//获取View显示在Window中的区域
        return (r.bottom - r.top);
    }
}
