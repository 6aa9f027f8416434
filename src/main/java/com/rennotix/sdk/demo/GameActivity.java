/*
 * Provides a demo screen whose buttons drive each U8Sdk call and whose text view logs every
 * callback from U8Sdk. In onCreate it registers the listener, then calls U8Sdk.onCreate so the
 * plug-in exists before any button can be pressed. Each lifecycle override calls super first and
 * then forwards to U8Sdk. The pay and role buttons build fresh sample data on every click, and
 * role reports advance through create, enter and then level up.
 */
package com.rennotix.sdk.demo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennotix.sdk.PayOrderInfo;
import com.rennotix.sdk.RoleData;
import com.rennotix.sdk.U8Sdk;
import com.rennotix.sdk.login.LoginParams;

/**
 * Example game screen of the channel app (PrivacyActivity's main_activity_name): it does the
 * game's part only. It hands its lifecycle to U8Sdk, calls U8Sdk from its buttons and shows what
 * U8Sdk reports back.
 */
public class GameActivity extends FragmentActivity {

    /**
     * Receives every line from show, which SdkListener callbacks call on the main thread.
     */
    private TextView logView;
    /**
     * Counts the role reports built so far; createRoleData reads it to choose the action type and
     * level.
     */
    private int roleReports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are found by name through getIdentifier, so the app package must
        // define these exact layout and id names.
        setContentView(getResources().getIdentifier("activity_u8_game", "layout", getPackageName()));
        logView = findViewById(id("u8_game_log"));
        // Registered before U8Sdk.onCreate, so results the plug-in posts from then on reach the
        // log.
        U8Sdk.getInstance().setSdkListener(new U8Sdk.SdkListener() {
            @Override
            public void onResult(int code, String msg) {
                show("result " + code + ": " + msg);
            }

            @Override
            public void onLoginResult(LoginParams params) {
                show("login openId=" + params.getOpenId());
            }

            @Override
            public void onLogout() {
                show("logout");
            }

            @Override
            public void onRelogin() {
                show("relogin");
            }
        });
        // This call sets U8Sdk's plug-in fields, and every button below relies on them.
        U8Sdk.getInstance().onCreate(this, savedInstanceState);

        findViewById(id("u8_game_init")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plug-in parameters come from U8Sdk.onAppCreate, which the application must
                // have called before this button is used.
                U8Sdk.getInstance().init();
            }
        });
        findViewById(id("u8_game_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                U8Sdk.getInstance().login();
            }
        });
        findViewById(id("u8_game_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new order is built for each click, so the order text differs on every click.
                U8Sdk.getInstance().pay(createOrder());
            }
        });
        findViewById(id("u8_game_role")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                U8Sdk.getInstance().submitExtraData(createRoleData());
            }
        });
        findViewById(id("u8_game_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                U8Sdk.getInstance().logout();
            }
        });
        findViewById(id("u8_game_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                U8Sdk.getInstance().exit();
            }
        });
    }

    /**
     * Resolves a view id by name in this app's package; an unknown name gives 0.
     */
    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private void show(String line) {
        // Appends rather than replaces, so the view keeps the full history of the session.
        logView.append(line + "\n");
    }

    /**
     * A 6 yuan order of 60 diamonds for role 10001 (level 12) on server 1. The GuangKa channel
     * reads PayOrderInfo's fields under other meanings, so each value goes into the field that
     * channel reads it from.
     */
    private PayOrderInfo createOrder() {
        PayOrderInfo order = new PayOrderInfo();
        order.setCallbackInfo("6");            // amount
        order.setExtra("60 diamonds");         // product name
        order.setRoleId("1");                  // server id
        order.setRemark("S1");                 // server name
        order.setProductName("10001");         // role id
        order.setProductDesc("Hero");          // role name
        order.setProductPrice("12");           // role level
        order.setNotifyUrl("diamond_60");      // product id
        order.setServerName("60 diamonds");    // product description
        order.setAmount("60");                 // exchange
        // The current time in milliseconds makes the order text different on each click.
        order.setCurrency("order" + System.currentTimeMillis()); // game's own order text
        return order;
    }

    /**
     * Each report tells the next step of the role's life: create, enter, then a level up.
     */
    private RoleData createRoleData() {
        RoleData role = new RoleData();
        // Report 0 gives 2 (create), report 1 gives 3 (enter), and every later report gives 4
        // (level up).
        role.setActionType(roleReports == 0 ? 2 : roleReports == 1 ? 3 : 4);
        role.setRoleId("10001");
        role.setRoleName("Hero");
        // The level stays "1" for the first two reports and then equals the count: the third
        // report sends "2", the fourth "3".
        role.setRoleLevel(String.valueOf(roleReports < 2 ? 1 : roleReports));
        role.setServerId(1);
        role.setServerName("S1");
        role.setRoleCTime(1700000000L);
        // Power grows by 100 per report: 100, 200, 300 and so on.
        role.setPower(100L * (roleReports + 1));
        // Incremented only after the fields are set, so the values above use the count before this
        // report.
        roleReports++;
        return role;
    }

    @Override
    protected void onStart() {
        // super runs first so the framework has finished its own step before the plug-in sees the
        // event; the overrides below follow the same order.
        super.onStart();
        U8Sdk.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        U8Sdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8Sdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        U8Sdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        U8Sdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        U8Sdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        U8Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        U8Sdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        U8Sdk.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        U8Sdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        U8Sdk.getInstance().onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        U8Sdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        U8Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The channel may take a key over (Back opens its exit dialog).
        if (!U8Sdk.getInstance().dispatchKeyEvent(event)) {
            // Returning true marks the key as consumed, so super is skipped and the activity does
            // no handling of its own.
            return true;
        }
        // Reached only when the plug-in lets the key through or no plug-in listener is set.
        return super.dispatchKeyEvent(event);
    }
}
