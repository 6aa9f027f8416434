/*
 * Observer that, when given a non-empty pay URL, moves the payment from PayActivity into
 * WebPayActivity with the same order and URL, then closes PayActivity. Null or empty values are
 * ignored and leave PayActivity open.
 */
package com.belvenor.jqgamesdk.pay;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

class WebPayUrlObserver implements Observer<String> {

    final PayActivity payActivity;

    WebPayUrlObserver(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onChanged(@Nullable String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            Intent intent = WebPayActivity.newIntent(payActivity, PayActivity.getPaymentInfo(payActivity), payUrl);
            payActivity.startActivity(intent);
            payActivity.finish();
        }
    }
}
