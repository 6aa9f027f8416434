/*
 * Real-name check screen. The user enters a name and an ID number, and the button sends them to a
 * RealNameAuthenticationViewMode whose result string decides what comes next. The literal
 * "success" shows a toast and closes this screen. Before closing, it opens BindPhoneActivity when
 * no phone is stored under userPhone, or otherwise ends account verification directly. Any other
 * string is shown as an error message.
 */
package com.belvenor.jqgamesdk.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Preferences;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.viewMode.RealNameAuthenticationViewMode;

public class RealNameAuthenticationActivity extends BaseActivity {
    private EditText nameInput;
    private EditText idNumberInput;
    private Button submitButton;
    private RealNameAuthenticationViewMode viewModel;

    private void initViews() {
        int real_name_et = AppUtils.getResourceId("real_name_et","id");
        nameInput = findViewById(real_name_et);
        int identity_number_et = AppUtils.getResourceId("identity_number_et","id");
        idNumberInput = findViewById(identity_number_et);
        int authentication_btn = AppUtils.getResourceId("authentication_btn","id");
        submitButton = findViewById(authentication_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a result arrives; the observer re-enables it after success and
                // failure alike.
                submitButton.setEnabled(false);
                //提交实名认证
                viewModel.realNameAuthentication(nameInput.getText().toString(), idNumberInput.getText().toString());
            }
        });
    }

    private void observeResult() {
        // The view model is scoped to this activity and survives configuration changes. It is
        // created after initViews, which works because the click listener reads viewModel only
        // when clicked, after onCreate has returned.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(RealNameAuthenticationViewMode.class);
        viewModel.getRealResultData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                submitButton.setEnabled(true);
                if ("success".equals(msg)) {
                    ToastUtils.showShortToast(AppUtils.getStringByName("real_name_authentication_success"));
                    String phone = Preferences.getInstance().getString("userPhone");
                    // With no stored phone, finishing verification is left to BindPhoneActivity
                    // once the phone is bound.
                    if (TextUtils.isEmpty(phone)) {
                        //绑定手机
                        Intent intent = new Intent(RealNameAuthenticationActivity.this, BindPhoneActivity.class);
                        startActivity(intent);
                    } else {
                        JqGameHandler.finishAccountVerification();
                    }
                    // Finished on both branches, so Back from BindPhoneActivity does not return
                    // here.
                    finish();
                } else {
                    ToastUtils.showShortToast(msg);
                }

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_real_name_authentication","layout"));
        // initViews has to run before observeResult because the observer uses submitButton.
        initViews();
        observeResult();
    }
}
