/*
 * Username-and-password login screen. It reads the account and password fields and passes them to
 * userViewModel.loginUserName exactly as typed. A failure result from the view model becomes a
 * toast and leaves the user here. A finish result closes the screen. Back, from either the back
 * icon or the system key, opens LoginCodeActivity and closes this screen. Forgot-password opens
 * RecoverPwdActivity on top and leaves this screen underneath, so the user returns here after the
 * reset.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseLoginActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class LoginUserNameActivity extends BaseLoginActivity {
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = AppUtils.getResourceId("activity_login_user_name", "layout");
        setContentView(layoutId);
        // Views are bound before observers are registered, but no request can start before a
        // click, so every result still reaches the observers.
        initViews();
        observeData();
    }

    private void observeData() {
        // A failure keeps the typed inputs in place so the user can correct them and retry.
        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
            }
        });
        userViewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        // Ids are looked up by name at runtime, so these names must match the views in
        // activity_login_user_name.
        int backviewId = AppUtils.getResourceId("back_iv", "id");
        ImageView back_iv = findViewById(backviewId);

        int accountEtId = AppUtils.getResourceId("jq_account_et", "id");
        accountEdit = findViewById(accountEtId);

        int passwordEtId = AppUtils.getResourceId("pwd_et", "id");
        passwordEdit = findViewById(passwordEtId);

        int jqloginBtnId = AppUtils.getResourceId("jq_login_btn", "id");
        loginButton = findViewById(jqloginBtnId);

        int forgetPwdTvId = AppUtils.getResourceId("forget_pwd_tv", "id");
        TextView forgetPwdTv = findViewById(forgetPwdTvId);

        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginUserNameActivity.this, RecoverPwdActivity.class);
                startActivity(intent);
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginUserNameActivity.this, LoginCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings go out as typed, empty ones included. Nothing is checked or trimmed
                // here.
                userViewModel.loginUserName(accountEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. LoginCodeActivity is then opened, so back leads to
        // the code login rather than to whatever screen lies beneath.
        super.onBackPressed();
        Intent intent = new Intent(LoginUserNameActivity.this, LoginCodeActivity.class);
        startActivity(intent);
        finish();
    }
}
