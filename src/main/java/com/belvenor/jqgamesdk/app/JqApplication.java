package com.belvenor.jqgamesdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Application of the SDK: sets up the static contexts of Utils and AppUtils and keeps the live
 * activities, so the SDK can close them all and knows which one is in front.
 */
public class JqApplication extends Application {

    private final List<Activity> mActivityList = new ArrayList<>();
    private Activity mResumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AppUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
                if (mResumedActivity == activity) {
                    mResumedActivity = null;
                }
            }
        });
    }

    /**
     * The activity resumed last that is still alive, or null.
     */
    public Activity getResumedActivity() {
        return mResumedActivity;
    }

    /**
     * 关闭所有activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
