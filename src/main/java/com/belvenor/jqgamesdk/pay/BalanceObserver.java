/*
 * Observer that copies a newly arrived platform balance into PayActivity's two currency text
 * views, which it looks up each time through PayActivity's static accessors.
 */
package com.belvenor.jqgamesdk.pay;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;

class BalanceObserver implements Observer<ResultGetPlatformBalanceBody>{

    final PayActivity payActivity;

    BalanceObserver(PayActivity payActivity){
        this.payActivity = payActivity;
    }

    @Override
    public void onChanged(@Nullable ResultGetPlatformBalanceBody balanceBody) {

        PayActivity.getJqCurrencyTv(payActivity).setText(balanceBody.getJqCurrency());
        PayActivity.getJqGiftCurrencyTv(payActivity).setText(balanceBody.getJqGiftCurrency());
    }
}
