/*
 * Bridges the game's SDK calls to the ZAWSDK platform SDK and to this SDK's own server, and
 * reports each outcome to the callbacks held in JqGameHandler and JqGame. onCreate must run first,
 * because it loads the platform app id, key and agent from resources, plus a product-id list from
 * assets that later steers payment. Login goes through ZAWSDK first, and fusionLogin then
 * exchanges the platform uid and token at the server for the fusion uid and token, which are
 * stored in AppConfig and GameConfig. Payment creates an order on the server and hands that order
 * id to ZAWSDK as the bill number. init, login, pay, role reporting and exit all pass
 * JqGameHandler.sActivity to ZAWSDK rather than an activity argument.
 */
package com.belvenor.jqgamesdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;
import com.zawsdk.common.ApiListenerInfo;
import com.zawsdk.common.ExitListener;
import com.zawsdk.common.InitListener;
import com.zawsdk.common.UserApiListenerInfo;
import com.zawsdk.common.ZAWSDK;
import com.zawsdk.model.LoginMessageinfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class FusionSdk {

    /**
     * The field is volatile so that a thread reading it outside the lock sees a fully constructed
     * instance, never a partly built one.
     */
    private volatile static FusionSdk sInstance = null;

    private FusionSdk() {
    }

    public static FusionSdk getInstance() {//单例模式----自访问双重检查锁定
        if (sInstance == null) {
            synchronized (FusionSdk.class) {
                if (sInstance == null) {
                    sInstance = new FusionSdk();
                }
            }
        }
        return sInstance;
    }

    private static final String TAG = "FusionSdk";
    /**
     * These are filled by onCreate and read by init, login and fusionPay, so those calls need
     * onCreate to have run first.
     */
    private String zawAppKey, zawAgent;
    private int zawAppId;
    /**
     * This holds the platform uid from the ZAWSDK login result, not the fusion uid, and fusionPay
     * sends it with every payment.
     */
    private String uid;

    private boolean mNorm;

    private boolean mSwitchAccount = true;

    /**
     * Integer.valueOf needs the jq_zaw_appid resource to be a plain integer string; otherwise it
     * throws here. getFromAssets returns null when payTtpe.json is missing, and TextUtils.isEmpty
     * treats null like an empty file, so mPayType then stays null.
     */
    public void onCreate(Activity activity) {
        mNorm = Utils.getBool(Utils.getIdentifier("norm", "bool"));
        zawAppId = Integer.valueOf(Utils.getString(Utils.getIdentifier("jq_zaw_appid", "string")));
        zawAppKey = Utils.getString(Utils.getIdentifier("jq_zaw_appkey", "string"));
        zawAgent = Utils.getString(Utils.getIdentifier("jq_zaw_agent", "string"));

        String payTtpe = getFromAssets(activity, "payTtpe.json");
        if (!TextUtils.isEmpty(payTtpe)) {
            Gson gson = new Gson();
            // The file must hold a JSON array of strings, each one a fragment to look for in a
            // product id.
            mPayType = gson.fromJson(payTtpe, new TypeToken<List<String>>() {
            }.getType());
        }
        ZAWSDK.onCreate(activity);
    }

    /**
     * Each lifecycle method only forwards to the matching ZAWSDK call, so the host activity has to
     * call it from its own callback of the same name.
     */
    public void onStart(Activity activity) {
        ZAWSDK.onStart(activity);
    }


    public void onResume(Activity activity) {
        ZAWSDK.onResume(activity);
    }


    public void onPause(Activity activity) {
        ZAWSDK.onPause(activity);
    }


    public void onStop(Activity activity) {
        ZAWSDK.onStop(activity);
    }


    public void onRestart(Activity activity) {
        ZAWSDK.onRestart(activity);
    }


    public void onDestroy(Activity activity) {
        ZAWSDK.onDestroy(activity);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZAWSDK.onActivityResult(activity, requestCode, resultCode, data);
    }


    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent reaches ZAWSDK; the activity argument is not used.
        ZAWSDK.onNewIntent(intent);
    }

    public void init() {
        // The success message shown to the game comes from the init_success string resource, not
        // from the platform's msg, which is only logged.
        ZAWSDK.initInterface(JqGameHandler.sActivity, zawAppId, zawAppKey, new InitListener() {
            @Override
            public void fail(String msg) {
                Log.d(TAG, msg);
                JqGameHandler.callbackCpInitFail(msg);
            }

            @Override
            public void Success(String msg) {
                Log.d(TAG, "初始化成功" + msg);
                JqGameHandler.callbackCpInitSuccess(Utils.getString(Utils.getIdentifier("init_success", "string")));
            }
        });
        // A logout raised by the platform is passed straight to the game's switch-account
        // listener, if one is registered.
        ZAWSDK.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                super.onLogout(o);
                Log.d(TAG, "UserListener onLogout: ");
                if (JqGame.sSwitchAccountListener != null) {
                    JqGame.sSwitchAccountListener.onLogout();
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login(Activity act) {
        // This debounces login calls. If more than TIME_INTERVAL ms have passed since the last
        // recorded call, the time is recorded and login proceeds. Otherwise the call is dropped
        // only while a login is still running. Example: calls at t=0 and t=1500 ms with the first
        // still pending mean the second returns early; if the first had finished, the second
        // proceeds and the recorded time stays at 0.
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
        } else {
            //两次点击间隔小于4秒，且上次登录未结束时忽略当前登录
            if (loginProcess) {
                return;
            }
        }
        loginProcess = true;
        // The act argument is not used; the platform login always runs on JqGameHandler.sActivity.
        ZAWSDK.login(JqGameHandler.sActivity, zawAppId, zawAppKey, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                // 登录回调
                loginProcess = false;
                if (obj != null) {
                    LoginMessageinfo message = (LoginMessageinfo) obj;
                    message.getResult();
                    String msg = message.getMsg();
                    String gametoken = message.getGametoken();
                    String time = message.getTime();
                    // This is stored in the field, not a local, so later payments can send the
                    // platform uid. An empty or null uid goes to loginFail with the platform's
                    // message instead of the server exchange.
                    uid = message.getUid();
                    String sessid = message.getSessid();
                    if (uid != null && !uid.equals("")) {
                        fusionLogin(gametoken, uid, time, sessid);//融合登录
                    } else {
                        loginFail(msg);
                    }
                }
            }
        });
    }

    /**
     * 调用自己的登陆接口，得到融合登陆token
     *
     * @param gameToken
     * @param uid
     * @param timestamp
     * @param sessid
     */
    public void fusionLogin(String gameToken, String uid, String timestamp, String sessid) {

        RetrofitUtils.getInstance(false)
                .fusionLogin(ParamsUtils.getInstance().generateFusionLoginParams(gameToken, uid, timestamp, sessid), new Observer<ResultContent<ResultFusionLoginBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultFusionLoginBody> resultContent) {

                        // Only ResponseCodeConstant.SUCCESS counts as a login. Any other code
                        // reports the login_fail string and also shows it as a toast, while a
                        // network error in onError reports it without a toast.
                        String responseCode = resultContent.getHead().getResponseCode();
                        switch (responseCode) {
                            case ResponseCodeConstant.SUCCESS:
                                ResultFusionLoginBody body = resultContent.getBody();
                                loginSuccess(body.getUid(), body.getUserName(), body.getToken());
                                break;
                            default:
                                String fail = Utils.getString(Utils.getIdentifier("login_fail", "string"));
                                loginFail(fail);
                                ToastUtils.showShort(fail);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String fail = Utils.getString(Utils.getIdentifier("login_fail", "string"));
                        loginFail(fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 退出登录
     */
    public void logout() {
        // Logging out clears the same account data and fires the same listener as switching
        // accounts.
        switchAccount();
    }

    private boolean loginProcess;
    private boolean firstCommitRole = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    long nowTime;

    {
        nowTime = System.currentTimeMillis();
    }

    private long mLastClickTime = 0;
    /**
     * This is the debounce window used by login, in milliseconds.
     */
    public static final long TIME_INTERVAL = 4000;

    /**
     * This stays null when payTtpe.json is absent or empty, and fusionPay then keeps the default
     * extra info.
     */
    private List<String> mPayType;

    /**
     * 登陆后回调
     *
     * @param uid         融合登陆userid
     * @param userName    融合登陆userName
     * @param fusionToken 融合登陆token
     */
    private void loginSuccess(String uid, String userName, String fusionToken) {
        loginProcess = false;
        // sCurrentAccount is stored only when a login callback is registered. The uid and token
        // also go to the GameConfig fields that RequestBuilder sends.
        AppConfig.sCurrentToken = fusionToken;
        AppConfig.sCurrentUid = uid;
        GameConfig.userId = uid;
        GameConfig.phoneNumber = fusionToken;
        // realName is made non-null here but is left alone when it already holds a value.
        if (GameConfig.realName == null) {
            GameConfig.realName = "";
        }
        LoginInfo loginStatus = new LoginInfo(uid, fusionToken);
        if (JqGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = userName;
            JqGameHandler.sICallbackLoginInfo.onSuccess(loginStatus);
        }
    }

    /**
     * 登录失败回调
     */
    private void loginFail(String fail) {
        // The three AppConfig fields are reset to empty strings. Unlike cleanAccountInfo, this
        // leaves the GameConfig fields as they were.
        AppConfig.sCurrentUid = "";
        AppConfig.sCurrentToken = "";
        AppConfig.sCurrentAccount = "";

        if (JqGameHandler.sICallbackLoginInfo != null) {
            JqGameHandler.sICallbackLoginInfo.onFail(fail);
        }
    }

    /**
     * 支付
     *
     * @param paymentInfo
     */
    public void pay(final PaymentInfo paymentInfo) {
        // Paying is a two-step process: the server's addOrder must succeed before ZAWSDK is
        // called. Each failure reports pay_fail followed by either the response code or the
        // exception message.
        RetrofitUtils.getInstance(true)
                .addOrder(ParamsUtils.getInstance().generateAddOrderParams(paymentInfo), new Observer<ResultContent<ResultAddOrderBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultAddOrderBody> resultContent) {
                        if (resultContent.getHead().getResponseCode().equals(ResponseCodeConstant.SUCCESS)) {
                            //下单成功  然后调用融合支付
                            String orderId = resultContent.getBody().getOrderId();
                            resultContent.getBody().getOrderSign();

                            // The server's order id becomes the platform bill number and is also
                            // the value given to the game on success.
                            fusionPay(paymentInfo, orderId);

                        } else {
                            //下单失败
                            String fail = Utils.getString(Utils.getIdentifier("pay_fail", "string"));
                            payFail(fail + ": " + resultContent.getHead().getResponseCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String fail = Utils.getString(Utils.getIdentifier("pay_fail", "string"));
                        payFail(fail + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 融合支付
     *
     * @param paymentInfo
     * @param orderId
     */
    private void fusionPay(PaymentInfo paymentInfo, final String orderId) {
        Log.d(TAG, "fusionPay: " + paymentInfo.toString());
        com.zawsdk.model.PaymentInfo zawPaymentInfo = new com.zawsdk.model.PaymentInfo();
        zawPaymentInfo.setAppid(zawAppId);
        zawPaymentInfo.setAppKey(zawAppKey);
        zawPaymentInfo.setAgent(zawAgent);
        zawPaymentInfo.setAmount(paymentInfo.getOrderAmount());
        zawPaymentInfo.setBillno(orderId);
        zawPaymentInfo.setSubject(paymentInfo.getSubject());
        // "2" is the default. The loop sets "1" for each fragment that is not found and stops at
        // the first one that is. Example: with mPayType ["vip","gift"] and product id "gift_01",
        // "vip" sets "1" and then "gift" matches and sets "2". If no fragment matches the result
        // is "1"; an empty list leaves "2".
        zawPaymentInfo.setExtrainfo("2");
        if (mPayType != null && !TextUtils.isEmpty(paymentInfo.getProductId())) {
            for (String payType : mPayType) {
                if (paymentInfo.getProductId().contains(payType)) {
                    zawPaymentInfo.setExtrainfo("2");
                    break;
                } else {
                    zawPaymentInfo.setExtrainfo("1");
                }
            }
        }
        Log.d(TAG, "fusionPay Extrainfo:" + zawPaymentInfo.getExtrainfo());
        zawPaymentInfo.setUid(uid);
        zawPaymentInfo.setIstest("");
        zawPaymentInfo.setRoleid(paymentInfo.getRoleId());
        zawPaymentInfo.setRolelevel(paymentInfo.getRoleLevel());
        // The platform's server id field is filled with the server name from PaymentInfo, not a
        // numeric id.
        zawPaymentInfo.setServerid(paymentInfo.getServerName());
        zawPaymentInfo.setProductid(paymentInfo.getProductId());
        ZAWSDK.payment(JqGameHandler.sActivity, zawPaymentInfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // 支付回调
                paySuccess(orderId);
            }

            @Override
            public void onFail(Object obj) {
                payFail(Utils.getString(Utils.getIdentifier("pay_fail", "string")) + ": " + obj);
            }
        });
    }

    /**
     * 支付失败回调
     *
     * @param fail
     */
    private void payFail(String fail) {
        // The failure text is shown as a toast even when the game has not registered a pay
        // callback.
        ToastUtils.showShort(fail);
        if (JqGameHandler.sICallbackPay != null) {
            JqGameHandler.sICallbackPay.onFail(fail);
        }
    }

    private void paySuccess(String order) {
        if (JqGameHandler.sICallbackPay != null) {
            JqGameHandler.sICallbackPay.onSuccess(order);
        }
    }

    /**
     * 角色上报
     *
     * @param roleInfo
     */
    public void commitRoleInfo(final RoleInfo roleInfo) {
        Log.d(TAG, "commitRoleInfo: " + roleInfo.toString());
        // The first report in the process is always sent as enterServer, whatever the level. After
        // that, level 0 or 1 is sent as createRole and level 2 or more as levelUp; for example, a
        // level "1" report sends createRole. The level string must parse as an integer. Nothing in
        // this class sets firstCommitRole back to true.
        String type = "";
        if (firstCommitRole) {
            firstCommitRole = false;
            type = "enterServer";
        } else if (Integer.valueOf(roleInfo.getRoleLev()) < 2) {
            type = "createRole";
        } else {
            type = "levelUp";
        }
        Log.d(TAG, "commitRoleInfo: scene = " + type);
        // The last argument is the current time in whole seconds, built by dividing the epoch
        // milliseconds by 1000.
        ZAWSDK.setExtData(JqGameHandler.sActivity, type, roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLev(), roleInfo.getGameServerId(), roleInfo.getGameServerName(), "0", "1", "无", roleInfo.getRoleCreateTime(), (System.currentTimeMillis() / 1000) + "");
    }

    /**
     * 清空登陆信息
     */
    private static void cleanAccountInfo() {
        AppConfig.sCurrentToken = "";
        AppConfig.sCurrentAccount = "";
        AppConfig.sCurrentUid = "";
        GameConfig.userId = "";
        GameConfig.phoneNumber = "";
        // The float panel's ID number and bound phone belong to the account that left.
        GameConfig.realName = "";
        GameConfig.email = "";
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        cleanAccountInfo();
        if (JqGame.sSwitchAccountListener != null) {
            JqGame.sSwitchAccountListener.onLogout();
        }
    }

    /**
     * 退出游戏
     */
    public void exit() {
        // The account is cleared and the game told to close only when the platform confirms and an
        // exit listener is registered. A platform fail does nothing, so the game keeps running.
        ZAWSDK.exit(JqGameHandler.sActivity, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                // 退出成功，回调游戏退出界面
                Log.d(TAG, "ExitSuccess: ");
                if (JqGame.sOnExitListener != null) {
                    cleanAccountInfo();
                    JqGame.sOnExitListener.onExit();
                }
            }

            @Override
            public void fail(String msg) {
                // 不退出
            }
        });
    }

    /**
     * 获取文件内容
     *
     * @param context
     * @param fileName
     * @return
     */
    public String getFromAssets(Context context, String fileName) {
        // Both readers are closed by try-with-resources, even when reading fails.
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            // Lines are joined with their line breaks removed, which keeps a JSON file valid. An
            // empty file gives "", while any exception, such as a missing asset, gives null.
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
