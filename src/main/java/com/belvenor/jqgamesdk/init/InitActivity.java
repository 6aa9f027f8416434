/*
 * Splash screen that runs the SDK's start-up: the permission check, a wait for the network, the
 * init request with retries, and the handling of the server's answer. onCreate wires the view
 * model's two LiveData streams to InitBeanObserver and MessageObserver, registers the app-wide
 * ActivityLifecycleListener once, and starts both the permission step and the splash animation.
 * The permission step leads to init and then initRequest, whose answer ends in initSuccess or
 * initFail. These only post an InitBean; the observer then calls notifyInitSuccess or
 * notifyInitFail, which report to JqGameHandler.sICallbackInit. The screen finishes only once the
 * animation has ended and a result has been reported, whichever comes second.
 */
package com.belvenor.jqgamesdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitTTBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.download.DownloadService;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.DeviceUtils;
import com.belvenor.jqgamesdk.utils.JLibraryUtils;
import com.belvenor.jqgamesdk.utils.NetworkUtils;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.SdkLifecycle;
import com.belvenor.jqgamesdk.utils.SharedPrefUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;
import com.belvenor.jqgamesdk.viewMode.InitViewMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InitActivity extends BaseActivity {

    /**
     * Request code of the permission requests; onRequestPermissionsResult calls init for any
     * answer that carries it.
     */
    private final static int REQUEST_READ_PHONE_STATE = 1;
    private final static String TAG = "InitActivity";
    /**
     * 初始化重试间隔
     */
    private final static int RETRY_INIT_INTERVAL = 3000;
    /**
     * 初始化重试次数
     */
    private final static int RETRY_INIT_TIMES = 3;
    
    /**
     * Set by each onCreate from the resource jq_verify_pakgname; only the value "1" makes
     * handleInitData run verifyPkgName.
     */
    private static boolean verifyPkgName = false;

    /**
     * The application that ActivityLifecycleListener is registered on; it is registered once per
     * application, by the first splash.
     */
    private static Application sLifecycleApplication;

    /**
     * The two halves of the finish condition in toFinish: mIsInit is set by notifyInitSuccess or
     * notifyInitFail, and mIsAnimEnd by the end of the splash animation.
     */
    private boolean mIsInit = false;
    private boolean mIsAnimEnd = false;
    /**
     * Bound to the thread that builds the activity, the main thread, so delayed retries run
     * initRequest there.
     */
    private Handler mHandler = new Handler();
    /**
     * 当前初始化重试次数
     */
    private int mCurrentRetryTimes = 0;
    /**
     * Non-null only while waiting for the network; onReceive sets it back to null once it has
     * unregistered itself.
     */
    private BroadcastReceiver mNetworkChangeReceiver;
    private InitViewMode mInitViewMode;
    /**
     * Class names of the SDK's own screens, which get no float ball on resume, and of the screens
     * that get it all the same (string arrays jq_skip_activity_names, jq_trigger_activity_names).
     */
    private String[] mSkipActivityNames;
    private String[] mTriggerActivityNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("activity_init", "layout"));
        // The init result and the messages reach this screen through the view model's observers.
        mInitViewMode = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(InitViewMode.class);
        mInitViewMode.getInitData().observe(this, new InitBeanObserver(this));
        mInitViewMode.getMessageData().observe(this, new MessageObserver(this));
        mSkipActivityNames = getResources().getStringArray(Utils.getIdentifier("jq_skip_activity_names", "array"));
        mTriggerActivityNames = getResources().getStringArray(Utils.getIdentifier("jq_trigger_activity_names", "array"));
        // Compared by identity with the static field, so recreating this screen in the same
        // process adds no second listener, and the first listener keeps reading the first
        // instance's arrays.
        if (sLifecycleApplication != getApplication()) {
            sLifecycleApplication = getApplication();
            sLifecycleApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        }

        JLibraryUtils.init(this);
        //获取android id
        AppConfig.sAndroidId = GameConfig.password = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        verifyPkgName = "1".equals(Utils.getString(Utils.getIdentifier("jq_verify_pakgname", "string")));
        // The permission check, and the request after it, runs while the animation plays; the two
        // meet in toFinish.
        checkPhoneState();
        showAnimator();
    }

    @Override
    protected void onResume(){
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //初始化界面屏蔽返回键
    }

    private void showAnimator() {
        // The overlay sits on the window's decor view above the content layout until the animation
        // ends.
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View animView = LayoutInflater.from(this).inflate(Utils.getIdentifier("anim_splash", "layout"), decorView, false);
        //拦截掉子控件的触摸事件
        animView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        decorView.addView(animView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Animator anim = AnimatorInflater.loadAnimator(this, Utils.getIdentifier("splash", "animator"));
        anim.setTarget(animView);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束后移除view
                decorView.removeView(animView);
                // Marked before toFinish so the check sees it; if the result has already been
                // reported, this call finishes the screen.
                mIsAnimEnd = true;
                toFinish();
            }
        });
        //开始动画
        anim.start();
    }

    /**
     * Called by the animation's end and by both notify methods. Example: result reported at 1 s,
     * animation ending at 2 s; the first call returns without finishing and the animation's call
     * finishes. isFinishing keeps a later call from finishing again.
     */
    private void toFinish() {
        //如果初始化已经结束并且过了动画时间
        if (!isFinishing() && mIsInit && mIsAnimEnd) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // init runs whether the permissions were granted or denied.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: "+requestCode);
        switch (requestCode)
        {
            // 100 is the request code used by gotoPermissionSettings. On return from the settings
            // page the permission check runs again, unless a result was already reported.
            case 100:
                if(!mIsInit)
                checkPhoneState();
                break;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The IMEI is read only after the permission step, and it is stored in both
        // AppConfig.sImei and GameConfig.userName.
        AppConfig.sImei = GameConfig.userName = DeviceUtils.getIMEI();
        //判断网络是否连接
        if (NetworkUtils.isNetworkAvailable()) {
            initRequest();
        } else {
            //网络不可用的提示
            mInitViewMode.getMessageData().setValue(Utils.getString(Utils.getIdentifier("network_not_available","string")));
            //注册网络状态改变广播
            IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            // Unregistered by the first connectivity broadcast that finds the network available, so
            // that one sends the init request and later broadcasts send no second one.
            mNetworkChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isConnected = NetworkUtils.isNetworkAvailable();
                    if (isConnected) {
                        unregisterReceiver(this);
                        mNetworkChangeReceiver = null;
                        initRequest();
                    }
                }
            };
            // Registered on this activity. onDestroy unregisters it only while the field is
            // non-null, and onReceive nulls the field after unregistering, so it is never
            // unregistered twice.
            registerReceiver(mNetworkChangeReceiver, filter);
        }
    }

    /**
     * 初始化请求
     */
    private void initRequest() {
        // "00000" is handled by handleInitData; "30046" and any other response code report failure.
        RetrofitUtils.getInstance(true).init(ParamsUtils.getInstance().generateInitParams(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultInitBody> value) {
                // The setValue calls below must run on the main thread, so this observer has to be
                // called there.
                String responseCode = value.getHead().getResponseCode();
                switch (responseCode) {
                    //请求成功
                    case ResponseCodeConstant.SUCCESS:
                        handleInitData(value.getBody());
                        break;
                    //未通过判断该用户是否受统一设备封号处理
                    case ResponseCodeConstant.Init.PLAYER_IS_BANNED:
                        mInitViewMode.getMessageData().setValue(Utils.getString(Utils.getIdentifier("player_is_banned","string")));
                        initFail();
                        break;
                    default:
                        initFail();
                        break;
                }
            }

            // Only request errors lead to a retry; a server answer with a failing code reports
            // failure at once.
            @Override
            public void onError(Throwable e) {
                //请求重试
                retryInit();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理初始化返回的数据
     *
     * @param body
     */
    private void handleInitData(ResultInitBody body) {
        // The package check comes first and may end the process, so no dialog or result follows a
        // mismatch.
        if(verifyPkgName)
            verifyPkgName(body.getThirdPartyPrams());
        //是否关闭服务
        if ("1".equals(body.getCloseState())) {
            launcherBrower(body.getCloseUrl());
            initFail();
        } else if ("2".equals(body.getUpdateState())) {
            //强制更新
            showForceUpdateDialog(body.getUpdateUrl());
        } else if ("1".equals(body.getUpdateState())) {
            //可选更新
            showOptionalUpdateDialog(body.getUpdateUrl());
            // Config is applied before the user answers the dialog, so it holds whether they
            // update or cancel.
            setConfig(body);
        } else {
            //已经是最新版本了
            setConfig(body);
            //初始化成功
            initSuccess();
        }
    }
    
    /**
     * Passes if any key starting with "pkgName" maps to this app's package name. For example,
     * {"pkgName1":"a.b","pkgName2":"c.d"} accepts either a.b or c.d. An empty or missing map matches
     * nothing, so it ends the process.
     */
    private void verifyPkgName(String thirdPartyParams) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, and the loop below then walks an empty
        // map.
        HashMap<String, String> thirdPrams = gson.fromJson(thirdPartyParams, new TypeToken<HashMap<String, String>>() {
        }.getType());
        String pkgName = Utils.getContext().getPackageName();
        for (Map.Entry<String, String> entry : thirdPrams == null ? new HashMap<String, String>().entrySet() : thirdPrams.entrySet()) {
            // Keys without the "pkgName" prefix are ignored even when their value matches; the
            // first matching key returns at once.
            if(entry.getKey().startsWith("pkgName") && pkgName.equals(entry.getValue())){
                return;
            }
        }
        ((JqApplication) getApplication()).finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 赋值信息
     * @param body
     */
    private void setConfig(ResultInitBody body) {
        // Only "1" disables the float; null or any other value leaves it enabled.
        if("1".equals(body.getIsFloatDisable()))
            AppConfig.sIsFloatDisable = true;
        else
            AppConfig.sIsFloatDisable = false;
        AppConfig.sCustomerServerQq = body.getLinkQq();
        AppConfig.sCustomerServerPhone = body.getLinkTel();
        // The float panel reads the customer service QQ and phone from GameConfig.
        GameConfig.lastPassword = body.getLinkQq();
        GameConfig.lastUserName = body.getLinkTel();
        // 广告上报参数: 头条 app id/name, 快手 app id/name/channel
        ResultInitTTBody adPrams = new Gson().fromJson(body.getAdPrams(), ResultInitTTBody.class);
        if (adPrams == null) {
            adPrams = new ResultInitTTBody();
        }
        GameConfig.loginType = adPrams.getTTAppId();
        GameConfig.lastLoginInfo = adPrams.getTTAppName();
        GameConfig.extraX = adPrams.getKSAppId();
        GameConfig.extraY = adPrams.getKSAppName();
        GameConfig.extraZ = adPrams.getKSChannel();
        // Called last, once AppConfig and GameConfig hold the new values.
        SdkLifecycle.onAppInit();
    }

    /**
     * 调用浏览器
     *
     * @param url
     */
    private void launcherBrower(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // 默认调用系统的浏览器组件, else any app that views the URL
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(intent.setComponent(null));
        }
    }

    /**
     * 强制更新弹窗
     * @param updateUrl
     */
    private void showForceUpdateDialog(final String updateUrl) {
        // Not cancelable and with one button, so the failure result is reported only after the
        // user taps it and the update URL is opened.
        new AlertDialog
                .Builder(this)
                .setTitle(Utils.getIdentifier("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(Utils.getIdentifier("update","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launcherBrower(updateUrl);
                        initFail();
                    }
                })
                .create()
                .show();

    }

    /**
     * 可选更新弹窗
     * @param updateUrl
     */
    private void showOptionalUpdateDialog(final String updateUrl) {
        // Both buttons report success; the update button first opens the URL in a browser.
        new AlertDialog
                .Builder(this)
                .setTitle(Utils.getIdentifier("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(Utils.getIdentifier("update","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launcherBrower(updateUrl);
                        initSuccess();
                    }
                })
                .setNegativeButton(Utils.getIdentifier("cancel","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initSuccess();
                    }
                })
                .create()
                .show();

    }

    /**
     * 初始化成功(回调)
     */
    private void initSuccess() {
        // Only posts the result; InitBeanObserver picks it up and calls notifyInitSuccess.
        mInitViewMode.getInitData().setValue(new InitViewMode.InitBean(true, Utils.getString(Utils.getIdentifier("init_success","string"))));
    }

    /**
     * JqGameHandler.sICallbackInit must be set before a result arrives. The game's callback runs
     * first, then the finish condition is updated.
     */
    static void notifyInitSuccess(InitActivity activity, String msg) {
        JqGameHandler.sICallbackInit.onSuccess(msg);
        activity.mIsInit = true;
        activity.toFinish();
    }

    /**
     * 重试初始化
     */
    private void retryInit() {
        // The counter never resets. With RETRY_INIT_TIMES = 3 there is the first request plus up
        // to three retries, 3000 ms apart; the fourth error shows a toast and reports failure.
        mCurrentRetryTimes++;
        if (mCurrentRetryTimes <= RETRY_INIT_TIMES) {
            //请求重试，请稍后提示
            mInitViewMode.getMessageData().setValue(Utils.getString(Utils.getIdentifier("retry_init_please_wait","string")));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRequest();
                }
            }, RETRY_INIT_INTERVAL);
        } else {
            //请求重试次数达到最大,提醒请求重试次数已达到最大值
            mInitViewMode.getMessageData().setValue(Utils.getString(Utils.getIdentifier("retry_init_fail","string")));
            initFail();
        }
    }

    /**
     * 初始化失败(回调)
     */
    private void initFail() {
        // Reached for a banned player, a closed service, a tap on the forced-update button, any
        // other response code, or the fourth request error.
        mInitViewMode.getInitData().setValue(new InitViewMode.InitBean(false, Utils.getString(Utils.getIdentifier("init_fail","string"))));
    }

    /**
     * Also sets mIsInit, so a failure finishes the splash just as a success does once the
     * animation is over.
     */
    static void notifyInitFail(InitActivity activity, String msg) {
        JqGameHandler.sICallbackInit.onFail(msg);
        activity.mIsInit = true;
        activity.toFinish();
    }

    /**
     * Each message becomes a long toast through ToastUtils.
     */
    static void showMessage(InitActivity activity, String msg) {
        ToastUtils.showLong(msg);
    }

    static String getTag(InitActivity activity) {
        return TAG;
    }

    /**
     * Returns the field's array itself; ActivityLifecycleListener reads it on each resume.
     */
    static String[] getSkipActivityNames(InitActivity activity) {
        return activity.mSkipActivityNames;
    }

    static String[] getTriggerActivityNames(InitActivity activity) {
        return activity.mTriggerActivityNames;
    }

    /**
     * 下载apk: DownloadService downloads the file and then asks to install it.
     */
    static void downloadApk(InitActivity activity, String url) {
        Intent intent = new Intent(activity, DownloadService.class);
        // The extra's key is the value of the string resource key_download_url, so DownloadService
        // must read the URL under that same key.
        intent.putExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")), url);
        activity.startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mNetworkChangeReceiver) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
    }

    Timer mTimer_CheckPhoneState;
    /**
     * Holds the timer that checkStorage starts, so its task can cancel it once the permission is
     * granted.
     */
    Timer mTimer_CheckStorage;

    //  第一步：检查电话状态 android.permission.READ_PHONE_STATE
    private void checkPhoneState() {
        Log.i("cytx", "check android.permission.READ_PHONE_STATE");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) //Android 6.0 及以上需要检查是否有此权限
        {
            // The "one_start" flag is cleared before the request, so only the first launch on
            // Android 6.0 or later asks. Every later launch goes straight to startInit, whether or
            // not the permissions were granted.
            if (SharedPrefUtils.getInstance().getBoolean("one_start", true)) {
                SharedPrefUtils.getInstance().putBoolean("one_start", false);//第一次运行后就会将one_start设置为false
                // If either permission is missing, one request asks for both, taken from the
                // permissions field.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //如果是要授权请求授权，同意or拒绝会走onRequestPermissionsResult
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PHONE_STATE);

                } else {
                    startInit();
                }
            } else {
                startInit();
            }
        } else {
            //低于 Android 6.0
            Log.d("cytx", "版本<=8.0");
            startInit();
        }
    }

    //  第二步：检查手机存储权限 android.permission.WRITE_EXTERNAL_STORAGE
    private void checkStorage() {
        Log.i("cytx", "check android.permission.WRITE_EXTERNAL_STORAGE");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)//授予权限判断，未授予去授权
            {
                Log.i("cytx", "未授权,去授权 android.permission.WRITE_EXTERNAL_STORAGE");
                //开始设置定时器
                mTimer_CheckStorage = new Timer();
                // schedule(task, 0, 100) runs this at once and then every 100 ms on the Timer's
                // own thread. Each run asks again until the permission is granted, then cancels
                // the timer and calls startInit.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("cytx", "check request permission result every 1s android.permission.WRITE_EXTERNAL_STORAGE");
                        // Uses REQUEST_READ_PHONE_STATE, so onRequestPermissionsResult also
                        // answers these requests by calling init.
                        ActivityCompat.requestPermissions(
                                InitActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_PHONE_STATE
                        );

                        if (ContextCompat.checkSelfPermission(InitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            Log.i("cytx", "request permission PERMISSION_GRANTED-----------------------------------------------" + " android.permission.WRITE_EXTERNAL_STORAGE");

                            {
                                //权限已开启，关闭定时器
                                mTimer_CheckStorage.cancel();

                                startInit();
                            }
                        } else {
                            Log.i("cytx", "request permission PERMISSION not GRANTED" + " android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                };

                //开始定时任务
                mTimer_CheckStorage.schedule(task, 0, 100);
            } else {
                Log.i("cytx", "已授权..." + "android.permission.WRITE_EXTERNAL_STORAGE");
                startInit();
            }
        } else {
            //低于 Android 6.0
            Log.d("cytx", "版本<=8.0");
            startInit();
        }
    }

    //  第三步：开始初始化
    private void startInit() {
        init();
    }

    //权限未授权，提示去设置中开启
    private void showError(String name) {
        // name is put into the message text; the dialog's only button opens the app's settings
        // page through gotoPermissionSettings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage("请在设置中开启" + name + ",以正常游戏。");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoPermissionSettings();
            }
        });
        builder.show();
    }

    //  打开应用详情设置页去开启权限
    private void gotoPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        try {
            // Any exception from opening the page is only printed, and the screen keeps waiting.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same value as REQUEST_READ_PHONE_STATE, exposed publicly.
     */
    public final static int REQUEST_CODE_READ_PHONE_STATE = 1;
    /**
     * Requested together by checkPhoneState in a single call.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
