/*
 * Shows a logging-in dialog for a user whose token and id were saved earlier, then logs in with
 * them through the shared userViewModel after a delay read from an integer resource. If the saved
 * values are missing, the login fails, or the user taps the dialog's switch-account button, the
 * user goes to LoginAuthActivity. Switching also clears the saved pair, so the next check goes
 * straight there. The login is posted as a runnable on a handler and is removed on switch or
 * destroy, so a pending login cannot start after the user has left this screen.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.belvenor.jqgamesdk.base.BaseLoginActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Preferences;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;

public class LoginCheckActivity extends BaseLoginActivity {

    private Handler handler = new Handler();
    private LoggingInDialog loggingInDialog;
    private String userToken;
    private String userId;


    /**
     * Runs once after the delay. It reads userId and userToken as initViews stored them, so it
     * must only be posted after those fields are set.
     */
    private Runnable autoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            //请求登陆
            loggingInDialog.setSwitchBtnVisibility();
            userViewModel.loginToken(userId, userToken);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = AppUtils.getResourceId("activity_login_check", "layout");
        setContentView(layoutId);
        // A failed token login shows the message, sends the user to the manual login screen and
        // closes this one.
        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
                Intent intent = new Intent(LoginCheckActivity.this, LoginAuthActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The view model signals that the login is done, and this screen just closes.
        userViewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                finish();
            }
        });
        // Observers are registered before initViews, so the result of the delayed login always has
        // someone listening.
        initViews();
    }

    @Override
    public void initViews() {
        userToken = Preferences.getInstance().getString("userToken");
        userId = Preferences.getInstance().getString("userId");

        // Either value empty means there is no saved session. The dialog is never created on this
        // branch, which is why onDestroy checks it for null.
        if (userToken.equals("") || userId.equals("")) {

            Intent intent = new Intent(this, LoginAuthActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        loggingInDialog = new LoggingInDialog(this, true, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the runnable first stops the delayed token login from starting after
                // the user chose to switch.
                handler.removeCallbacks(autoLoginRunnable);
                // Clearing both values makes the next run of initViews take the empty branch
                // straight to LoginAuthActivity.
                Preferences.getInstance().putString("userToken", "");
                Preferences.getInstance().putString("userId", "");
                Intent intent = new Intent(LoginCheckActivity.this, LoginAuthActivity.class);
                startActivity(intent);
                finish();
            }
        });
        loggingInDialog.show();
        // 延迟后自动登录
        handler.postDelayed(autoLoginRunnable, AppUtils.getIntegerRes(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with this screen, and so does a login not yet started.
        handler.removeCallbacks(autoLoginRunnable);
        if (loggingInDialog != null) {
            loggingInDialog.dismiss();
        }
        super.onDestroy();
    }
}
