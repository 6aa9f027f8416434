/*
 * Password reset by phone. The phone field, the code field and code sending come from
 * BasePhoneCodeActivity. sendType tells that base class which kind of code to request. Submitting
 * sends the phone number, the new password and the code to userViewModel.updatePwd. Success shows
 * a tip and closes the screen; failure shows the message and stays. Both the back icon and the
 * have-account link only finish this screen, returning to whichever screen opened it.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BasePhoneCodeActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class RecoverPwdActivity extends BasePhoneCodeActivity {
    private EditText passwordEdit;
    private Button updatePwdButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = AppUtils.getResourceId("activity_recover_pwd", "layout");
        setContentView(layoutId);
        // Runs after setContentView, so the layout exists, and before initViews, whose submit
        // handler reads phoneEditText and phoneCodeEditText.
        this.initPhoneCodeViews();
        // sendType is a base-class field. It is set before any click can request a code, so every
        // code request here carries the forget-password type from the string resource.
        sendType = AppUtils.getStringByName("verification_code_forget_pwd");
        this.initViews();
        observeData();
    }

    private void observeData() {
        userViewModel.getIsGetCodeData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // The code field is re-enabled whatever the result. The "sent" toast comes from
                // BasePhoneCodeActivity.
                phoneCodeEditText.setEnabled(true);
            }
        });
        // On this screen, the finish signal means the password was changed, so the success tip is
        // shown before closing.
        userViewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                ToastUtils.showShortToast(AppUtils.getStringByName("change_pwd_success_tips"));
                finish();
            }
        });
        // On failure the screen stays open with all three fields intact, so the user can retry.
        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
            }
        });
    }

    @Override
    public void initViews() {
        int pwdEtId = AppUtils.getResourceId("pwd_et", "id");
        passwordEdit = findViewById(pwdEtId);

        int updatePwdBtnId = AppUtils.getResourceId("jq_update_pwd_btn", "id");
        updatePwdButton = findViewById(updatePwdBtnId);

        int backviewId = AppUtils.getResourceId("back_iv", "id");
        ImageView back_iv = findViewById(backviewId);

        int havaAccountLoginId = AppUtils.getResourceId("have_account_login_tv", "id");
        TextView haveAccountLogin = findViewById(havaAccountLoginId);
        haveAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecoverPwdActivity.this.finish();
            }
        });

        updatePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is phone, new password, code. The texts are passed untrimmed
                // and unchecked.
                userViewModel.updatePwd(phoneEditText.getText().toString(), passwordEdit.getText().toString(), phoneCodeEditText.getText().toString());
            }
        });
    }
}
