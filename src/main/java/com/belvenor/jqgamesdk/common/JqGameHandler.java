package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belvenor.jqgamesdk.activity.RealNameAuthenticationActivity;
import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.ball.FloatingBallManager;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.login.LoginCheckActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.SdkLifecycle;
import com.belvenor.jqgamesdk.utils.Utils;
import com.belvenor.jqgamesdk.view.AgreeDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Does the work behind the public API JqGame. The game's callbacks (JqGame.sIResult*) are handed on
 * as sICallback*, which the SDK's screens and FusionSdk answer; each request gives the game exactly
 * one result. The bool resource "norm" picks the route: true → the SDK's own account screens,
 * false → FusionSdk and the channel SDK.
 */
public class JqGameHandler {
    private static final String TAG = "JqGameHandler";

    /**
     * The activity the SDK and the channel SDK show their screens on: the one handed to the last
     * request, or the activity resumed last.
     */
    public static Activity sActivity;

    public static IResult<String> sICallbackInit;

    public static IResult<LoginInfo> sICallbackLoginInfo;

    public static IResult<String> sICallbackPay;

    /**
     * The game's init callback of the running init; on the fusion route it is answered once the
     * channel SDK is initialised too.
     */
    private static IResult<String> sGameInitResult;

    public static void init(final Activity activity) {
        sActivity = activity;
        sGameInitResult = new GameResult<>(JqGame.sIResultInit);
        sICallbackInit = new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                if (isNorm()) {
                    callbackCpInitSuccess(msg);
                } else {
                    FusionSdk.getInstance().init();
                }
            }

            @Override
            public void onFail(String msg) {
                callbackCpInitFail(msg);
            }
        };
        // The splash with the server init starts once the user has agreed to the agreements.
        new AgreeDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, InitActivity.class));
            }
        }).show();
    }

    public static void login(Activity activity) {
        sActivity = activity;
        sICallbackLoginInfo = new GameResult<LoginInfo>(JqGame.sIResultLoginInfo) {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Signed in: the float ball shows.
                handleResumedActivity();
                super.onSuccess(loginInfo);
            }
        };
        if (isNorm()) {
            activity.startActivity(new Intent(activity, LoginCheckActivity.class));
        } else {
            FusionSdk.getInstance().login(activity);
        }
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo) {
        sActivity = activity;
        sICallbackPay = new GameResult<>(JqGame.sIResultPay);
        activity.startActivity(PayActivity.newIntent(activity, paymentInfo));
    }

    public static void switchAccount() {
        FusionSdk.getInstance().switchAccount();
        handleResumedActivity();
    }

    public static void logout() {
        FusionSdk.getInstance().logout();
        handleResumedActivity();
    }

    /**
     * The role goes to the channel SDK (fusion route), to the SDK server and to the ad reporting.
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        if (!isNorm()) {
            FusionSdk.getInstance().commitRoleInfo(roleInfo);
        }
        RetrofitUtils.getInstance(true).sendServer(ParamsUtils.getInstance().generateSendServerParams(roleInfo), new ReportObserver("sendServer"));
        SdkLifecycle.reportRoleLevel(roleInfo);
    }

    /**
     * Fusion route: the channel SDK's exit dialog. Own route: the SDK's exit dialog, whose OK button
     * (ExitDialogClickListener) ends in onDialogClick.
     */
    public static void exit(Activity activity) {
        sActivity = activity;
        if (isNorm()) {
            new AlertDialog.Builder(activity)
                    .setMessage(Utils.getString(Utils.getIdentifier("exit_game_tips", "string")))
                    .setPositiveButton(android.R.string.ok, new ExitDialogClickListener())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            FusionSdk.getInstance().exit();
        }
    }

    public static void onDialogClick() {
        if (JqGame.sOnExitListener != null) {
            JqGame.sOnExitListener.onExit();
        }
    }

    public static void checkRealNameAuthStatus() {
        final IResult<AuthInfo> result = new GameResult<>(JqGame.sIResultCheckRealName);
        RetrofitUtils.getInstance(true).checkRealNameAuth(RequestBuilder.getInstance().buildCheckRealNameRequest(GameConfig.userId), new Observer<ResultContent<ResultCheckRealNameAuthBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody> resultContent) {
                if (ResponseCodeConstant.SUCCESS.equals(resultContent.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody body = resultContent.getBody();
                    result.onSuccess(new AuthInfo(body.isUserRealNameState(), body.isOffLine()));
                } else {
                    result.onFail(resultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                result.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void realNameAuthentication() {
        sActivity.startActivity(new Intent(sActivity, RealNameAuthenticationActivity.class));
    }

    public static void sendUserBehavior(boolean online) {
        RetrofitUtils.getInstance(true).sendUserBehavior(RequestBuilder.getInstance().buildUserBehaviorRequest(online ? "online" : "offline"), new ReportObserver("sendUserBehavior"));
    }

    public static void callbackCpInitSuccess(String msg) {
        sGameInitResult.onSuccess(msg);
    }

    public static void callbackCpInitFail(String msg) {
        sGameInitResult.onFail(msg);
    }

    public static void updateResumedActivity() {
        Activity activity = ((JqApplication) Utils.getContext()).getResumedActivity();
        if (activity != null) {
            sActivity = activity;
        }
    }

    /**
     * The float ball shows on the current activity while an account is signed in, unless the init
     * answer disabled it.
     */
    public static void handleResumedActivity() {
        if (!TextUtils.isEmpty(AppConfig.sCurrentToken) && !AppConfig.sIsFloatDisable) {
            FloatingBallManager.getInstance().attach().attachToActivity(sActivity).setVisible(true);
        } else {
            FloatingBallManager.getInstance().setVisible(false);
        }
    }

    /**
     * The account verification after a login (real name, phone binding) is done: the login is
     * reported to the game.
     */
    public static void finishAccountVerification() {
        if (sICallbackLoginInfo != null) {
            sICallbackLoginInfo.onSuccess(new LoginInfo(AppConfig.sCurrentUid, AppConfig.sCurrentToken));
        }
    }

    public static void exitGame() {
        ((JqApplication) Utils.getContext()).finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static boolean isNorm() {
        return Utils.getBool(Utils.getIdentifier("norm", "bool"));
    }

    /**
     * Hands the first answer of one request on to the game's callback (if it gave one); any later
     * answer of the same request is dropped.
     */
    private static class GameResult<T> implements IResult<T> {
        private final IResult<T> mGameResult;
        private boolean mAnswered;

        GameResult(IResult<T> gameResult) {
            mGameResult = gameResult;
        }

        @Override
        public void onSuccess(T t) {
            if (firstAnswer()) {
                mGameResult.onSuccess(t);
            }
        }

        @Override
        public void onFail(String msg) {
            if (firstAnswer()) {
                mGameResult.onFail(msg);
            }
        }

        private boolean firstAnswer() {
            boolean first = !mAnswered && mGameResult != null;
            mAnswered = true;
            return first;
        }
    }

    /**
     * Logs the answer to a report whose body nobody reads.
     */
    private static class ReportObserver implements Observer<ResultContent<JSONObject>> {
        private final String mName;

        ReportObserver(String name) {
            mName = name;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResultContent<JSONObject> resultContent) {
            Log.d(TAG, mName + ": " + resultContent.getHead().getResponseCode());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, mName + ": " + e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }
}
