/*
 * Runs the channel demo app from its consent screen to the game screen and checks each SDK action
 * through three sources: the lines the game screen logs, the requests the server recorded, and
 * ZAWSDK's records. setUp calls ChannelTestSupport.resetChannel, which clears the static instances
 * of GuangKaSDK and FusionSdk and the U8Sdk listeners and grants phone-state and storage
 * permissions, so no channel state passes between tests. Most tests follow the order openGame,
 * init, login; login waits for result 4 and certifies the user as an adult if the certification
 * page opens. Server behaviour is changed per test with server.set keys before the screen that
 * reads it is opened.
 */
package com.rennotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennotix.sdk.demo.GameActivity;
import com.zawsdk.common.ZAWSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import testsupport.TestSupport;

/** Issue 10: the channel app from PrivacyActivity through U8Sdk, GuangKaSDK and the Pool stand-in to JqGame. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAppTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ChannelTestSupport.resetChannel();
    }

    @Test
    public void consentGateStoresOnlyAnAgreementAndThenOpensTheGameStraightAway() {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = first.findViewById(ChannelTestSupport.id("tv_1"));
        assertTrue(text.getText().toString().startsWith("我们非常重视您的个人信息和隐私保护"));
        // Cancel closes the consent screen, starts nothing and writes no isagree entry to the
        // privacy preferences.
        first.findViewById(ChannelTestSupport.id("tv_cancel")).performClick();
        assertTrue(first.isFinishing());
        assertNull(TestSupport.startNext());
        assertFalse(prefs().contains("isagree"));

        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Agree stores isagree as true and opens GameActivity.
        second.findViewById(ChannelTestSupport.id("tv_agree")).performClick();
        assertTrue(prefs().getBoolean("isagree", false));
        assertTrue(TestSupport.startNext() instanceof GameActivity);
        assertTrue(second.isFinishing());

        // On a third launch, with isagree stored, the consent text view tv_1 is absent and the
        // game opens directly.
        PrivacyActivity third = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertNull(third.findViewById(ChannelTestSupport.id("tv_1")));
        assertTrue(TestSupport.startNext() instanceof GameActivity);
        assertTrue(third.isFinishing());
    }

    @Test
    public void agreementLinksShowTheServersPageOrElseTheBundledOne() {
        // agree.missing names the user-agreement page the server lacks, so the privacy link loads
        // the remote page while the user link falls back to the bundled asset.
        server.set("agree.missing", "guangka_android_demo_user");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        Activity page = openLink(privacy, "《隐私政策》");
        WebView webView = page.findViewById(ChannelTestSupport.id("wv_webview"));
        String remote = StandInServer.BASE + "agree/Agreements/guangka_android_demo_privacy.html";
        TestSupport.waitUntil(() -> remote.equals(shadowOf(webView).getLastLoadedUrl()));
        // Exactly one request reached the privacy page's path on the server.
        assertEquals(1, server.requests("/agree/Agreements/guangka_android_demo_privacy.html").size());
        page.findViewById(ChannelTestSupport.id("btn_close")).performClick();
        assertTrue(page.isFinishing());

        Activity userPage = openLink(privacy, "《用户协议》");
        WebView userView = userPage.findViewById(ChannelTestSupport.id("wv_webview"));
        TestSupport.waitUntil(() -> "file:///android_asset/user.html".equals(shadowOf(userView).getLastLoadedUrl()));
        // The back key closes the agreement page, as the close button does.
        userPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        userPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(userPage.isFinishing());

        // with no answer from the server the bundled page shows too
        server.set("http.drop", "/agree/static/server/guangka_android_demo.json");
        Activity offline = openLink(privacy, "《隐私政策》");
        WebView offlineView = offline.findViewById(ChannelTestSupport.id("wv_webview"));
        TestSupport.waitUntil(() -> "file:///android_asset/privacy.html".equals(shadowOf(offlineView).getLastLoadedUrl()));
    }

    @Test
    public void initReachesJqGameAndTheGameHearsResultOne() {
        GameActivity game = ChannelTestSupport.openGame().get();
        ChannelTestSupport.init(game);
        assertEquals(1, server.requests("/sdk/init").size());
        assertTrue(ChannelTestSupport.log(game).contains("result 1: __init finish"));
    }

    @Test
    public void loginGoesThroughJqGameAndTheCheckAndHandsTheJqUidToTheGame() {
        ActivityController<GameActivity> controller = ChannelTestSupport.openGame();
        GameActivity game = controller.get();
        ChannelTestSupport.init(game);
        ChannelTestSupport.login(controller);
        // The channel login's uid with "zaw_" in front is the key of the JQ account the server
        // holds; that account's uid is what the game must receive as both token and openId.
        String zawUid = last("/channel/sdk/fusionLogin").get("uid").getAsString();
        String jqUid = server.account("zaw_" + zawUid).get("uid").getAsString();
        String log = ChannelTestSupport.log(game);
        assertTrue(log, log.contains("result 4: token=" + jqUid + "\nlogin openId=" + jqUid + "\n"));
    }

    @Test
    public void payMapsTheOrderAsGuangKaReadsItAndOnlyAPaidOrderGivesTen() {
        ActivityController<GameActivity> controller = ChannelTestSupport.openGame();
        GameActivity game = controller.get();
        ChannelTestSupport.init(game);
        ChannelTestSupport.login(controller);

        // The first pay is left unpaid: it ends with result 11, and addOrder carries the demo's
        // order fields with a cpBillNo of 32 lowercase hex characters.
        ChannelTestSupport.click(game, "u8_game_pay");
        TestSupport.startNext();
        TestSupport.waitUntil(() -> ChannelTestSupport.log(game).contains("result 11: "));
        JsonObject order = last("/sdk/addOrder");
        assertEquals("6", order.get("orderAmount").getAsString());
        assertEquals("60 diamonds", order.get("subject").getAsString());
        assertEquals("10001", order.get("roleId").getAsString());
        assertEquals("Hero", order.get("roleName").getAsString());
        assertEquals("1", order.get("serverId").getAsString());
        assertTrue(order.get("cpBillNo").getAsString().matches("[0-9a-f]{32}"));
        assertFalse(ChannelTestSupport.log(game).contains("result 10: "));

        // With the next payment marked paid, the second pay ends with result 10, while result 11
        // still appears only once, from the first pay.
        ZAWSDK.markNextPaymentPaid();
        ChannelTestSupport.click(game, "u8_game_pay");
        TestSupport.startNext();
        TestSupport.waitUntil(() -> ChannelTestSupport.log(game).contains("result 10: "));
        assertEquals(1, ChannelTestSupport.count(ChannelTestSupport.log(game), "result 11: "));
    }

    @Test
    public void roleReportsForCreateEnterAndLevelUpReachJqGame() {
        ActivityController<GameActivity> controller = ChannelTestSupport.openGame();
        GameActivity game = controller.get();
        ChannelTestSupport.init(game);
        ChannelTestSupport.login(controller);
        // Records from before this point are skipped, so only the three clicks below are counted.
        int from = ZAWSDK.getRecords().size();
        for (int i = 0; i < 3; i++) {
            ChannelTestSupport.click(game, "u8_game_role");
        }
        int reports = 0;
        for (String record : ZAWSDK.getRecords().subList(from, ZAWSDK.getRecords().size())) {
            // A record counts only if it is a setExtData report for the demo role; the spaces
            // around the pair keep roles with longer ids or names from matching.
            if (record.startsWith("setExtData ") && record.contains(" roleId=10001 roleName=Hero ")) {
                reports++;
            }
        }
        assertEquals(3, reports);
        // sendServer requests arrive asynchronously, so the count is awaited; in click order they
        // carry levels 1, 1 and 2, for create, enter and level-up.
        TestSupport.waitUntil(() -> server.requests("/sdk/sendServer").size() == 3);
        List<String> levels = new ArrayList<>();
        for (JsonObject report : server.requests("/sdk/sendServer")) {
            levels.add(report.getAsJsonObject("body").get("roleLev").getAsString());
        }
        assertEquals(Arrays.asList("1", "1", "2"), levels);
        assertEquals("S1", last("/sdk/sendServer").get("serverName").getAsString());
    }

    @Test
    public void logoutIsHeardAndAChannelSideLogoutOrLoginIsHeardToo() {
        ActivityController<GameActivity> controller = ChannelTestSupport.openGame();
        GameActivity game = controller.get();
        ChannelTestSupport.init(game);
        ChannelTestSupport.login(controller);
        ChannelTestSupport.click(game, "u8_game_logout");
        TestSupport.waitUntil(() -> ChannelTestSupport.log(game).endsWith("logout\n"));

        // the channel ends its session (30 minutes) and says so when the game comes back
        ChannelTestSupport.login(controller);
        // One minute past the 30-minute session, so the session has already ended when the game
        // resumes.
        TestSupport.advance(31 * 60 * 1000L);
        controller.pause().resume();
        TestSupport.waitUntil(() -> ChannelTestSupport.log(game).endsWith("logout\n"));

        // the channel logs in again while the game is logged in
        ChannelTestSupport.login(controller);
        // Clicking login while still logged in gives relogin; the log then holds two logouts, one
        // from the button and one from the ended session.
        ChannelTestSupport.click(game, "u8_game_login");
        TestSupport.waitUntil(() -> ChannelTestSupport.log(game).endsWith("relogin\n"));
        assertEquals(2, ChannelTestSupport.count(ChannelTestSupport.log(game), "logout\n"));
    }

    @Test
    public void logoutBeforeAnyLoginLeavesTheNextLoginWorking() {
        // There is no assertion of its own: the test relies on login's wait for result 4 coming to
        // an end after a logout that had no login before it.
        ActivityController<GameActivity> controller = ChannelTestSupport.openGame();
        ChannelTestSupport.init(controller.get());
        ChannelTestSupport.click(controller.get(), "u8_game_logout");
        ChannelTestSupport.login(controller);
    }

    @Test
    public void exitAndBackAskFirstAndFinishTheGameOnlyWhenConfirmed() {
        ActivityController<GameActivity> controller = ChannelTestSupport.openGame();
        GameActivity game = controller.get();
        ChannelTestSupport.init(game);
        // Back does not finish the game but asks first, and the negative button leaves the game
        // open even after 100 ms.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(100);
        assertFalse(game.isFinishing());

        // The exit button asks the same way, and the positive button finishes the game.
        ChannelTestSupport.click(game, "u8_game_exit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(game::isFinishing);
    }

    /**
     * Body of the newest request the server recorded on that path; an empty list makes get throw.
     */
    private JsonObject last(String path) {
        List<JsonObject> requests = server.requests(path);
        return requests.get(requests.size() - 1).getAsJsonObject("body");
    }

    /**
     * Finds the link text inside the consent text, clicks the single ClickableSpan that covers it
     * as a tap would, and returns the activity that click started.
     */
    private static Activity openLink(PrivacyActivity privacy, String link) {
        TextView text = privacy.findViewById(ChannelTestSupport.id("tv_1"));
        Spanned spanned = (Spanned) text.getText();
        int start = spanned.toString().indexOf(link);
        ClickableSpan[] spans = spanned.getSpans(start, start + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        return TestSupport.startNext();
    }

    /**
     * The same preferences file the consent tests check for isagree.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }
}
