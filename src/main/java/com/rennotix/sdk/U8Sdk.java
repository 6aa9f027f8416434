/*
 * Connects the game to one channel plug-in through a lazily created singleton. The Application
 * hooks come first: onAppAttachBaseContext stores the app, and onAppCreate loads the parameters
 * from CONFIG_FILE. The game activity's onCreate then stores that activity and points both plug-in
 * fields at GuangKaSDK. Game calls such as init, login and pay go straight to those plug-in
 * fields. Plug-in results come back through the notify and submit methods, which post them to the
 * main thread and deliver them to the SdkListener only if one is set at that moment.
 */
package com.rennotix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dorvaza.sdk.guangka.GuangKaSDK;
import com.rennotix.sdk.log.LogUtils;
import com.rennotix.sdk.login.LoginParams;

import org.json.JSONObject;

/**
 * The mother SDK: one singleton between the game and the channel plug-in. It keeps the game's
 * activity, hands that activity's callbacks to the plug-in's ActivityListener, passes the game's
 * calls to the plug-in and the plug-in's results back to the game's SdkListener on the main thread.
 */
public class U8Sdk {
    private static final String TAG = "U8SDK";
    /** The plug-in's parameters (serverUrl, gameSimpleName, repkey, useSDKRealName ...). */
    public static final String CONFIG_FILE = "u8_channel_config.properties";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static U8Sdk instance;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread the plug-in reports from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stored by onAppAttachBaseContext; in this class it is only read again to log it at
     * termination.
     */
    private Application application;
    /**
     * Replaced on every onCreate, so it holds the most recently created game activity.
     */
    private FragmentActivity activity;
    private ActivityListener activityListener;
    private SdkListener listener;
    /**
     * Null until onAppCreate runs; init passes it to the plug-in both directly and as JSON.
     */
    private ParamMap params;
    /**
     * Null until onCreate assigns it, so login, submitExtraData, logout, exit and init all depend
     * on the activity having been created first.
     */
    private SdkApi userPlugin;
    /**
     * Assigned the same GuangKaSDK instance as userPlugin, so a single object serves as both
     * SdkApi and PaymentApi.
     */
    private PaymentApi payPlugin;

    /**
     * What the game hears. onResult codes: 0 network unavailable, 1 init finished, 2 not inited,
     * 4 logged in ("token=" + openId), 10 pay succeeded, 11 pay failed.
     */
    public interface SdkListener {
        void onResult(int code, String msg);

        void onLoginResult(LoginParams params);

        void onLogout();

        void onRelogin();
    }

    private U8Sdk() {
    }

    public static U8Sdk getInstance() {
        if (instance == null) {
            instance = new U8Sdk();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
    }

    public void onAppCreate(Application app) {
        // Every key and value read from the asset file becomes one plug-in parameter.
        params = new ParamMap(AssetUtils.readAssetProperties(app, CONFIG_FILE));
        LogUtils.d(TAG, "plug-in params:\n" + params);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        LogUtils.d(TAG, "application configuration changed: " + newConfig);
    }

    public void onAppTerminate() {
        LogUtils.d(TAG, "application terminated: " + application);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setSdkListener(SdkListener listener) {
        this.listener = listener;
    }

    public void setActivityListener(ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public void postTask(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Sets up the channel plug-in with the parameters of the config asset: its own parameters,
     * the real-name switches (the same map as JSON), then the channel SDK and lifecycle hook.
     */
    public void init() {
        GuangKaSDK plugin = GuangKaSDK.getInstance();
        // The channel SDK receives the parameter map first.
        plugin.initSDK(params);
        // The user plug-in then receives the same map serialized as a JSON object string, which is
        // where switches such as useSDKRealName reach it.
        userPlugin.setupWithParams(new JSONObject(params.getMap()).toString());
        // Listeners are attached last, after both setup calls have seen the parameters.
        plugin.initListener();
    }

    public void login() {
        userPlugin.login();
    }

    public void pay(PayOrderInfo orderInfo) {
        payPlugin.pay(orderInfo);
    }

    public void submitExtraData(RoleData roleData) {
        userPlugin.submitExtraData(roleData);
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    /**
     * Logs immediately but delivers later: the listener is read when the posted task runs, so a
     * listener set in between still gets the result, and a null listener drops it.
     */
    public void notifyResult(final int code, final String msg) {
        LogUtils.d(TAG, "result " + code + ": " + msg);
        postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, msg);
                }
            }
        });
    }

    /**
     * Follows the same posting rule as notifyResult; the LoginParams object is handed over as it
     * is, not copied.
     */
    public void submitLoginParams(final LoginParams loginParams) {
        LogUtils.d(TAG, "login params: " + loginParams);
        postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginResult(loginParams);
                }
            }
        });
    }

    public void notifyLogout() {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    public void notifyRelogin() {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRelogin();
                }
            }
        });
    }

    // The game activity's callbacks. onCreate makes it the current activity and picks the plug-in;
    // the others go to the plug-in's ActivityListener once the plug-in has set one.

    public void onCreate(FragmentActivity activity, Bundle savedInstanceState) {
        // Stored before the plug-in hook runs, so getActivity already returns this activity while
        // GuangKaSDK.OnActivityCreate is executing.
        this.activity = activity;
        userPlugin = GuangKaSDK.getInstance();
        payPlugin = GuangKaSDK.getInstance();
        // The channel's own create hook receives the activity and the saved state as the game
        // received them.
        GuangKaSDK.OnActivityCreate(activity, savedInstanceState);
    }

    public void onStart() {
        // Each forwarding method below silently does nothing until the plug-in has called
        // setActivityListener.
        if (activityListener != null) {
            activityListener.onStart();
        }
    }

    public void onRestart() {
        if (activityListener != null) {
            activityListener.onRestart();
        }
    }

    public void onResume() {
        if (activityListener != null) {
            activityListener.onResume();
        }
    }

    public void onPause() {
        if (activityListener != null) {
            activityListener.onPause();
        }
    }

    public void onStop() {
        if (activityListener != null) {
            activityListener.onStop();
        }
    }

    public void onDestroy() {
        if (activityListener != null) {
            activityListener.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityListener != null) {
            activityListener.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityListener != null) {
            activityListener.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (activityListener != null) {
            activityListener.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            activityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityListener != null) {
            activityListener.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (activityListener != null) {
            activityListener.onWindowAttributesChanged(params);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityListener != null) {
            activityListener.onWindowFocusChanged(hasFocus);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            // The activity's plural onRequestPermissionsResult maps onto the listener's singular
            // onRequestPermissionResult.
            activityListener.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True when the game activity goes on with its own handling of the key.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no listener this returns true, so without a plug-in every key keeps its normal
        // handling in the game.
        return activityListener == null || activityListener.dispatchKeyEvent(event);
    }
}
