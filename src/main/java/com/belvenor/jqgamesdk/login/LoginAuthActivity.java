/*
 * Builds the layout by resource name and wires both login buttons to goOn, which applies the
 * agreement check from BaseLoginActivity to each of them. When the check passes, the chosen screen
 * starts and this one finishes.
 */
package com.belvenor.jqgamesdk.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvenor.jqgamesdk.base.BaseLoginActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * First login screen. It offers the phone-code login and the account login, each only after the
 * agreement checkbox is ticked.
 */
public class LoginAuthActivity extends BaseLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by name through AppUtils, so these names must match the
        // resources shipped with the host.
        int layoutId = AppUtils.getResourceId("activity_login_auth", "layout");
        setContentView(layoutId);
        // initViews runs after setContentView because its findViewById calls need the inflated
        // layout.
        initViews();
    }

    @Override
    public void initViews() {
        // Checkbox and the two agreement links.
        super.initViews();
        View phoneLogin = findViewById(AppUtils.getResourceId("login_auth_phone_btn", "id"));
        View accountLogin = findViewById(AppUtils.getResourceId("login_auth_account_btn", "id"));
        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn(LoginCodeActivity.class);
            }
        });
        accountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn(LoginUserNameActivity.class);
            }
        });
    }

    /**
     * With the box unticked, only a toast is shown; otherwise target starts and this screen
     * finishes, so the two never stack.
     */
    private void goOn(Class<?> target) {
        if (!isAgreeChecked()) {
            ToastUtils.showShortToast(AppUtils.getStringByName("please_agree_agreement"));
            return;
        }
        startActivity(new Intent(this, target));
        finish();
    }
}
