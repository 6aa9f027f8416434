/*
 * Demo host screen that drives the JqGame SDK. Each lifecycle override, plus onActivityResult and
 * onNewIntent, calls super and then the matching JqGame method. Public methods taking a View start
 * SDK flows: init, login, pay, role reporting, account switch and logout. A successful login fills
 * two text views and stores the uid in the static sUid. pay and commitRoleInfo copy sUid into
 * their requests, so login must succeed first or they send a null uid. The logout listener clears
 * the same two views, and the nested static classes are alternative result handlers to the inline
 * anonymous ones.
 */
package com.belvenor.jqgamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;

public class MainActivity extends FragmentActivity {

    /**
     * Static, so it outlives this activity instance, and LoginResultCallback writes it too; it
     * stays null until a login succeeds.
     */
    private static String sUid;
    public static final String TAG = "MainActivity";

    private TextView mLoginInfoTv;
    private TextView mCurrentTokenTv;
    private TextView mAppInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up from a name and a type string through
        // Utils.getIdentifier rather than from generated R constants.
        setContentView(Utils.getIdentifier("activity_main", "layout"));

        // The SDK gets the activity after its layout is set; each later lifecycle override follows
        // the same order of super first, then the JqGame hook.
        JqGame.onCreate(this);

        mLoginInfoTv = findViewById(Utils.getIdentifier("login_info_tv", "id"));
        mCurrentTokenTv = findViewById(Utils.getIdentifier("current_token_tv", "id"));
        mAppInfoTv = findViewById(Utils.getIdentifier("app_info", "id"));

        // A logout reported by the SDK clears the login and token views, but sUid is not reset, so
        // pay and commitRoleInfo keep sending the last uid.
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                //退出（注销）成功
                mLoginInfoTv.setText("");
                mCurrentTokenTv.setText(""); //退出，刷新UI
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its requestCode, so any filtering is left to JqGame.
        JqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }

    private void init() {
        // SDK initialization runs only from showSplash, and success and failure messages are both
        // shown as a short toast.
        JqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String s) {
                Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 显示闪图页(Splash)
     * @param view
     */
    public void showSplash(View view) {
        init();
    }

    /**
     * 登陆
     * @param view
     */
    public void login(View view) {
        // On success the token and uid come from the returned LoginInfo; failure is ignored,
        // leaving the views and sUid as they were.
        JqGame.login(this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo t) {
                mLoginInfoTv.setText("LoginInfo:" + t.toString());
                mCurrentTokenTv.setText("CurrentToken:" + t.getToken());
                sUid = t.getUid();
                String token = t.getToken();
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }
    public void pay(View view) {
        Log.d(TAG, "pay: ");
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setOrderAmount("1");
        paymentInfo.setSubject("充值1元");
        paymentInfo.setRoleName("Hello");
        // The current time in milliseconds becomes the bill number, so taps 1000 ms apart give
        // numbers that differ by 1000, while two taps in the same millisecond would repeat it.
        paymentInfo.setCpBillNo(System.currentTimeMillis()+"");
        // Null when no login has succeeded yet, since sUid is only set in a login success
        // callback.
        paymentInfo.setUid(sUid);
        paymentInfo.setServerId("1");
        paymentInfo.setExtraInfo("JqGameSdk");
        paymentInfo.setRemark("remark");

        paymentInfo.setRoleLevel("5");
        paymentInfo.setRoleId("001");
        paymentInfo.setPartyName("帮派");
        paymentInfo.setServerName("区服名");

        // 支付的商品Id
        paymentInfo.setProductId("11001");

        // A successful payment is only logged and a failure is dropped, so the screen shows
        // nothing either way.
        JqGame.pay(this, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("PaySuccessCall","receive" + s);
            }
            @Override
            public void onFail(String errorMsg) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back alone does not close the activity; leaving
        // is up to JqGame.exit, whose listener here does nothing.
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {
            }
        });
    }

    /**
     * 角色登录信息上报
     * @param view
     */
    public void commitRoleInfo(View view) {
        RoleInfo roleInfo = new RoleInfo();
        // Reuses the uid from the last successful login; the server id, level and name are fixed
        // sample values.
        roleInfo.setUid(sUid);
        roleInfo.setGameServerId("KC-1");
        roleInfo.setRoleLev("30");
        roleInfo.setRoleName("Hello");
        JqGame.commitRoleInfo(roleInfo);
    }

    /**
     * 切换账号
     * @param view
     */
    public void switchAccount(View view) {
        JqGame.switchAccount();
    }

    /**
     * 退出登录
     * @param view
     */
    public void logout(View view) {
        JqGame.logout();
    }


    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 切换账号的代理
     */
    static class SwitchAccountCallback implements SwitchAccountListener {
        public SwitchAccountCallback(MainActivity activity) {

        }

        @Override
        public void onLogout() {
            ToastUtils.showShortToast("切换账号成功");
        }
    }

    /**
     * Keeps the activity so its toasts have a context.
     */
    static class ToastResultCallback implements IResult<String> {
        final MainActivity activity;

        public ToastResultCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(String s) {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录结果回调代理的实现类，在此处实现登录代理回调
     */
    static class LoginResultCallback implements IResult<LoginInfo> {
        /**
         * On success it writes the shared static sUid, the same field the inline login callback in
         * login sets.
         */
        final MainActivity activity;

        public LoginResultCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoginInfo t) {
            Toast.makeText(activity,"登录成功",Toast.LENGTH_SHORT).show();
            sUid = t.getUid();
        }

        @Override
        public void onFail(String errorMsg) {
            Log.d(TAG, "onFail: ");
        }

    }

    static class LogResultCallback implements IResult<String> {
        public LogResultCallback(MainActivity activity) {

        }

        @Override
        public void onSuccess(String msg) {
            ToastUtils.showShortToast(msg);
        }

        @Override
        public void onFail(String errorMsg) {
            ToastUtils.showShortToast(errorMsg);
        }
    }
}
