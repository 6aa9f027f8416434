/*
 * Adapts the pool framework's PoolProxy hooks onto the JqGame channel SDK. Each activity lifecycle
 * callback is forwarded unchanged, while login, payment, role reporting, exit and account
 * switching are translated into JqGame calls. Login stores the channel uid and token, then builds
 * a PoolLoginInfo for server verification through PoolLoginChecker. The stored uid is later copied
 * into payments and role reports, so those calls expect a completed login. Results reach the
 * framework through listener fields inherited from PoolProxy.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

//渠道SDK对接请参照此类；

public class PoolProxyChannel extends PoolProxy {

    /**
     * Set in onCreate and used by onActivityResult, which passes JqGame the Activity it was
     * started with.
     */
    private Activity mContext;
    /**
     * Written on each successful channel login; it stays null until then and is not cleared by
     * logout here.
     */
    private String    uid;
    private String    token;

    PoolProxyChannel() {

    }

    private static PoolProxyChannel instance;

    /**
     * The constructor is package-private, so code outside the package can only get the lazily
     * built instance returned here.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart(Activity activity) {

        JqGame.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {

        JqGame.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {

        JqGame.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {

        JqGame.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {

        JqGame.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

        JqGame.onDestroy(activity);
        // The offline report follows the lifecycle call and pairs with the sendUserOnline made
        // after each login check.
        JqGame.sendUserOffline();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

        JqGame.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        JqGame.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {

        // The framework's own handling runs before the channel SDK sees the same permission
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JqGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        JqGame.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onCreate(final Activity activity) {

        mContext = activity;
        // The flag is raised before JqGame.init reports back, so it shows that init was started,
        // not that it succeeded.
        PoolSdkHelper.hasInit = true;

        JqGame.init(activity, new IResult<String>() {

            @Override
            public void onSuccess(String msg) {

                // Code 11 with "init-success" is the only init report; a failed init lands in the
                // empty onFail, and the framework hears nothing.
                callBackListener.poolSdkCallBack(11, "init-success");
            }

            @Override
            public void onFail(String msg) {

            }
        });

        JqGame.onCreate(activity);
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {

            @Override
            public void onLogout() {

                // A logout from the channel side is reported to the framework as a logout success.
                logoutListener.onLogoutSuccess();
            }
        });

    }

    @Override
    public void login(final Activity activity, String custom) {

        loginCustomString = custom;
        JqGame.login(activity, new IResult<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {

                uid   = loginInfo.getUid();
                token = loginInfo.getToken();
                // Both values are kept in the fields before verification, so later pay and role
                // calls can reuse uid.
                loginCheck(uid, token);
            }

            @Override
            public void onFail(String msg) {

                // A channel-side failure skips server verification and goes straight to the login
                // listener with the channel's message.
                loginListener.onLoginFailed(msg);
            }
        });
    }

    private void loginCheck(String uid, String token) {

        //创建loginInfo对象
        PoolLoginInfo loginInfo = createLoginInfo();
        loginInfo.setToken(token);
        // Milliseconds since the epoch, turned into a decimal string by concatenation.
        loginInfo.setTimestamp("" + System.currentTimeMillis());
        loginInfo.setOpenId(uid);
        loginInfo.setCustom(loginCustomString);
        // The user name is sent empty; the open id carries the channel uid.
        loginInfo.setUserName("");	//user name
        PoolLoginChecker loginChecker = new PoolLoginChecker(loginInfo, loginListener);
        loginChecker.startCheck();
        // The online report is sent as soon as the check starts, without waiting for its result.
        JqGame.sendUserOnline();
    }

    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {

        //创建orderInfo订单
        PoolPayCreateOrder payCreateOrder = new PoolPayCreateOrder(poolPayInfo,
                                                                   sdkUserId,
                                                                   createPayCreateOrderUrl());
        // The server order is created first, and the channel payment starts only after that
        // succeeds, using the ids the server returned.
        payCreateOrder.createOrder(activity, new PoolPayOrderListener() {

            @Override
            public void onCreateOrderSuccess(final PoolPayOrderInfo poolOrderInfo) {

                //关联渠道SDK支付
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.setOrderAmount(poolPayInfo.getAmount());
                paymentInfo.setSubject(poolPayInfo.getProductName());
                paymentInfo.setRoleName(poolPayInfo.getRoleName());
                // The server's query id is sent both as the bill number and as extra info, so
                // channel results can be matched to the server order.
                paymentInfo.setCpBillNo(poolOrderInfo.getQueryId());
                paymentInfo.setUid(uid);
                paymentInfo.setServerId(poolOrderInfo.getServerID());
                paymentInfo.setExtraInfo(poolOrderInfo.getQueryId());
                paymentInfo.setRemark("remark");

                paymentInfo.setRoleLevel(poolPayInfo.getRoleLevel());
                paymentInfo.setRoleId(poolPayInfo.getRoleID());
                paymentInfo.setServerName(poolPayInfo.getServerName());
                paymentInfo.setProductId(poolOrderInfo.getProductId());
                JqGame.pay(activity, paymentInfo, new IResult<String>() {

                    @Override
                    public void onSuccess(String msg) {

                        // Channel success passes its message through, while a channel failure uses
                        // the fixed "pay-fail" as the first argument.
                        payListenter.onPaySuccess(msg);
                    }

                    @Override
                    public void onFail(String msg) {

                        payListenter.onPayFailed("pay-fail", msg);
                    }
                });
            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {

                if (payListenter != null) {
                    // Here the first argument is the caller's custom string from PoolPayInfo
                    // rather than the fixed tag used for channel failures.
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });
    }

    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {

        // The call type must be non-null because equals is invoked on it directly; types "1", "2"
        // and "3" all send the same RoleInfo, and any other type is dropped without a report.
        String type = poolRoleInfo.getCallType();
        //提交角色数据
        if (type.equals("2") || type.equals("1") || type.equals("3")) {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setUid(uid);
            roleInfo.setGameServerId(poolRoleInfo.getServerID());
            roleInfo.setRoleLev(poolRoleInfo.getRoleLevel());
            roleInfo.setRoleName(poolRoleInfo.getRoleName());
            roleInfo.setRoleId(poolRoleInfo.getRoleID());
            roleInfo.setGameServerName(poolRoleInfo.getServerName());
            // Concatenation with an empty string turns the creation time into the text the channel
            // field takes.
            roleInfo.setRoleCreateTime(poolRoleInfo.getRoleCTime() + "");

            JqGame.commitRoleInfo(roleInfo);
        }

    }

    @Override
    public void showExitDialog(Activity activity) {

        JqGame.exit(activity, new OnExitListener() {

            @Override
            public void onExit() {

                // Only onExit is handled, reporting result code 1 with "exit".
                exitDialogListener.onDialogResult(1, "exit");
            }
        });
    }

    @Override
    public void openChannelCenter(Activity activity) {

    }

    @Override
    public boolean hasChannelCenter(Activity activity) {

        // Returns false, matching the empty openChannelCenter above.
        return false;
    }

    @Override
    public void logout(Activity activity) {

        // The framework is not notified here; within this class its logout listener is called only
        // from the SwitchAccountListener registered in onCreate.
        JqGame.logout();
    }

    @Override
    public void switchAccount(Activity activity) {

        JqGame.switchAccount();
    }

    @Override
    public boolean hasSwitchAccount() {

        // This and the next two flags report true because switchAccount, logout and showExitDialog
        // each forward to the channel.
        return true;
    }

    @Override
    public boolean hasLogout() {

        return true;
    }

    @Override
    public boolean hasExitDialog() {

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Uses the Activity saved in onCreate rather than a parameter, so it relies on onCreate
        // having run first.
        JqGame.onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void getChannelParams() {

    }

}
