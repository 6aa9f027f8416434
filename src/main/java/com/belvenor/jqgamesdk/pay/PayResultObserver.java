/*
 * Observer that ends PayActivity with a pay result. Success shows the message; failure goes
 * through payFail, which also notifies the game's callback. In both cases the activity is then
 * finished.
 */
package com.belvenor.jqgamesdk.pay;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.belvenor.jqgamesdk.viewMode.PayViewMode;

class PayResultObserver implements Observer<PayViewMode.PayResult> {

    final PayActivity payActivity;

    PayResultObserver(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onChanged(@Nullable PayViewMode.PayResult payResult) {

        if (payResult.isResult()) {
            payActivity.showMsg(payResult.getMsg());
        } else {
            payActivity.payFail(payResult.getMsg());
        }
        payActivity.finish();
    }
}
