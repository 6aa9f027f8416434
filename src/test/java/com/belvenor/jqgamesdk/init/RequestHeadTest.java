package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;
import testsupport.TestSupport;

/**
 * Every request head carries the app id (manifest meta-data), the channel, ad id and ad flag (channel asset), the
 * SDK version (resource) and the game version (versionName_versionCode), the device id, and the body's signature;
 * the two request builders (ParamsUtils for init and the role report, RequestBuilder for the online report) agree.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHeadTest {

    @Test
    public void initAndReportRequestsCarryAppChannelAndVersionInfo() {
        StandInServer server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2d81c3a9e04b17");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showSplash(main);
        TestSupport.waitUntil(() -> server.requests("/sdk/init").size() == 1);

        JsonObject init = server.requests("/sdk/init").get(0);
        JsonObject head = init.getAsJsonObject("head");
        assertEquals("10086", head.get("appId").getAsString());
        assertEquals("2001", head.get("channelId").getAsString());
        assertEquals("3001", head.get("adId").getAsString());
        assertEquals("1", head.get("adFlag").getAsString());
        assertEquals(AppUtils.getStringByName("jq_game_sdk_version_code"), head.get("sdkVersion").getAsString());
        assertEquals("1.2.0_3", head.get("gameVersion").getAsString());
        assertEquals("3001", init.getAsJsonObject("body").get("adId").getAsString());
        assertFalse(head.get("imei").getAsString().isEmpty());
        assertTrue(init.get("signOk").getAsBoolean());

        JqGame.sendUserOnline();
        TestSupport.waitUntil(() -> server.requests("/sdk/sendUserBehavior").size() == 1);
        JsonObject report = server.requests("/sdk/sendUserBehavior").get(0);
        for (String key : new String[]{"appId", "channelId", "adId", "adFlag", "sdkVersion", "gameVersion", "imei", "osType"}) {
            assertEquals(key, head.get(key), report.getAsJsonObject("head").get(key));
        }
        assertTrue(report.get("signOk").getAsBoolean());

        // The role report (ParamsUtils): the server id under its one key, unset Strings sent as "" and signed so.
        click(main, "commitRoleInfo");
        TestSupport.waitUntil(() -> server.requests("/sdk/sendServer").size() == 1);
        JsonObject role = server.requests("/sdk/sendServer").get(0);
        assertEquals("KC-1", role.getAsJsonObject("body").get("serverId").getAsString());
        assertEquals("", role.getAsJsonObject("body").get("roleId").getAsString());
        assertTrue(role.get("signOk").getAsBoolean());
    }

    /** Presses showSplash, agrees to the agreements if asked and starts the splash (InitActivity). */
    static void showSplash(Activity main) {
        click(main, "showSplash");
        Dialog agree = ShadowDialog.getLatestDialog();
        if (agree != null && agree.isShowing()) {
            agree.findViewById(AppUtils.getResourceId("agree_btn", "id")).performClick();
        }
        TestSupport.startNext();
    }

    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
