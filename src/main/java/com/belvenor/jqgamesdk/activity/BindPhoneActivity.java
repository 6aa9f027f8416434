/*
 * Adds a phone number to the stored account. BasePhoneCodeActivity supplies the phone and code
 * inputs and userViewModel. The bind button sends the stored userName with the phone and code. A
 * failure re-enables the button and shows the message, and the finish event ends account
 * verification and closes the screen.
 */
package com.belvenor.jqgamesdk.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.belvenor.jqgamesdk.base.BasePhoneCodeActivity;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Preferences;
import com.belvenor.jqgamesdk.utils.ToastUtils;

//绑定手机界面
public class BindPhoneActivity extends BasePhoneCodeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int activity_float_information_bind_phone = AppUtils.getResourceId("activity_float_information_bind_phone","layout");
        setContentView(activity_float_information_bind_phone);
        // Set before initPhoneCodeViews and initViews run.
        sendType = AppUtils.getStringByName("verification_code_bind_phone");
        initPhoneCodeViews();
        initViews();
    }

    @Override
    public void initViews() {
        // Read once while the views are set up, so a later change to the stored name is not seen
        // by clicks on this screen.
        String userName = Preferences.getInstance().getString("userName");
        int information_bind_phone_bind_btn = AppUtils.getResourceId("information_bind_phone_bind_btn","id");
        Button bindButton = findViewById(information_bind_phone_bind_btn);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled against repeated submits while a request is pending; only the failure
                // observer enables it again, because success finishes the activity.
                bindButton.setEnabled(false);
                userViewModel.bindPhone(userName, getPhone(),getPhoneCode());
            }
        });

        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                bindButton.setEnabled(true);
                ToastUtils.showShortToast(s);
            }
        });
        userViewModel.getFinishData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object s) {
                ToastUtils.showShortToast(AppUtils.getStringByName("bind_success"));
                // RealNameAuthenticationActivity opens this screen when no phone is stored and
                // leaves ending verification to this point.
                JqGameHandler.finishAccountVerification();
                finish();
            }
        });
    }
}
