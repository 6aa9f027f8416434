/*
 * Adapts a channel-pool login and payment SDK to the game's SdkApi and PaymentApi, and places a
 * real-name and minor-age check between the channel login and the login report to the game.
 * Start-up has two halves. initListener starts the pool SDK and forwards activity events to it,
 * while initSDK marks the game as waiting; startGameIfReady reports readiness only once both have
 * happened, and then runs any login asked for earlier. A first channel login stores loginInfo and
 * runs verifyRealName, which uses either the channel's own check or the real-name facade set up by
 * setupWithParams; the login then ends in ageCheck or directly in completeLogin, which submits
 * LoginParams to U8Sdk. Logout, account switch, payment and role reports turn the game's objects
 * into the pool SDK's types, with per-channel changes keyed on the configured short name.
 */
package com.dorvaza.sdk.guangka;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.fcm.sdk.FcmSdkFacade;
import com.rennotix.sdk.ActivityListener;
import com.rennotix.sdk.AssetUtils;
import com.rennotix.sdk.ParamMap;
import com.rennotix.sdk.PayOrderInfo;
import com.rennotix.sdk.PaymentApi;
import com.rennotix.sdk.RoleData;
import com.rennotix.sdk.SdkApi;
import com.rennotix.sdk.U8Sdk;
import com.rennotix.sdk.log.LogUtils;
import com.rennotix.sdk.login.LoginParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangKaSDK implements SdkApi, PaymentApi {
	/**
	 * Short channel names that isChannel compares with the configured sdksimplename, to switch on
	 * per-channel handling in payments, login and role reports.
	 */
	private static String haoyuChannelName = "haoyu";
	/**
	 * True sends real-name checks through the channel SDK, and false selects the real-name facade;
	 * set by setupWithParams and read by verifyRealName, login and logout.
	 */
	private boolean useChannelRealName;
	/**
	 * When false, minors are logged in without the anti-addiction dialogs; set by setupWithParams.
	 */
	private boolean antiAddictionEnabled = true;
	
	/**
	 * Set while a certification screen is open, so the next onResume runs verifyRealName again and
	 * picks up the result; cleared once a result is used.
	 */
	private boolean awaitingRealNameResume;
	/**
	 * Passed to the facade's certification screen; it comes from the isCanClose parameter.
	 */
	private boolean canClose;

	private static String tanwanChannelName = "tanwan";

	private static String duoquChannelName = "duoqu";

	/**
	 * Declaration order matters: isInited and login compare ordinals, so every state from
	 * StateInited onward counts as initialized.
	 */
	enum SDKState {
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}

	private static GuangKaSDK instance;
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set when login is called before initialization finishes; startGameIfReady then calls login
	 * once the SDK is ready.
	 */
	private boolean pendingLogin = false;
	/**
	 * Decides in onLoginSuccess whether a login is a first login or a relogin, and in the logout
	 * callback whether the game is told of the logout.
	 */
	private boolean loggedIn = false;
	/**
	 * OpenID of the account last reported to the game, compared with a new login to spot an
	 * account change.
	 */
	private String openId="";
	/**
	 * sdkInited is set by the pool SDK's success callback and startPending by initSDK;
	 * startGameIfReady needs both, so either may come first.
	 */
	private boolean sdkInited = false;
	private boolean startPending = false;
	FragmentActivity activity;

	/**
	 * Last channel login result, kept so that after a logout while not logged in, the next login
	 * can replay it instead of opening the channel login.
	 */
	private PoolLoginInfo lastLoginInfo = null;
	/**
	 * Set by logout when there is nothing to log out of; while popShown is false, the next login
	 * replays lastLoginInfo.
	 */
	private boolean switchingAccount = false;
	/**
	 * Set when the channel logout callback logs the player out, so the following login goes to the
	 * channel instead of replaying; completeLogin clears it.
	 */
	private boolean popShown = false;
	/**
	 * The whole parameter map from parseParams; ageCheck uses any entry keyed by the player's
	 * OpenID in place of the reported birthday.
	 */
	Map<String, String> birthdayOverrides;
	/**
	 * Login waiting on the real-name check; set on a first login and used to build the facade user
	 * id and to finish the login.
	 */
	PoolLoginInfo loginInfo = null;

	/**
	 * Reused for each purchase event and cleared after sending, so entries never carry over
	 * between events.
	 */
	private Map<String,Object> trackParams = new HashMap<>();
	/**
	 * serverUrl, gameSimpleName and repKey come from initSDK's parameters and are handed to the
	 * real-name facade in initRealNameSDK; each stays empty if its key is missing.
	 */
	private String serverUrl = "";
	private String gameSimpleName = "";
	private String repKey = "";
	
	/**
	 * Whole years computed by ageCheck, kept as a string; stays "0" until a birthday has been
	 * checked.
	 */
	public String age = "0";

	private GuangKaSDK() {
	}



	/**
	 * Looks up a resource of the host app by name; Android returns 0 when no such resource exists.
	 */
	private int getResourceId(String name, String type) {
		return this.activity.getResources().getIdentifier(name, type, this.activity.getPackageName());
	}

	private PoolPayInfo createPayInfo(PayOrderInfo params) {
		PoolPayInfo poolPayInfo = new PoolPayInfo();
		String remark = params.getRemark();
		// For the channel in duoquChannelName, only the text before the first '-' of the remark is
		// sent as server name.
		if (isChannel(duoquChannelName)) {
			remark = remark.split("-")[0];
		}
		//haoyu的yybsmlw包金额乘以10
		if (isChannel(haoyuChannelName)&&getGameSubKey().equals("haoyu_android_yybsmlw")){
			// Scales the amount: a callback info of "6" becomes 60.0f and is sent as "60.0".
			float val = Float.parseFloat(params.getCallbackInfo())*10;
			poolPayInfo.setAmount(String.valueOf(val));
		}else {
			poolPayInfo.setAmount(params.getCallbackInfo());
		}
		//shouqu渠道需要从productName中去掉金额加"0"
		if (isChannel("shouqu")){
			// With a callback info of "6", every "60" in the extra text is removed, so "60 gems"
			// becomes " gems".
			String ss = params.getCallbackInfo()+"0";
			String product = params.getExtra().replace(ss,"");
			Log("params.getProductName()==1=="+product);
			poolPayInfo.setProductName(product);
		}else {
			poolPayInfo.setProductName(params.getExtra());
			Log("params.getProductName()==2=="+params.getExtra());
		}
		// Several fields are filled from getters with other names, for example server ID from
		// getRoleId and product ID from getNotifyUrl, so changes here must keep this mapping as it
		// is.
		poolPayInfo.setServerID(params.getRoleId());
		poolPayInfo.setServerName(remark);
		//参数含义混淆
		poolPayInfo.setRoleID(params.getProductName());
		poolPayInfo.setRoleName(params.getProductDesc());
		poolPayInfo.setRoleLevel(params.getProductPrice());
		poolPayInfo.setProductID(params.getNotifyUrl());
		poolPayInfo.setProductDesc(params.getServerName());
		poolPayInfo.setExchange(params.getAmount());
		// Appends "#1" to the currency and then turns every '#' into '_', so "ABC" becomes
		// "ABC_1".
		poolPayInfo.setCustom((params.getCurrency()+"#1").replace("#","_"));
		return poolPayInfo;
	}

	public void Log(String log){
		PoolSdkLog.logInfo(log);
	}

	/**
	 * Uses request code 1; the answer reaches onRequestPermissionResult in the listener set by
	 * initListener, which hands it to the pool SDK.
	 */
	private void requestPermissions(final String[] permissionList) {
		Log("==toRequetPermission2==111");
		ActivityCompat.requestPermissions(activity, permissionList, 1);
	}
	
	/**
	 * Requested once, after the first completed login.
	 */
	private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

	private SharedPreferences prefs = null;
	/**
	 * Marks the player logged in, reports the token to the game, and submits LoginParams built
	 * from the channel login info. For the channel in tanwanChannelName the last argument is
	 * always false; other channels pass relogin through. Needs prefs, which initListener sets.
	 */
	private void completeLogin(PoolLoginInfo poolLoginInfo, boolean relogin) {
		loggedIn = true;
		popShown = false;

		String sdkSimpleName = PoolSdkConfig.getConfigByKey("sdksimplename");
		state = SDKState.StateLogined;
		String userType = poolLoginInfo.getUserType();
		String openid = poolLoginInfo.getOpenID();
		String timestamp = poolLoginInfo.getTimestamp();
		String serverSign = poolLoginInfo.getServerSign();

		String gameSubKey = PoolSdkHelper.getGameChannelId();
		openId = openid;
		U8Sdk.getInstance().notifyResult(4,"token="+openid);
		System.out.println("登录成功  userType = " + userType +"; timestamp = " + timestamp
				 +"; serverSign = " + serverSign
				+"; openId = " + openid +"; subKey = " + gameSubKey);
		LoginParams loginParams;
		if(isChannel(tanwanChannelName)){
		   loginParams = new LoginParams(true, false, false, userType, openid, timestamp, serverSign, gameSubKey, "", false);
		}else {
		   loginParams = new LoginParams(true, false, false, userType, openid, timestamp, serverSign, gameSubKey, "", relogin);
		}

		U8Sdk.getInstance().submitLoginParams(loginParams);


		// The request runs at most once until app data is cleared: the flag is written right after
		// the request is sent, whatever the player answers, because the answer arrives later
		// through the listener.
		boolean isAgree = prefs.getBoolean("isGetedPermission",false);
		Log("isAgree------"+isAgree);
		if (!isAgree){
			requestPermissions(permissions);
			// 存入数据
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isGetedPermission", true);
			editor.commit();// 提交修改
		}
	}
	/**
	 * Code 11 marks the SDK ready and tries to finish start-up, code -11 is only logged, and code
	 * 1001 starts the real-name check; other codes are ignored.
	 */
	private void initPoolSdk() {
		PoolSdkLog.logInfo("__start init pool:" + activity);
		PoolSdkHelper.init(activity,new PoolSDKCallBackListener() {
			@Override
			public void poolSdkCallBack(int code, String message) {
				PoolSdkLog.logInfo("callback: code:" + code + "msg:" + message);

				switch (code) {
					case 11:{
						PoolSdkLog.logInfo("pool sdk init success");
						state = SDKState.StateInited;
						sdkInited = true;
						startGameIfReady();
						break;
					}
					case -11:{
						PoolSdkLog.logInfo("pool sdk init faild");
						break;
					}
					case 1001:{
						PoolSdkLog.logInfo("第三方SDK实名认证信息");
						verifyRealName();
						break;
					}
				}
			}
		});
	}

	/**
	 * 防沉迷弹窗
	 */
	private void showMinorDialog(String title,String content,String ensureBtnText) {
		// The dialog cannot be dismissed with back; its button opens showDialog, whose button then
		// finishes the login, so a minor still logs in after both notices.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(title);
		alertDialog.setMessage(content);
		alertDialog.setPositiveButton(ensureBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				showDialog("通知","尊敬的玩家您好，根据国家相关规定，您已纳入防沉迷系统.\n" ,"确定");
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	/**
	 * Reads sdksimplename from the pool config on every call; a missing or empty name matches no
	 * channel.
	 */
	private boolean isChannel(String channel) {
		String sdkSimplename = PoolSdkConfig.getConfigByKey("sdksimplename");

		return sdkSimplename != null && !sdkSimplename.isEmpty() && sdkSimplename.equals(channel);
	}

	/**
	 * Always passes relogin false.
	 */
	private void loginGame(PoolLoginInfo userInfo) {
		completeLogin(userInfo,false);
	}

	private void showDialog(String title,String content,String ensureBtnText) {
		// Non-cancelable notice whose button completes the login with loginInfo.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setMessage(content);
		alertDialog.setPositiveButton(ensureBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				loginGame(loginInfo);
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Each optional key keeps its earlier value when absent.
	 */
	private void parseParams(ParamMap params) {
		if (params.hasKey("serverUrl")) {
			serverUrl = params.getString("serverUrl");
		}

		if (params.hasKey("gameSimpleName")) {
			gameSimpleName = params.getString("gameSimpleName");
		}

		if (params.hasKey("repkey")) {
			repKey = params.getString("repkey");
		}

		if (params.hasKey("isCanClose")) {
			canClose = params.getBoolean("isCanClose");
		}

		birthdayOverrides = params.getMap();
		System.out.println("SDKParams :" +params.toString());
	}

	/**
	 * Runs the check as a task posted through U8Sdk. Nothing happens until both startPending and
	 * sdkInited are true; clearing startPending makes the readiness notice fire once per initSDK
	 * call.
	 */
	private void startGameIfReady() {
		PoolSdkLog.logInfo("__try start game " + startPending + " " + sdkInited);

		U8Sdk.getInstance().postTask(new Runnable() {
			@Override
			public void run() {
				if (startPending && sdkInited) {
					startPending = false;
					state = SDKState.StateInited;
					U8Sdk.getInstance().notifyResult(1,"__init finish");
					// Runs the login that was put off because login was called before
					// initialization.
					if (pendingLogin) {
						pendingLogin = false;
						login(activity);
					}
				}

			}
		});
	}

	/**
	 * onCreate is not among the events forwarded by the listener that initListener installs, so
	 * the host activity calls this itself.
	 */
	public static void OnActivityCreate(Activity activity, Bundle savedInstanceState) {
		PoolSdkHelper.onCreate(activity,savedInstanceState);
	}

	/**
	 * Created on the first call and shared afterwards.
	 */
	public static GuangKaSDK getInstance() {
		if (instance == null) {
			instance = new GuangKaSDK();
		}

		return instance;
	}

	static int sdkVersion = 1020;

	/**
	 * Uses the channel's own exit dialog when it has one, and finishes the activity only when that
	 * dialog answers code 1. Otherwise a local confirm dialog asks the pool SDK to exit and
	 * finishes the activity in its callback.
	 */
	public void exitSDK() {
		if (PoolSdkHelper.hasExitDialog()) {
			PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {
				@Override
				public void onDialogResult(int code, String msg) {
					if (code == 1) {
						U8Sdk.getInstance().getActivity().finish();
					}
				}
			});


		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(getResourceId("ic_dialog_alert", "drawable"));
			builder.setTitle("提示");
			builder.setMessage("是否退出游戏?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					PoolSdkHelper.exitGame(new PoolExitListener() {
						@Override
						public void onExitGame() {
							U8Sdk.getInstance().getActivity().finish();
						}
					});

				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	public String getAge(){
		Log("age======"+age);
		return age;
	}

	/**
	 * Takes the birthday as an eight-digit yyyyMMdd number, unless birthdayOverrides has one for
	 * the player's OpenID, and subtracts it from today in the same form. Year, month and day sit
	 * in fixed digit places, so a birthday exactly 18 years back gives 180000 and one a day later
	 * gives 179999; dividing by 10000 gives whole years, 17 in that case.
	 */
	public void ageCheck(String idcard) {
		System.out.println("birthday:" + idcard);
		String oid = loginInfo.getOpenID();
		System.out.println("newOpenId:" + openId);
		System.out.println("oid:" + oid);
		String birthday = idcard;
		if (birthdayOverrides.containsKey(oid)) {
			birthday = birthdayOverrides.get(oid);
		}
		System.out.println("修改后birthday:" + birthday);

		// Builds today as yyyyMMdd with zero-padded month and day, so it lines up digit for digit
		// with the birthday.
		String curTime = "";
		Calendar calendar = Calendar.getInstance();
		curTime += calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10) {
			curTime += "0" + month;
		} else {
			curTime += month;
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			curTime += "0" + day;
		} else {
			curTime += day;
		}

		int age = Integer.parseInt(curTime) - Integer.parseInt(birthday);
		System.out.println("curtime:" + curTime);
		System.out.println("userAgeString:" + age);

		this.age = (age / 10000) + "";
		System.out.println("user_age:" + this.age);
		// 180000 or more means at least 18 full years.
		if (age >= 180000) {
			PoolSdkLog.logInfo("母包实名信息无误， 登陆游戏");
			loginGame(loginInfo);
		} else {
			// Minors see the anti-addiction notices only when antiAddictionEnabled is set; either
			// way the login goes ahead.
			if (antiAddictionEnabled) {
				//弹出防沉迷
				showMinorDialog(null, "您的身份证信息显示您为未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求，对您有以下限制：\n" +
						"（一）游戏登录：\n" +
						"只能在周五、周六、周日和法定节假日每日20时至21时登录游戏\n" +
						"（二）游戏充值：\n" +
						"未满8周岁的用户不得充值，8周岁以上未满16周岁的用户，单次充值不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。", "我知道了");
			} else {
				PoolSdkLog.logInfo("未成年人 使用第三方的窗口");
				loginGame(loginInfo);
			}
		}
	}



	/**
	 * Takes the activity from U8Sdk and stores the parameters before starting, since ageCheck and
	 * the real-name facade read them later.
	 */
	public void initSDK(ParamMap params) {
		activity = U8Sdk.getInstance().getActivity();
		parseParams(params);
		initSDK(activity);
	}

	public void initSDK(FragmentActivity activity) {
		// Only a call made during StateIniting is ignored; from any other state, including after
		// initialization, the call restarts the wait and startGameIfReady reports readiness again.
		if (this.state == SDKState.StateIniting) {
			return;
		}

		this.state = SDKState.StateIniting;
		this.startPending = true;
		startGameIfReady();
	}

	public String getGameSubKey(){
		// Reloads the pool config data before reading the channel id.
		PoolSdkConfig.readPoolSdkConfigData(activity);
		return PoolSdkHelper.getGameChannelId();
	}
	public boolean isInited() {
		return this.state.ordinal() >= SDKState.StateInited.ordinal();
	}

	/**
	 * Must run before a login completes, because it creates the prefs that completeLogin reads and
	 * starts the pool SDK whose success callback sets sdkInited. The target API level is read only
	 * for logging.
	 */
	public void initListener() {
		activity = U8Sdk.getInstance().getActivity();
		if (prefs==null) {
			prefs = activity.getSharedPreferences("privacy",activity.MODE_PRIVATE);
		}
		PackageInfo info = null;
		try {
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		int targetApiLevel = info.applicationInfo.targetSdkVersion;
		Log("Build.VERSION.SDK_INT===" + Build.VERSION.SDK_INT);
		Log("targetSdkVersion===" + targetApiLevel);
		initPoolSdk();

		PoolSdkLog.logInfo("______init sdk listener:" + activity);
		// Forwards activity events to the pool SDK; each handler also calls the base handler.
		U8Sdk.getInstance().setActivityListener(new ActivityListener() {

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				PoolSdkHelper.onNewIntent(intent);
			}

			@Override
			public boolean dispatchKeyEvent(KeyEvent keyEvent) {
				// A back-key press asks to exit and returns false; other key events, including the
				// back key's release, go to the base handler.
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					GuangKaSDK.getInstance().exitSDK();
					return false;
				} else {
					return super.dispatchKeyEvent(keyEvent);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				PoolSdkLog.logInfo("______onStart");
				PoolSdkHelper.onStart();
			}

			@Override
			public void onStop() {
				super.onStop();
				PoolSdkLog.logInfo("______onStop");
				PoolSdkHelper.onStop();
			}

			@Override
			public void onPause() {
				super.onPause();
				PoolSdkLog.logInfo("______onPause");
				PoolSdkHelper.onPause();
			}

			@Override
			public void onResume() {
				PoolSdkLog.logInfo("______onResume");
				super.onResume();
				PoolSdkHelper.onResume();
				// Returning from a certification screen runs the real-name check again once, since
				// the flag is cleared first.
				if (awaitingRealNameResume) {
					awaitingRealNameResume = false;
					PoolSdkLog.logInfo("verifyRealName 请求实名认证 onResume");
					verifyRealName();

				}
			}

			@Override
			public void onDestroy() {
				PoolSdkLog.logInfo("______onDestroy");
				super.onDestroy();
				PoolSdkHelper.onDestroy();
			}

			@Override
			public void onSaveInstanceState(Bundle bundle) {
				super.onSaveInstanceState(bundle);
				PoolSdkHelper.onSaveInstanceState(bundle);
			}

			@Override
			public void onRestoreInstanceState(Bundle bundle) {
				super.onRestoreInstanceState(bundle);
				PoolSdkHelper.onRestoreInstanceState(bundle);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				PoolSdkLog.logInfo("______onRestart");
				PoolSdkHelper.onRestart();
			}


			@Override
			public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
				super.onWindowAttributesChanged(params);
				PoolSdkHelper.onWindowAttributesChanged(params);
				Log("GuangKaSDK===onWindowAttributesChanged==params=="+params);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				PoolSdkHelper.onWindowFocusChanged(hasFocus);
			}


			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				PoolSdkHelper.onActivityResult(requestCode,resultCode,data);
			}

			@Override
			public void onConfigurationChanged(Configuration configuration) {
				super.onConfigurationChanged(configuration);
				PoolSdkHelper.onConfigurationChanged(configuration);
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionResult(requestCode, permissions, grantResults);
				PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions,grantResults );
				Log("grantResults----"+grantResults.length);
			}
		});
	}

	/**
	 * Registers the real-name facade with the server settings from initSDK. Only onUserInfo acts
	 * on the result; the other callbacks just log. setupWithParams calls this when the facade is
	 * chosen.
	 */
	public void initRealNameSDK() {
		FcmSdkFacade.getInstance().login(
				activity,
				serverUrl,
				gameSimpleName,
				repKey,
				new FcmSdkFacade.FcmSdkCallback() {
					public void onUserCertificationResult(boolean isSuccess, String errorMsg) {
						PoolSdkLog.logInfo("游戏收到onUserCertificationResult回调：isSuccess:" + isSuccess + ",errorMsg:" + errorMsg);
					}

					@Override
					public void onUserCertificationViewResult(boolean isSuccess, String errorMsg) {
						PoolSdkLog.logInfo("游戏收到onUserCertificationViewResult回调：isSuccess:" + isSuccess + ",errorMsg:" + errorMsg);
					}

					@Override
					public void onUserDataUpdate(String type, boolean isSuccess, String errorMsg) {
						PoolSdkLog.logInfo("游戏收到onUserCertificationResult回调：type:" + type + ",errorMsg:" + errorMsg + ",isSuccess:" + isSuccess);
					}

					@Override
					public void onUserInfo(final boolean isSuccess, final String birthday, final String errorMsg) {
						// HttpUtil answers on its own thread; the certification screen, the age dialogs
						// and the login that follow belong on the main thread.
						U8Sdk.getInstance().postTask(new Runnable() {
						@Override
						public void run() {
						PoolSdkLog.logInfo("游戏收到onUserInfo回调：isSuccess:" + isSuccess + ",birthday:" + birthday + ",errorMsg:" + errorMsg);
						// A result that arrives while no login is waiting is only logged.
						if (loginInfo!=null){
							// With no birthday, opens the certification screen for a user id made
							// of user type, the channel-id prefix before the first '_', and
							// OpenID; for example "1", "abc_android" and "42" give "1abc42". The
							// check is then marked to run again on resume.
							if ("".equals(birthday) || birthday == null){
								awaitingRealNameResume = true;
								String prefix = PoolSdkHelper.getGameChannelId().split("_")[0];
								String userId = loginInfo.getUserType() + prefix + loginInfo.getOpenID();
								PoolSdkLog.logInfo("LOGIN userid_param:" + userId);
								FcmSdkFacade.getInstance().showUserCertification(activity, userId, canClose);
								PoolSdkLog.logInfo("开启实名认证窗口");
							} else {
								awaitingRealNameResume = false;
								ageCheck(birthday);
							}
						}else {
							PoolSdkLog.logError("realNameLogin 用户信息为null");
						}
						}
						});

					}
				});

	}

	public void channelCenter() {
		PoolSdkHelper.openChannelCenter();
	}

	/**
	 * Opens the channel center before checking whether it exists, then returns whether it does.
	 */
	public boolean showAccountCenter() {
		channelCenter();
		return PoolSdkHelper.hasChannelCenter();
	}

	public void login() {
		login(activity);
	}

	public void exit() {
		exitSDK();
	}

	public void pay(PayOrderInfo params) {
		pay(activity, params);
	}

	public boolean isSupportMethod(String methodFeatureName) {
		// Logout, account switch and account center depend on the channel; the rest is always there.
		if ("logout".equals(methodFeatureName)) {
			return PoolSdkHelper.hasLogout();
		} else if ("switchLogin".equals(methodFeatureName)) {
			return PoolSdkHelper.hasSwitchAccount();
		} else if ("showAccountCenter".equals(methodFeatureName)) {
			return PoolSdkHelper.hasChannelCenter();
		}
		return true;
	}


	/**
	 * True only when the permission is granted to the caller or to this app.
	 */
	public boolean hasPermission(Context context, String permission)
	{
		int result = context.checkCallingOrSelfPermission(permission);
		if (result != PackageManager.PERMISSION_GRANTED)
		{
			return false;
		}
		return true;
	}

	/**
	 * Waits for initialization, refuses when offline, and otherwise either replays the last login
	 * after a masked logout or waits a second and opens the channel login. The logout callback is
	 * registered on every call, so channel logouts are handled only after the first login call.
	 */
	public void login(FragmentActivity activity) {
		if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
			this.pendingLogin = true;
			initSDK(activity);
			return;
		}

		if (!AssetUtils.isNetworkAvailable(activity)) {
			U8Sdk.getInstance().notifyResult(0,"The network now is unavailable");

			return;
		}

		PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
			@Override
			public void onLogoutSuccess() {
				PoolSdkLog.logInfo("PoolSdk logout callback");
					switchingAccount = false;
					if (loggedIn) {
						loggedIn = false;
						popShown = true;
						PoolSdkLog.logInfo("PoolSdk call onlogout");
						U8Sdk.getInstance().notifyLogout();
					}
			}
		});

		Log("isSwitch=="+switchingAccount);
		Log("isPop=="+popShown);

		// logout set switchingAccount while not logged in; unless a real channel logout has
		// happened since, the login finishes with the stored info without asking the channel
		// again.
		if (switchingAccount  && !popShown) {
			Log("==游戏内切换账号==");
			completeLogin(this.lastLoginInfo,false);
			return;
		}

			PoolSdkLog.logInfo("PoolSdk call login");
			try {
				Thread.sleep(1000);
				state = SDKState.StateLogin;
				PoolSdkHelper.login("PoolSdk PoolLoginListener", new PoolLoginListener() {
					@Override
					public void onLoginFailed(String msg) {
						System.out.println("登录失败  = " + msg);
					}

					@Override
					public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
						// A success while already logged in is a relogin: the game is told to
						// relogin and loggedIn is cleared, except that on the channel checked
						// below a success with an unchanged OpenID is ignored.
						lastLoginInfo = poolLoginInfo;
						if (loggedIn) {
							boolean isnewOpenId = !openId.equals(poolLoginInfo.getOpenID());
							System.out.println("newOpenId  = "+ openId);
							System.out.println("poolLoginInfo.getOpenID()  = "+ poolLoginInfo.getOpenID());
							System.out.println("isnewOpenId  = "+ isnewOpenId);
							System.out.println("isnewOpenId  = " + isnewOpenId + "");
							System.out.println("isChannel  = " + isChannel("ziyun") + "");
							if (isChannel("ziyun") && !isnewOpenId) {
								return;
							}
							PoolSdkLog.logInfo("PoolSdk call relogin");
							loggedIn = false;
							openId = poolLoginInfo.getOpenID();
							U8Sdk.getInstance().notifyRelogin();
						} else {
							 // First login: keep it in loginInfo and run the real-name check,
							 // which finishes the login; when the facade is in use, the login is
							 // also reported to it.
							 loggedIn = true;
							 loginInfo = poolLoginInfo;
								PoolSdkLog.logInfo("verifyRealName 请求实名认证 login");
								verifyRealName();
							if (!useChannelRealName) {
								String prefix = PoolSdkHelper.getGameChannelId().split("_")[0];
								String userId = loginInfo.getUserType() + prefix + loginInfo.getOpenID();
								PoolSdkLog.logInfo("LOGIN userid_param:" + userId);
								FcmSdkFacade.getInstance().submitUserData(activity, userId, FcmSdkFacade.ActionConstants.LOGIN);
							}
						}
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * Reads useSDKRealName and useAntiAddiction, where "1" selects the facade and turns
	 * anti-addiction on. getString throws on a missing key, so the catch leaves later settings at
	 * their earlier values; by default the facade path and anti-addiction are on.
	 */
	public void setupWithParams(String params) {
		try {
			System.out.println("setupWithParams jsonStr:" + params);
			JSONObject jsonObject = new JSONObject(params);
			String useSDKRealName = jsonObject.getString("useSDKRealName");
			if ("1".equals(useSDKRealName)) {
                useChannelRealName = false;
				initRealNameSDK();
			} else {
                useChannelRealName = true;
			}
			String useAntiAddiction = jsonObject.getString("useAntiAddiction");
			if ("1".equals(useAntiAddiction)) {
                antiAddictionEnabled = true;
			} else {
                antiAddictionEnabled = false;
			}

		} catch(Exception e) {
			PoolSdkLog.logInfo("setup with param error:" + e.toString());
		}
	}

	// 支付接口
	public void pay(final FragmentActivity activity, PayOrderInfo params) {
		final PoolPayInfo poolPayInfo = createPayInfo(params);
		if (poolPayInfo == null){
			return;
		}
		// Payments made before initialization or while offline are refused with a result to the
		// game and never reach the pool SDK.
		if (!isInited()) {
			U8Sdk.getInstance().notifyResult(2,"The sdk is not inited.");
			return;
		}


		if (!AssetUtils.isNetworkAvailable(activity)) {
			U8Sdk.getInstance().notifyResult(0,"The network now is unavailable");

			return;
		}


		PoolSdkHelper.pay(poolPayInfo,new PoolPayListener() {
			@Override
			public void onPaySuccess(String msg) {
				U8Sdk.getInstance().notifyResult(10,"pool sdk pay success.");
			}

			@Override
			public void onPayFailed(String custom, String errorMsg) {
				System.out.println("支付失败  = " + custom + "; errorMsg = " + errorMsg);
				U8Sdk.getInstance().notifyResult(11,"pool sdk pay failed.");
			}
		});
	}

	/**
	 * Maps the game's action type to the pool SDK's call type: 2 to "2", 3 to "1", and 4 to "3"
	 * with power when it is positive. On the channel checked with type 11, type 3 is dropped and
	 * type 11 sends "1" with power read from the custom JSON instead. Type 30 sends a purchase
	 * tracking event and returns; any other type sends nothing.
	 */
	public void submitExtraData(RoleData data) {
		PoolRoleInfo info = new PoolRoleInfo();
		if (data.getActionType() == 2) {
			info.setCallType("2");
		} else if (data.getActionType() == 3 && !isChannel("duoyou")) {
			info.setCallType("1");
		}
		else if (data.getActionType() == 4) {
			info.setCallType("3");
			Log("data.getBattle()------"+data.getPower());
			if (data.getPower() > 0){
				Log("==升级==");
				info.setPower(data.getPower());
			}
		}
		else if (data.getActionType() == 11 && isChannel("duoyou")) {
			Log("==进入游戏内部==");
			info.setCallType("1");
			try {
				JSONObject jb = new JSONObject(data.getCustom());
				long power = jb.getLong("power");
				Log("power-------------"+power);
				info.setPower(power);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (data.getActionType() == 30) {
			LogUtils.d("GuangKaSDK", "充值上报:"+data.getCustom());
			info.setCallType("af_purchase");
			try {
				JSONObject jb = new JSONObject(data.getCustom());
				trackParams.put("af_revenue", jb.getString("price"));
				trackParams.put("af_product_id", jb.getString("charge"));
				trackParams.put("af_content_id", "");
				trackParams.put("af_currency", "CNY");
				trackParams.put("af_quantity", "1");
				PoolSdkHelper.trackEvent(activity, "af_purchase", trackParams);
				trackParams.clear();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			return;
		}

		// For the channel in duoquChannelName, only the part before the first '-' is sent as
		// server name, as in createPayInfo.
		String roleServerName = data.getServerName();//多趣特殊处理下
		if (isChannel(duoquChannelName)){
			roleServerName = roleServerName.split("-")[0];
		}
		info.setRoleID(data.getRoleId());
		info.setRoleLevel(data.getRoleLevel());
		info.setRoleName(data.getRoleName());
		info.setServerID(String.valueOf(data.getServerId()));
		info.setServerName(roleServerName);

		info.setRoleCTime(data.getRoleCTime());
		info.setRoleChangeTime(data.getRoleChangeTime());
		info.setCustom(data.getCustom());
		info.setRoleSex(data.getRoleSex());
		info.setPartyName(data.getPartyName());
		info.setRoleType(data.getRoleType());
		info.setVipLevel(String.valueOf(data.getVipLevel()));
		info.setDiamond(String.valueOf(data.getDiamond()));
		info.setMoneyType(data.getMoneyType());

		PoolSdkHelper.submitRoleData(info, new PoolRoleListener() {
			@Override
			public void onRoleDataSuccess(String msg) {
				System.out.println("提交角色数据成功  = " + msg);
			}
		});
	}

	/**
	 * Reports the logout to the real-name facade when the facade is in use; loggedIn is cleared in
	 * every case.
	 */
	public void logout() {
		Log("===PoolSDK===logout");
		Log("PoolSdkHelper.hasLogout()===="+PoolSdkHelper.hasLogout());


		// Reported only once a login has set loginInfo.
		if (!useChannelRealName && loginInfo != null) {
			String prefix = PoolSdkHelper.getGameChannelId().split("_")[0];
			String userId = loginInfo.getUserType() + prefix + loginInfo.getOpenID();
			PoolSdkLog.logInfo("LOGOUT userid_param:" + userId);
			FcmSdkFacade.getInstance().submitUserData(activity, userId, FcmSdkFacade.ActionConstants.LOGOUT);
		}
		PoolSdkLog.logError("上报用户登出");
		// If logged in, the channel logout callback notifies the game. If not, the next login()
		// reuses the last login info, if there is one, instead.
		if (PoolSdkHelper.hasLogout()) {
			if (loggedIn) {
				PoolSdkLog.logInfo("PoolSDK call logout");
				PoolSdkHelper.logout(activity);
			} else if (lastLoginInfo != null) {
				switchingAccount = true;
				PoolSdkLog.logInfo("PoolSDK relogin mask logout");
			}
		}
		this.loggedIn = false;
	}

	/**
	 * Tries the channel's account switch, then its logout, then its center, then a plain login.
	 * Because loggedIn is cleared before the logout, the logout callback does not send
	 * notifyLogout.
	 */
	public void switchLogin()
	{
		Log("PoolSDK===switchLogin===");
		PoolSdkLog.logInfo("PoolSdk call switchLogin");
		if (PoolSdkHelper.hasSwitchAccount()) {
			PoolSdkLog.logInfo("PoolSdk switchLogin hasSwitchAccount");
			PoolSdkHelper.switchAccount(activity);
		}else if (PoolSdkHelper.hasLogout()) {
			PoolSdkLog.logInfo("PoolSdk switchLogin hasLogout");
			loggedIn = false;
			PoolSdkHelper.logout(activity);
		}
		else if (PoolSdkHelper.hasChannelCenter()) {
			PoolSdkLog.logInfo("PoolSdk switchLogin hasChannelCenter");
			PoolSdkHelper.openChannelCenter();
		}else {
			PoolSdkLog.logInfo("PoolSdk switchLogin login");
			Log("switchLogin====login===");
			login(activity);
		}
	}

	public void openForum() {
		PoolSdkHelper.openForum();
	}

	/**
	 * On the channel path, an answer of "0" opens the channel's verify view and waits for onResume
	 * to ask again; any other non-empty answer is treated as a birthday for ageCheck; an empty
	 * answer logs in directly. On the facade path, this starts the facade for the user id, and the
	 * login then continues in the onUserInfo callback of initRealNameSDK.
	 */
	public void verifyRealName() {
		PoolSdkLog.logInfo("verifyRealName 请求实名认证------" + useChannelRealName);

		if (useChannelRealName) {
			String verifyName = PoolSdkHelper.verifyRealName(activity);
			PoolSdkLog.logInfo("调用渠道SDK实名认证");
			PoolSdkLog.logInfo("verifyName ：" + verifyName);

			if ("0".equals(verifyName)) {
				Map<String, Object> params = new HashMap<>();
				PoolSdkHelper.callFunc("showRealNameVerifyView", params);
				awaitingRealNameResume = true;
			} else {
				awaitingRealNameResume = false;

				PoolSdkLog.logInfo("渠道SDK实名信息无误，登陆游戏");
				Log("1111------------"+"".equals(verifyName));
				if (!"".equals(verifyName)) {
					ageCheck(verifyName);
				} else {
					loginGame(loginInfo);
				}
			}
		}else {
			PoolSdkLog.logInfo("调用母包SDK实名认证");
			String prefix = PoolSdkHelper.getGameChannelId().split("_")[0];
			String userId = loginInfo.getUserType() + prefix + loginInfo.getOpenID();
			FcmSdkFacade.getInstance().init(activity, userId);
		}


	}
}
