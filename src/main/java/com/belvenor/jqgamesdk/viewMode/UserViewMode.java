/*
 * Each public action builds its json with RequestBuilder and sends it through RetrofitUtils with a
 * BaseObserver. The answer ends up as a value in one of the LiveData fields the login screens
 * observe, and every failure message lands in resultFailData. Password and phone-code logins share
 * login, and token login joins them at loginSuccess, which stores the account before choosing the
 * next step. getCode also drives a countdown on a main-looper Handler, which onCleared stops.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Preferences;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.SdkLifecycle;

/**
 * 账号: login (account, phone code, saved token), verification codes, phone binding and password
 * reset. A login that succeeds is stored, then routed to exactly one of: offline, real-name
 * authentication, phone binding, or done (the game's login callback and finish data).
 */
public class UserViewMode extends AndroidViewModel {

    /**
     * Seconds before another verification code can be asked for.
     */
    private static final int CODE_SECONDS = 60;

    /**
     * Set with the login body when the account still lacks real-name authentication.
     */
    private MutableLiveData<ResultLoginBody> realNameAuthenticationData = new MutableLiveData<>();
    /**
     * Set when real-name authentication has passed but no phone is known.
     */
    private MutableLiveData<ResultLoginBody> bindPhoneData = new MutableLiveData<>();
    /**
     * Carries the offline_tips text when the server marks the account offline.
     */
    private MutableLiveData<String> mOffLineData = new MutableLiveData<>();
    /**
     * true after a code was sent, false after the request failed.
     */
    private MutableLiveData<Boolean> isGetCodeData = new MutableLiveData<>();
    /**
     * Seconds left on the countdown, published from 60 down to 0.
     */
    private MutableLiveData<Integer> codeTimingData = new MutableLiveData<>();
    private MutableLiveData<String> resultFailData = new MutableLiveData<>();
    /**
     * Set when a screen may close: a login with nothing left to verify, a password reset, or a
     * phone bind or rebind.
     */
    private MutableLiveData<Object> finishData = new MutableLiveData<>();

    /**
     * Bound to the main looper, so codeTiming runs on the main thread, where setValue must be
     * called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by getCode's restart and by codeTiming's decrement.
     */
    private int codeSeconds;
    /**
     * Each run decrements, publishes, and re-posts itself only while the count is above zero.
     * Starting from 60, it publishes 59, 58, ... 0 over 60 seconds and then stops.
     */
    private Runnable codeTiming = new Runnable() {
        @Override
        public void run() {
            codeSeconds--;
            codeTimingData.setValue(codeSeconds);
            if (codeSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public UserViewMode(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ResultLoginBody> getRealNameAuthenticationData() {
        return realNameAuthenticationData;
    }

    public MutableLiveData<ResultLoginBody> getBindPhoneData() {
        return bindPhoneData;
    }

    public MutableLiveData<String> getOffLineData() {
        return mOffLineData;
    }

    public LiveData<Boolean> getIsGetCodeData() {
        return isGetCodeData;
    }

    public LiveData<Integer> getCodeTimingData() {
        return codeTimingData;
    }

    public LiveData<String> getResultFailData() {
        return resultFailData;
    }

    public MutableLiveData<Object> getFinishData() {
        return finishData;
    }

    //获取验证码
    public void getCode(String phone, String sendType) {
        // sendType comes from the calling screen, e.g. LoginCodeActivity's verification_code_login
        // text.
        String json = RequestBuilder.getInstance().buildVerificationCodeRequest(phone, sendType);
        RetrofitUtils.getInstance(true).sendVerificationCode(json, new BaseObserver<String>() {
            @Override
            public void onNext(String msg) {
                isGetCodeData.setValue(true);
                // Counts down from CODE_SECONDS to 0, once a second.
                handler.removeCallbacks(codeTiming);
                // The removeCallbacks above drops a countdown still pending from an earlier code,
                // so a second success restarts at 60 rather than running two chains that each
                // decrement the shared count.
                codeSeconds = CODE_SECONDS;
                // 60 is published at once; the first tick, one second later, shows 59.
                codeTimingData.setValue(codeSeconds);
                handler.postDelayed(codeTiming, 1000);
            }

            @Override
            public void onFail(String msg, String code) {
                // A failure leaves any running countdown untouched.
                isGetCodeData.setValue(false);
                resultFailData.setValue(msg);
            }
        });
    }

    //账号密码登录
    public void loginUserName(String account, String password) {
        login(account, password, AppUtils.getStringByName("login_type_account"), false);
    }

    //手机验证码登录
    public void loginPhoneCode(String phone, String code) {
        login(phone, code, AppUtils.getStringByName("login_type_phone_code"), true);
    }

    /**
     * Password and phone-code logins differ only in the type string and isPhone; only the phone
     * path is reported to SdkLifecycle.
     */
    private void login(final String user, String password, String loginType, final boolean isPhone) {
        String json = RequestBuilder.getInstance().buildLoginRequest(user, password, loginType);
        RetrofitUtils.getInstance(true).login(json, new BaseObserver<ResultLoginBody>() {
            @Override
            public void onNext(ResultLoginBody body) {
                if (isPhone) {
                    // The report comes before loginSuccess, so it happens even when the login then
                    // stops at offline or a pending step.
                    SdkLifecycle.reportPhoneLogin(user);
                }
                loginSuccess(body);
            }

            @Override
            public void onFail(String msg, String code) {
                resultFailData.setValue(msg);
            }
        });
    }

    //token自动登录
    public void loginToken(String userId, String token) {
        // Only the token goes into the request; a valid one is answered like a password login and
        // routed by loginSuccess.
        String json = RequestBuilder.getInstance().buildCheckTokenRequest(token);
        RetrofitUtils.getInstance(true).checkToken(json, new BaseObserver<ResultLoginBody>() {
            @Override
            public void onNext(ResultLoginBody body) {
                loginSuccess(body);
            }

            @Override
            public void onFail(String msg, String code) {
                resultFailData.setValue(msg);
            }
        });
    }

    //找回密码
    public void updatePwd(String phone, String newPassword, String code) {
        String json = RequestBuilder.getInstance().buildRecoverPwdRequest(phone, newPassword, code);
        RetrofitUtils.getInstance(true).recoverPwd(json, new BaseObserver<ResultLoginBody>() {
            @Override
            public void onNext(ResultLoginBody body) {
                // A reset does not log in: loginSuccess is not called, so nothing is stored, and
                // finishData just lets the screen close.
                finishData.setValue(body);
            }

            @Override
            public void onFail(String msg, String code) {
                resultFailData.setValue(msg);
            }
        });
    }

    //绑定手机
    public void bindPhone(String userName, final String phone, String code) {
        String json = RequestBuilder.getInstance().buildBindPhoneRequest(userName, phone, code);
        // The number is handed to PhoneObserver because on success the number stored is this one,
        // not one read from the answer body.
        RetrofitUtils.getInstance(true).bindPhone(json, new PhoneObserver(phone));
    }

    //修改绑定手机
    public void modifyBindPhone(String user, String phone, String code) {
        String json = RequestBuilder.getInstance().buildModifyBindPhoneRequest(user, phone, code);
        // Rebinding shares PhoneObserver, so it stores and finishes exactly as binding does.
        RetrofitUtils.getInstance(true).modifyBindPhone(json, new PhoneObserver(phone));
    }

    /**
     * Stores the account, then routes it.
     */
    private void loginSuccess(ResultLoginBody body) {
        // A null phone becomes "", so Preferences stores "" and the bind-phone check below sees it
        // as empty.
        String phone = body.getPhone() == null ? "" : body.getPhone();
        // Persisted under userToken, userId, userName and userPhone; PhoneObserver later updates
        // the same userPhone key.
        Preferences.getInstance().putString("userToken", body.getToken());
        Preferences.getInstance().putString("userId", body.getUid());
        Preferences.getInstance().putString("userName", body.getUserName());
        Preferences.getInstance().putString("userPhone", phone);
        // AppConfig keeps the current session in memory alongside the stored copy.
        AppConfig.sCurrentToken = body.getToken();
        AppConfig.sCurrentAccount = body.getUserName();
        AppConfig.sCurrentUid = body.getUid();
        GameConfig.userId = body.getUid();
        GameConfig.phoneNumber = body.getToken();
        GameConfig.email = phone;
        GameConfig.realName = body.getIdNo();
        // Mirrors the real-name state; RealNameAuthenticationViewMode sets it true after a later
        // pass.
        GameConfig.isInitialized = body.isUserRealNameState();
        // Checks run in order and stop at the first hit: offline wins over missing real-name,
        // which wins over a missing phone. E.g. an offline account without real-name sets only
        // mOffLineData.
        if (body.isOffLine()) {
            mOffLineData.setValue(AppUtils.getStringByName("offline_tips"));
        } else if (!body.isUserRealNameState()) {
            realNameAuthenticationData.setValue(body);
        } else if (TextUtils.isEmpty(phone)) {
            bindPhoneData.setValue(body);
        } else {
            // Nothing left to verify: the login goes to the game.
            JqGameHandler.finishAccountVerification();
            // Set after finishAccountVerification, so observers that close the screen run after
            // the game has been told.
            finishData.setValue(body);
        }
    }

    @Override
    protected void onCleared() {
        // Drops a pending countdown tick, so the main-looper Handler no longer runs codeTiming for
        // a cleared model.
        handler.removeCallbacks(codeTiming);
    }

    /**
     * A phone bound or rebound: stored where the screens read it.
     */
    private class PhoneObserver extends BaseObserver<ResultLoginBody> {
        /**
         * The number sent in the request; this value, not the answer, is stored on success.
         */
        private final String phone;

        PhoneObserver(String phone) {
            this.phone = phone;
        }

        @Override
        public void onNext(ResultLoginBody body) {
            // Same userPhone key that loginSuccess writes, so the next login overwrites it with
            // the server's value.
            Preferences.getInstance().putString("userPhone", phone);
            GameConfig.email = phone;
            // finishData carries the answer body, so the screen closes after a bind or rebind.
            finishData.setValue(body);
        }

        @Override
        public void onFail(String msg, String code) {
            resultFailData.setValue(msg);
        }
    }
}
