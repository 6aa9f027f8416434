/*
 * newIntent packs the payment info and the pay URL into extras. onCreate passes the whole extras
 * bundle to a new WebPayFragment and adds it to content_fl, where the fragment reads the URL by
 * the same key.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.Utils;

/**
 * Web pay in a screen of its own: the extras (pay URL and payment info) become the arguments of a
 * WebPayFragment.
 */
public class WebPayActivity extends BaseActivity {

    public static Intent newIntent(Activity packageContext, PaymentInfo paymentInfo, String payUrl) {
        Intent intent = new Intent(packageContext, WebPayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAYMENT_INFO, paymentInfo);
        // The extra's key is the text of string resource key_pay_url, the key WebPayFragment reads
        // the URL by; both sides must resolve to the same text.
        intent.putExtra(Utils.getString(Utils.getIdentifier("key_pay_url", "string")), payUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("activity_pay", "layout"));
        WebPayFragment webPayFragment = WebPayFragment.newInstance();
        // The full extras bundle becomes the arguments, payment info included.
        webPayFragment.setArguments(getIntent().getExtras());
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), webPayFragment,
                Utils.getIdentifier("content_fl", "id"));
    }
}
