/*
 * Shows each message the view model posts, such as the retry and network notices, as a long toast
 * through InitActivity.showMessage.
 */
package com.belvenor.jqgamesdk.init;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class MessageObserver implements Observer<String> {
    final InitActivity initActivity;

    MessageObserver(InitActivity activity) {
        initActivity = activity;
    }

    @Override
    public void onChanged(@Nullable String message) {
        InitActivity.showMessage(initActivity, message);
    }
}
