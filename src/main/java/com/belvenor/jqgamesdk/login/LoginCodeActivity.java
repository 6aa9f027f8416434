/*
 * The login button passes the phone and code read from BasePhoneCodeActivity to
 * userViewModel.loginPhoneCode. Failures come back through resultFailData as a toast, and
 * finishData closes the screen. Every other way out (the account link, the back arrow, the back
 * key) starts the next screen and then finishes this one.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvenor.jqgamesdk.base.BasePhoneCodeActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * Phone and SMS code login. The account link leads to LoginUserNameActivity, the back arrow and
 * the back key to LoginAuthActivity.
 */
public class LoginCodeActivity extends BasePhoneCodeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = AppUtils.getResourceId("activity_login_code", "layout");
        setContentView(layoutId);
        // sendType is a field of BasePhoneCodeActivity; UserViewMode.getCode takes a sendType
        // argument, and this screen's value is the verification_code_login text.
        sendType = AppUtils.getStringByName("verification_code_login");
        initPhoneCodeViews();
        initViews();
        // Both observers are tied to this activity's lifecycle, so they are delivered only while
        // it is started and are removed when it is destroyed.
        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
            }
        });
        // UserViewMode sets finishData only when nothing is left to verify, so offline, real-name
        // and bind-phone outcomes, which this screen does not observe, leave it open.
        userViewModel.getFinishData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        findViewById(AppUtils.getResourceId("jq_code_login_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userViewModel.loginPhoneCode(getPhone(), getPhoneCode());
            }
        });
        findViewById(AppUtils.getResourceId("account_login_tv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginCodeActivity.this, LoginUserNameActivity.class));
                finish();
            }
        });
        findViewById(AppUtils.getResourceId("back_iv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed so it and the back key lead to the
                // same place.
                onBackPressed();
            }
        });
    }

    /**
     * Replaces the default back behaviour: LoginAuthActivity is started again instead of returning
     * to whatever lay below, since that screen finished itself.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginAuthActivity.class));
        finish();
    }
}
