/*
 * Payment screen started with a PaymentInfo extra. It first checks that the order has a bill
 * number, an amount and a uid, then hands control to PayPresenter, which asks the server through
 * PayModel which payment path to take. The presenter then calls back into this view. fusionPay
 * hands the order to FusionSdk and closes. showWebPayFragment loads the returned URL in
 * WebPayFragment inside content_fl. payFail reports to the game's pay callback and closes.
 * Package-level static getters let the observers in this package reach the order and the balance
 * views.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.AndroidBug5497Workaround;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;

public class PayActivity extends BaseActivity implements Pay.View {

    /**
     * This key stores the order in newIntent and is also used to pass the order on to
     * WebPayFragment.
     */
    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";

    private Pay.Presenter mPresenter;

    private PaymentInfo mPaymentInfo;

    public static Intent newIntent(Activity packageContext, PaymentInfo paymentInfo) {
        Intent intent = new Intent(packageContext, PayActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("activity_pay", "layout"));
        mPaymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        checkPaymentInfoComplete();
        // An incomplete order has already been reported and closed: no pay check for it.
        if (isFinishing()) return;

        PayModel model = new PayModel();
        // The presenter's constructor registers itself through setPresenter, and start sends the
        // pay check for getUid right away.
        new PayPresenter(this, model).start();

        /*
         * 解决WebView 软键盘弹出导致输入框被遮挡
         */
        AndroidBug5497Workaround.assistActivity(this);

    }

    /**
     * 检查数据完整
     */
    private void checkPaymentInfoComplete() {

        // TextUtils.isEmpty treats null and "" alike. For example, a uid of "" shows the fill-in
        // toast, reports the failure through payFail, and closes the screen before any pay check.
        if (TextUtils.isEmpty(mPaymentInfo.getCpBillNo())
                || TextUtils.isEmpty(mPaymentInfo.getOrderAmount())
                || TextUtils.isEmpty(mPaymentInfo.getUid())) {
            showMsg(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            payFail(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            finish();
        }
    }

    @Override
    public void setPresenter(Pay.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void fusionPay() {
        FusionSdk.getInstance().pay(mPaymentInfo);
        finish();
    }

    @Override
    public void showWebPayFragment(String payUrl) {
        // 显示WebView
        WebPayFragment webPayFragment = WebPayFragment.newInstance();

        Bundle bundle = new Bundle();
        // Both keys are string resources looked up by name, so WebPayFragment must read the
        // arguments under the same names. The false flag marks this page as not a bank-card page.
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_bank_card_web_pay", "string")), false);
        bundle.putString(Utils.getString(Utils.getIdentifier("key_pay_url", "string")), payUrl);
        bundle.putParcelable(EXTRA_PAYMENT_INFO, mPaymentInfo);
        webPayFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), webPayFragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    @Override
    public String getUid() {
        // Returns "" rather than null when no order is held.
        return (mPaymentInfo == null) ? "" : mPaymentInfo.getUid();
    }

    static PaymentInfo getPaymentInfo(PayActivity payActivity) {
        return payActivity.mPaymentInfo;
    }

    /**
     * The views are looked up on every call, not cached.
     */
    static TextView getJqCurrencyTv(PayActivity payActivity) {
        return payActivity.findViewById(Utils.getIdentifier("jq_currency_tv", "id"));
    }

    static TextView getJqGiftCurrencyTv(PayActivity payActivity) {
        return payActivity.findViewById(Utils.getIdentifier("jq_gift_currency_tv", "id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMsg(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void payFail(String message) {
        ToastUtils.showShort(message);
        // The game's pay callback is a static field that may be unset. When it is null, the
        // failure is only shown as a toast.
        if (JqGameHandler.sICallbackPay != null)
            JqGameHandler.sICallbackPay.onFail(message);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot close this screen with it while
        // a payment is under way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
