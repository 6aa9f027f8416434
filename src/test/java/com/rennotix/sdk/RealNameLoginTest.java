package com.rennotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.rennotix.sdk.demo.GameActivity;
import com.sybevio.fcm.sdk.PublicFcmSDK;
import com.sybevio.fcm.sdk.PublicFcmSDKUserCertificationView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import testsupport.TestSupport;

/** Issue 11: the real-name check (com.sybevio.fcm.sdk) on the channel app's login. */
@RunWith(RobolectricTestRunner.class)
public class RealNameLoginTest {
    /**
     * Reset for each test; requests(path) is used as the ordered list of JSON bodies the SDK
     * posted to that path.
     */
    private StandInServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    /**
     * Set only by openCertification, so it stays null in tests that never reach the page.
     */
    private ActivityController<PublicFcmSDKUserCertificationView> pageController;

    @Before
    public void setUp() {
        // The server is reset first, so the request counts the tests assert cover this test only.
        server = TestSupport.server();
        ChannelTestSupport.resetChannel();
        controller = ChannelTestSupport.openGame();
        game = controller.get();
        ChannelTestSupport.init(game);
    }

    private String log() {
        return ChannelTestSupport.log(game);
    }

    /** Login until the certification page is started; the game goes to the background and the page opens. */
    private PublicFcmSDKUserCertificationView loginToCertification() {
        ChannelTestSupport.click(game, "u8_game_login");
        return openCertification();
    }

    private PublicFcmSDKUserCertificationView openCertification() {
        Intent[] started = new Intent[1];
        // Polls until the SDK has asked for the certification activity; the one-element array
        // carries the intent out of the lambda, which cannot assign a local.
        TestSupport.waitUntil(() -> (started[0] = ChannelTestSupport.nextStarted(PublicFcmSDKUserCertificationView.class)) != null);
        // The page now covers the game, so the game is paused and stopped as the system would;
        // leave() later restarts it.
        controller.pause().stop();
        // Robolectric records started activities without creating them, so the page is built here
        // from the recorded intent and keeps its extras, such as the open id.
        pageController = Robolectric.buildActivity(PublicFcmSDKUserCertificationView.class, started[0]).setup();
        return pageController.get();
    }

    private static WebView webView(PublicFcmSDKUserCertificationView page) {
        // Depends on the page's layout: the content view's first child is a container whose first
        // child is the WebView.
        ViewGroup container = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) container.getChildAt(0);
    }

    /** The page ends with a top-level navigation to sdk://exit?type=...; the game comes back to the front. */
    private void leave(PublicFcmSDKUserCertificationView page, String type) {
        WebView view = webView(page);
        // True means the page consumed the URL itself rather than loading it; handling the exit
        // link must also finish the activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "sdk://exit?type=" + type));
        assertTrue(page.isFinishing());
        // Mirror of the pause().stop() in openCertification: the game returns to the front and may
        // run the check again on resume.
        controller.restart().start().resume();
    }

    private static String oid(PublicFcmSDKUserCertificationView page) {
        return page.getIntent().getStringExtra(PublicFcmSDKUserCertificationView.EXTRA_OPENID);
    }

    private List<String> updates() {
        List<String> types = new ArrayList<>();
        // Each update body carries a "type" such as "login" or "logout", collected in the order
        // sent.
        for (JsonObject request : server.requests("/fcm/api/v2/guangkademo/update")) {
            types.add(request.get("type").getAsString());
        }
        return types;
    }

    @Test
    public void adultOnTheServerLogsInAtOnceAndLoginAndLogoutAreReported() {
        // An adult already known to the server: login, then logout, gives two updates.
        ChannelTestSupport.login(controller);
        ChannelTestSupport.click(game, "u8_game_logout");
        TestSupport.waitUntil(() -> updates().size() == 2);

        ChannelTestSupport.click(game, "u8_game_login");
        // One "result 4: " per completed login, so two after the second login, with no
        // certification page started in between.
        TestSupport.waitUntil(() -> ChannelTestSupport.count(log(), "result 4: ") == 2);
        assertNull(ChannelTestSupport.nextStarted(PublicFcmSDKUserCertificationView.class));
        TestSupport.waitUntil(() -> updates().size() == 3);
        assertEquals(Arrays.asList("login", "logout", "login"), updates());
        // The third update (index 2) is the second login; it must carry the app key and a
        // non-empty "di".
        JsonObject login = server.requests("/fcm/api/v2/guangkademo/update").get(2);
        assertEquals("guangkademo_key", login.get("key").getAsString());
        assertFalse(login.get("di").getAsString().isEmpty());
    }

    @Test
    public void uncertifiedUserCertifiesOnTheServicesPageAndClosingLeavesHimUnverified() {
        PublicFcmSDKUserCertificationView page = loginToCertification();
        String oid = oid(page);
        // The open id is "1guangka" followed by digits only.
        assertTrue(oid.matches("1guangka\\d+"));
        assertEquals(StandInServer.BASE + "fcm/font/index.html?oid=" + oid + "&key=guangkademo_key&isCanClose=true",
                shadowOf(webView(page)).getLastLoadedUrl());

        // still unverified: the check runs again and the page opens again
        leave(page, "close");
        // Closing without certifying leaves the user unverified, so the check runs again: a second
        // cid request, and the page opens again without any login result.
        page = openCertification();
        assertEquals(2, server.requests("/fcm/api/v2/guangkademo/cid").size());
        assertFalse(log().contains("result 4: "));

        // The server's answer to the submitted form contains the exit link the page would follow
        // on success.
        assertTrue(ChannelTestSupport.certify(oid, ChannelTestSupport.ADULT_ID).contains("sdk://exit?type=cid_success"));
        leave(page, "cid_success");
        TestSupport.waitUntil(() -> log().contains("result 4: "));
        // The server stores a birth date read from the submitted id number.
        assertEquals("19900101", server.birthday(oid));
    }

    @Test
    public void minorSeesBothAntiAddictionDialogsOnTheMainThreadBeforeTheLogin() throws Exception {
        PublicFcmSDKUserCertificationView page = loginToCertification();
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        // An 18-character id: six digits, then the birth date as yyyyMMdd exactly ten years back,
        // then four digits, so the holder reads as ten years old.
        ChannelTestSupport.certify(oid(page), "110101" + new SimpleDateFormat("yyyyMMdd").format(tenYearsAgo.getTime()) + "1234");
        leave(page, "cid_success");

        // Waits for the first dialog, the minor notice, whose message opens with the text checked
        // here.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您的身份证信息显示您为未成年人"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // The dialog's handler looper is the looper of the thread that built it, so this proves it
        // was made on the main thread.
        assertEquals(Looper.getMainLooper(), handlerLooper(notice));
        assertFalse(log().contains("result 4: "));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the main looper 100 ms so the second dialog, shown after the first is confirmed,
        // comes up.
        TestSupport.advance(100);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(second).getMessage().toString().contains("防沉迷系统"));
        // Login is still held back until the second dialog is confirmed too.
        assertFalse(log().contains("result 4: "));
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> log().contains("result 4: "));
    }

    @Test
    public void answerOtherThanCode200CountsAsUnverified() {
        // The server expects a key other than the app's, so its answer is not code 200 (per the
        // test's name); the page must stay open and no login follow even after two more seconds.
        server.set("fcm.key", "the-services-own-key");
        PublicFcmSDKUserCertificationView page = loginToCertification();
        assertEquals(1, server.requests("/fcm/api/v2/guangkademo/cid").size());
        assertFalse(page.isFinishing());
        TestSupport.advance(2000);
        assertFalse(log().contains("result 4: "));
    }

    @Test
    public void keyWithFormCharactersReachesTheServiceAsItIs() throws Exception {
        // "+", "/" and "=" are characters form encoding would change if sent raw.
        String key = "k+y/Q=="; // a base64 key
        server.set("fcm.key", key);
        Field appKey = PublicFcmSDK.class.getDeclaredField("appKey");
        appKey.setAccessible(true);
        // Puts the same key into the SDK singleton's private field, so both sides agree and the
        // server sees the key exactly as set.
        appKey.set(PublicFcmSDK.getInstance(), key);
        ChannelTestSupport.login(controller);
        TestSupport.waitUntil(() -> updates().size() == 1);
        assertEquals(key, server.requests("/fcm/api/v2/guangkademo/update").get(0).get("key").getAsString());
    }

    @Test
    public void failedImageOnThePageLeavesItOpen() {
        PublicFcmSDKUserCertificationView page = loginToCertification();
        WebView view = webView(page);
        // A request that answers false to isForMainFrame and null to every other method, standing
        // for a failed image inside the page.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        // The error itself is passed as null.
        shadowOf(view).getWebViewClient().onReceivedError(view, image, null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void backKeyCancelsLikeTheCloseLinkAndReleasesThePage() {
        PublicFcmSDKUserCertificationView page = loginToCertification();
        WebView view = webView(page);
        // Both key-down and key-up are sent, since Activity handles the back key on the up event
        // of a tracked down.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // The result callback is logged under tag PoolSdk with isSuccess:false, the same outcome
        // as closing.
        assertTrue(ShadowLog.getLogsForTag("PoolSdk").stream()
                .anyMatch(item -> item.msg.contains("onUserCertificationViewResult回调：isSuccess:false")));
        // Destroying the page must also destroy its WebView.
        pageController.pause().stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void keyboardShrinksThePageAndHidingItRestoresIt() {
        PublicFcmSDKUserCertificationView page = loginToCertification();
        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The root view's height is taken as the full screen height.
        int screen = content.getRootView().getHeight();
        // Under Robolectric the window's visible frame is the display's size: the keyboard shrinks that frame.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Halving the display height stands for a keyboard covering half the screen; a global
        // layout then lets the page resize its content to the visible frame.
        display.setHeight(screen / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen / 2, ((FrameLayout.LayoutParams) content.getLayoutParams()).height);

        display.setHeight(screen);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen, ((FrameLayout.LayoutParams) content.getLayoutParams()).height);
    }

    /** The looper of the thread that made the dialog. */
    private static Looper handlerLooper(Dialog dialog) throws ReflectiveOperationException {
        // Reads Dialog's private handler field, whose looper is that of the constructing thread.
        Field handler = Dialog.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        return ((Handler) handler.get(dialog)).getLooper();
    }
}
