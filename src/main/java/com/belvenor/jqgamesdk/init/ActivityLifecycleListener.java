/*
 * Application-wide lifecycle callbacks, registered by InitActivity, that drive the SDK's float
 * ball and screen tracking. Each resumed activity goes to SdkLifecycle and JqGameHandler and gets
 * the float ball and info panel attached. Its full class name is then checked against the two name
 * arrays of the InitActivity this listener was built with, which decides between
 * handleResumedActivity and a hidden ball. Pauses go to SdkLifecycle and stops to
 * ActivityStopUtils; the other callbacks do nothing.
 */
package com.belvenor.jqgamesdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvenor.jqgamesdk.ball.FloatingBallManager;
import com.belvenor.jqgamesdk.ball.FloatingInfoManager;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.ActivityStopUtils;
import com.belvenor.jqgamesdk.utils.SdkLifecycle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * The InitActivity that registered this listener; its name arrays are read on every resume,
     * even after that screen has finished.
     */
    final InitActivity initActivity;

    ActivityLifecycleListener(InitActivity activity) {
        initActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        SdkLifecycle.onActivityResume(activity);
        JqGameHandler.updateResumedActivity();
        // The ball and info panel are attached before the class check, so on a skipped screen the
        // ball is first attached and then hidden.
        FloatingBallManager.getInstance().attachToActivity(activity);
        FloatingInfoManager.getInstance().attachActivity(activity);

        // Matching is exact on the runtime class name, so a subclass of a listed activity does not
        // match. With an empty skip list, every activity gets handleResumedActivity.
        String activityName = activity.getClass().getName();

        boolean isCtrlService = false;
        for (String filterName : InitActivity.getSkipActivityNames(initActivity)) {
            if (activityName.equals(filterName)) {
                isCtrlService = true;
                break;
            }
        }
        if (!isCtrlService) {
            JqGameHandler.handleResumedActivity();
        } else {
            // The ball has just moved onto this SDK screen: it shows none.
            FloatingBallManager.getInstance().setVisible(false);
        }

        // An activity in both lists gets handleResumedActivity all the same, once.
        for (String filterName : InitActivity.getTriggerActivityNames(initActivity)) {
            if (isCtrlService && activityName.equals(filterName)) {
                JqGameHandler.handleResumedActivity();
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SdkLifecycle.onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityStopUtils.onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
