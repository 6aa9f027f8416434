/*
 * Tests the demo's account buttons on the fusion path. It checks the labels the demo shows, the
 * requests the server recorded and the calls kept in ZAWSDK's record list. setUp clears the
 * FusionSdk singleton through reflection and builds a fresh MainActivity, and tests that need a
 * session log in first. The helpers read a label by id, log in and wait for the token label, run
 * init through the agreement and splash, and fetch the body of the last request to a path.
 * AppConfig's static current token and uid are read directly to check that logout and exit clear
 * them.
 */
package com.belvenor.jqgamesdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.result.IResult;
import com.google.gson.JsonObject;
import com.zawsdk.common.ZAWSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestSupport;

/** The demo's account buttons on the fusion route (norm false): FusionSdk → ZAWSDK stand-in → channel server. */
@RunWith(RobolectricTestRunner.class)
public class FusionAccountTest {
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity demo;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // FusionSdk is a process-wide singleton: each test starts with a fresh one, as a new process would.
        Field instance = FusionSdk.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        demo = controller.get();
    }

    private String label(int id) {
        return ((TextView) demo.findViewById(id)).getText().toString();
    }

    private void login() {
        demo.login(null);
        // The token label filling in marks the end of the login callback.
        TestSupport.waitUntil(() -> !label(R.id.current_token_tv).isEmpty());
    }

    /** The demo's showSplash button with the agreement and the splash it starts, until the init result. */
    private void init() {
        // Permissions are granted before showSplash so no permission request interrupts the
        // splash.
        shadowOf(demo.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        demo.showSplash(null);
        // Expects the agreement dialog to be the latest dialog here and clicks agree_btn without a
        // null check.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        TestSupport.startNext();
        // The init_success toast marks the init answer; the extra 1000 ms lets the splash finish.
        TestSupport.waitUntil(() -> demo.getString(R.string.init_success).equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.advance(1000);
    }

    private JsonObject lastBody(String path) {
        List<JsonObject> requests = server.requests(path);
        // Body of the most recent request to the path; throws when none was recorded.
        return requests.get(requests.size() - 1).getAsJsonObject("body");
    }

    @Test
    public void loginShowsTheAccountOnceAndARefusedLoginFails() {
        demo.login(null);
        demo.login(null); // a second tap while the first login runs is ignored
        TestSupport.waitUntil(() -> !label(R.id.current_token_tv).isEmpty());
        // Exactly one fusionLogin request confirms the second tap was ignored.
        assertEquals(1, server.requests("/channel/sdk/fusionLogin").size());
        // The uid the channel sent, used as the key for the server's token answer for that user.
        String zawUid = lastBody("/channel/sdk/fusionLogin").get("uid").getAsString();
        assertTrue(label(R.id.login_info_tv).startsWith("LoginInfo:"));
        assertEquals("CurrentToken:" + AppConfig.sCurrentToken, label(R.id.current_token_tv));

        // The server now answers this user with a token that does not match the session, so the
        // next login must fail.
        server.set("fusion.token." + zawUid, "not-the-session-token");
        List<String> fails = new ArrayList<>();
        JqGame.login(demo, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                fails.add("success " + loginInfo);
            }

            @Override
            public void onFail(String msg) {
                fails.add(msg);
            }
        });
        TestSupport.waitUntil(() -> !fails.isEmpty());
        // Only onFail is called, with login_fail, and the current token is reset to empty.
        assertEquals(Arrays.asList(demo.getString(R.string.login_fail)), fails);
        assertEquals("", AppConfig.sCurrentToken);
    }

    @Test
    public void switchAccountLogoutAndChannelLogoutClearTheLabels() {
        login();
        demo.switchAccount(null);
        // Concatenating the four values checks in one assert that all are empty.
        assertEquals("", label(R.id.login_info_tv) + label(R.id.current_token_tv) + AppConfig.sCurrentToken + AppConfig.sCurrentUid);

        login();
        demo.logout(null);
        assertEquals("", label(R.id.login_info_tv) + label(R.id.current_token_tv) + AppConfig.sCurrentToken + AppConfig.sCurrentUid);

        // the channel SDK, initialised by the demo's init, ends its session (30 minutes) and says so on the next resume
        init();
        login();
        // Moves the looper clock 31 minutes on, past the channel session's 30 minutes.
        TestSupport.advance(31 * 60 * 1000L);
        // The expiry is reported on the resume, which clears both labels.
        controller.pause().resume();
        assertEquals("", label(R.id.login_info_tv) + label(R.id.current_token_tv));
    }

    @Test
    public void roleReportGoesToTheChannelSdkAndTheServer() {
        login();
        // Records from before this test's calls are skipped by starting from this index.
        int from = ZAWSDK.getRecords().size();
        demo.commitRoleInfo(null);
        demo.commitRoleInfo(null);
        RoleInfo newRole = new RoleInfo();
        newRole.setUid(AppConfig.sCurrentUid);
        newRole.setGameServerId("KC-1");
        newRole.setRoleLev("1");
        newRole.setRoleName("New");
        // Two demo commits and then one new role give, in order, the scenes enterServer, levelUp
        // and createRole.
        JqGame.commitRoleInfo(newRole);

        List<String> scenes = new ArrayList<>();
        for (String record : ZAWSDK.getRecords().subList(from, ZAWSDK.getRecords().size())) {
            if (record.startsWith("setExtData ")) {
                // The scene is the second space-separated word of a setExtData record.
                scenes.add(record.split(" ")[1]);
            }
        }
        assertEquals(Arrays.asList("enterServer", "levelUp", "createRole"), scenes);
        // The three server reports are sent off the main thread, so the test waits in real time
        // for all three.
        TestSupport.waitUntil(() -> server.requests("/sdk/sendServer").size() == 3);
        JsonObject first = server.requests("/sdk/sendServer").get(0).getAsJsonObject("body");
        // The first sendServer body carries the demo's role level 30 and server KC-1.
        assertEquals("30", first.get("roleLev").getAsString());
        assertEquals("KC-1", first.get("serverId").getAsString());
        // The uid sent to the server is the one shown in the login info label.
        assertTrue(label(R.id.login_info_tv).contains(first.get("uid").getAsString()));
    }

    @Test
    public void backKeyExitsOnlyWhenTheUserConfirms() {
        login();
        demo.onBackPressed();
        // The negative button cancels the exit, so the session token stays set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(100);
        assertTrue(!AppConfig.sCurrentToken.isEmpty());

        List<String> exits = new ArrayList<>();
        // JqGame.exit shows the confirm dialog; the positive button runs the callback once and
        // clears the token and uid.
        JqGame.exit(demo, () -> exits.add("exit"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !exits.isEmpty());
        assertEquals(Arrays.asList("exit"), exits);
        assertEquals("", AppConfig.sCurrentToken + AppConfig.sCurrentUid);
    }

    @Test
    public void onlineAndOfflineReportsCarryTheCurrentUid() {
        login();
        JqGame.sendUserOnline();
        JqGame.sendUserOffline();
        TestSupport.waitUntil(() -> server.requests("/sdk/sendUserBehavior").size() == 2);
        List<JsonObject> reports = server.requests("/sdk/sendUserBehavior");
        for (JsonObject report : reports) {
            // Each report's uid appears in the login label in the form uid='…'.
            assertTrue(label(R.id.login_info_tv).contains("uid='" + report.getAsJsonObject("body").get("uid").getAsString() + "'"));
        }
        assertEquals("online", reports.get(0).getAsJsonObject("body").get("behavior").getAsString());
        assertEquals("offline", reports.get(1).getAsJsonObject("body").get("behavior").getAsString());
    }

    @Test
    public void demoLifecycleReachesTheChannelSdk() {
        // lastIndexOf finds this activity's own creation record, skipping records left by earlier
        // activities.
        int from = ZAWSDK.getRecords().lastIndexOf("onCreate MainActivity");
        // Takes the activity through a restart to destruction; each callback must reach the
        // channel SDK in this order.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onPause", "onStop", "onDestroy"), names(ZAWSDK.getRecords().subList(from, ZAWSDK.getRecords().size())));
    }

    private static List<String> names(List<String> records) {
        List<String> names = new ArrayList<>();
        for (String record : records) {
            // The callback name is the first word of each record.
            names.add(record.split(" ")[0]);
        }
        return names;
    }
}
