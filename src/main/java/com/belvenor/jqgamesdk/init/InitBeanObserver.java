/*
 * Receives the init result posted by InitActivity.initSuccess or initFail and stores its flag in
 * InitStateUtils before anything else. It then passes the message to notifyInitSuccess or
 * notifyInitFail, which call the game's callback and may finish the splash.
 */
package com.belvenor.jqgamesdk.init;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.belvenor.jqgamesdk.utils.InitStateUtils;
import com.belvenor.jqgamesdk.viewMode.InitViewMode;

class InitBeanObserver implements Observer<InitViewMode.InitBean> {
    final InitActivity initActivity;

    InitBeanObserver(InitActivity activity) {
        initActivity = activity;
    }

    @Override
    public void onChanged(@Nullable InitViewMode.InitBean initBean) {
        // The parameter is marked nullable, but the only values posted, by initSuccess and
        // initFail, are new beans.
        InitStateUtils.getInstance().setInit(initBean.isInit());
        if (initBean.isInit()) {
            InitActivity.notifyInitSuccess(initActivity, initBean.getMsg());
        } else {
            InitActivity.notifyInitFail(initActivity, initBean.getMsg());
        }
    }
}
