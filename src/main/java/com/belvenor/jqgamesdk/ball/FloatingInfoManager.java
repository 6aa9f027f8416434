/*
 * Owns the single popup panel that opens when the floating ball is tapped. attachActivity() takes
 * the activity's content layout as the container and keeps the activity, whose FragmentManager the
 * panel uses for its tabs. show() builds the panel once, hands it the stored activity and adds it
 * to the container. destroy() pops the fragment back stack at once and removes the view later on
 * the main thread.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class FloatingInfoManager {
    private static volatile FloatingInfoManager instance = null;
    //容器
    private FrameLayout container;

    //弹出窗口视图
    private FloatingMagnetInfoView infoView;

    //顶层activity
    private Activity activity;

    private FloatingInfoManager() {}

    public static FloatingInfoManager getInstance() {
        if (instance == null) {
            synchronized (FloatingInfoManager.class) {
                if (instance == null) {
                    instance = new FloatingInfoManager();
                }
            }
        }
        return instance;
    }

    private void createInfoView(Context context, final boolean isFloatService) {
        synchronized (this) {
            if (infoView != null) {
                return;
            }
            infoView = new FloatingMagnetInfoView(context.getApplicationContext());
            infoView.setLayoutParams(defaultLayoutParams());
            infoView.setBackgroundColor(Color.TRANSPARENT);
            // The activity is read when the panel is built, so attachActivity() must run before
            // show() for the tabs to reach a FragmentManager.
            infoView.setActivity(activity,isFloatService);
            addInfoView(infoView);
        }
    }

    private FrameLayout.LayoutParams defaultLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    //添加
    private void addInfoView(FloatingMagnetInfoView infoView) {
        FrameLayout container = this.container;
        if (container == null) {
            return;
        }
        container.addView(infoView);
    }

    //绑定顶层activity
    public FloatingInfoManager attachActivity(Activity activity) {
        // The container is switched before the activity is stored, and an existing panel keeps the
        // activity it was built with until a new panel is created.
        attachContainer(findContentView(activity));
        this.activity = activity;
        return this;
    }

    //找到activity的容器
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

    //把容器加入infoView
    public FloatingInfoManager attachContainer(FrameLayout container) {
        //如果容器空或者view没加载
        if (container == null || infoView == null) {
            // Without a panel yet, only the container is stored, and show() adds the panel to it
            // later.
            this.container = container;
            return this;
        }
        //如果view在容器里面
        if (infoView.getParent() == container) {
            return this;
        }

        //如果容器已有view，先移除
        if (this.container != null) {
            if (infoView.getParent() == this.container) {
                this.container.removeView(infoView);
            }
        }

        // 设置到新的容器上
        this.container = container;
        this.container.addView(infoView);

        return this;
    }

    //显示
    public FloatingInfoManager show(boolean isFloatService) {
        createInfoView(AppUtils.getAppContext(),isFloatService);
        return this;
    }

    public FloatingInfoManager destroy() {
        if (infoView != null) {
            infoView.popAllFragments();
        }
        // The runnable reads the fields when it runs, not now. Until it runs, show() still finds
        // the old panel and returns without building one; once it clears infoView, the next show()
        // builds a new panel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (infoView == null) {
                    return;
                }

                if (ViewCompat.isAttachedToWindow(infoView) && container != null) {
                    container.removeView(infoView);
                }
                infoView = null;
            }
        });
        return this;
    }
}
