/*
 * Keeps one draggable floating ball for the whole process and moves it between host containers.
 * attach() builds the ball once from the application context and adds it to the stored container,
 * if there is one. attachToActivity() or attachToContainer() stores or switches that container,
 * and either order works because whichever call comes second does the adding. Attaching to an
 * activity also points FloatingInfoManager at it, so the popup opened from the ball appears there.
 * destroy() drops the ball so that a later attach() builds a new one.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class FloatingBallManager {

    /**
     * Volatile so that the double-checked creation in getInstance() hands other threads a fully
     * built instance.
     */
    private static volatile FloatingBallManager instance = null;

    //容器
    private FrameLayout container;
    private FloatingMagnetBallView ballView;

    private FloatingBallManager() {}

    /**
     * Locks only while the instance is still null; the second check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static FloatingBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatingBallManager.class) {
                if (instance == null) {
                    instance = new FloatingBallManager();
                }
            }
        }
        return instance;
    }

    private FrameLayout.LayoutParams defaultLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    //-------------创建ball
    private void createBallView(Context context) {
        // The lock and the null check make repeated attach() calls return early, so at most one
        // ball view exists until destroy() clears it.
        synchronized (this) {
            if (ballView != null) {
                return;
            }
            ballView = new FloatingMagnetBallView(context.getApplicationContext());
            ballView.setLayoutParams(defaultLayoutParams());
            ballView.setBackgroundColor(Color.TRANSPARENT);

            addBallView(ballView);
        }
    }

    //添加
    private void addBallView(FloatingMagnetBallView ballView) {
        FrameLayout container = this.container;
        // With no container yet the view is only kept, and attachToContainer() adds it later.
        if (container == null) {
            return;
        }
        container.addView(ballView);
    }

    public FloatingBallManager attach() {

        createBallView(AppUtils.getAppContext());

        return this;
    }

    //找到activity的内容容器
    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public FloatingBallManager attachToActivity(Activity activity) {
        attachToContainer(findContentView(activity));
        // The popup opened by a click on the ball lives in the same activity.
        FloatingInfoManager.getInstance().attachActivity(activity);
        return this;
    }

    //容器添加
    public FloatingBallManager attachToContainer(FrameLayout container) {
        // With no ball yet, only the container is stored for createBallView() to use. A null
        // container is stored too, and the ball then stays in whatever parent it already has.
        if (container == null || ballView == null) {
            this.container = container;
            return this;
        }

        if (ballView.getParent() == container) {
            return this;
        }


        if (this.container != null && ballView.getParent() == this.container) {
            this.container.removeView(ballView);
        }

        // 设置到新的容器上
        this.container = container;
        this.container.addView(ballView);

        return this;
    }

    //设置是否显示
    public FloatingBallManager setVisible(boolean visible) {
        if (ballView != null) {
            ballView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public FloatingBallManager destroy() {
        // ballView is cleared at once, even when it was not attached, so the next attach builds a
        // new one. Removal of the old view is posted to the main thread.
        final FloatingMagnetBallView ballView = this.ballView;
        final FrameLayout container = this.container;
        this.ballView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ballView == null) {
                    return;
                }

                if (ViewCompat.isAttachedToWindow(ballView) && container != null) {
                    ballView.release();
                    container.removeView(ballView);
                }
            }
        });
        return this;
    }

}
