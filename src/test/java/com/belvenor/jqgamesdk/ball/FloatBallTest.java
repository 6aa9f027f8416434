/*
 * Drives the demo game screen in a 640×360 dp landscape configuration through splash, init and a
 * fusion login. It then works the floating ball and its account panel through real touch events
 * and clicks. Each test reaches the logged-in state through loggedIn, which stores the activity
 * controller in the game field so tests can pause and resume it. Server answers are set on the
 * StandInServer before the step that reads them. settle and idle move the main looper clock
 * forward, while waitUntil waits in real time for background IO and the ball's timer thread.
 * tearDown destroys both floating managers so no ball or panel carries into the next test.
 */
package com.belvenor.jqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.activity.AgreeActivity;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testsupport.TestSupport;

/** The float ball and its account panel over the demo game screen (landscape) after init and a fusion login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class FloatBallTest {
    /**
     * Shared by every test: setUp puts init answers on it, tests add more keys before the request
     * they affect, and they read back recorded requests, codes and accounts.
     */
    private StandInServer server;
    /**
     * Set by loggedIn; tests pause and resume through it, since a resume of the game screen is
     * when the ball is shown again.
     */
    private ActivityController<MainActivity> game;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Granted before, so the splash asks nothing and goes straight to init.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The init answer's contact values; the service tab test compares its texts and its chat
        // intent against these same two values.
        server.set("init.linkTel", "400-800-1234");
        server.set("init.linkQq", "800123456");
    }

    @After
    public void tearDown() {
        // Both managers are reached through getInstance and so outlive a single test; destroying
        // them here keeps a ball or panel from one test out of the next.
        FloatingInfoManager.getInstance().destroy();
        FloatingBallManager.getInstance().destroy();
        // Lets any work these destroys leave on the main looper run before the test ends.
        idle();
    }

    @Test
    public void ballShowsOnTheResumedGameScreenOnly() {
        // loggedInGame has already waited until the ball is shown on main.
        MainActivity main = loggedInGame();
        assertTrue(ballShown(main));

        // An SDK screen in front: no ball there; back on the game screen it comes again.
        Intent agree = new Intent(main, AgreeActivity.class).putExtra("privateTypeKey", "privateUser");
        // AgreeActivity, opened with privateTypeKey set to privateUser, serves as an SDK screen in
        // front of the game.
        ActivityController<AgreeActivity> sdkScreen = Robolectric.buildActivity(AgreeActivity.class, agree).setup();
        assertFalse(ballShown(sdkScreen.get()));
        sdkScreen.pause();
        // Pausing and resuming the game is what brings the ball back after the SDK screen was
        // paused.
        game.pause().resume();
        assertTrue(ballShown(main));
    }

    @Test
    public void anAttachRightAfterDestroyShowsANewBall() {
        MainActivity main = loggedInGame();
        // Kept so the test can check by identity that the new attach built a new icon view.
        View old = icon(main);
        // destroy returns the manager, so one chain tears the ball down and attaches it again to
        // the same activity.
        FloatingBallManager.getInstance().destroy().attach().attachToActivity(main).setVisible(true);
        idle();
        assertTrue(ballShown(main));
        // A reference comparison: the icon must be a new instance, not the old one put back.
        assertTrue(old != icon(main));
    }

    @Test
    public void initAnswerCanDisableTheBall() {
        // An init answer with isFloatDisable set to "1" must keep the ball off.
        server.set("init.isFloatDisable", "1");
        // loggedIn(false) skips waiting for the ball, because settle would fail after 15 seconds
        // waiting for a ball that never shows.
        MainActivity main = loggedIn(false);
        // A resume is when the ball would normally appear, so one is forced before checking that
        // it stays hidden.
        game.pause().resume();
        assertFalse(ballShown(main));
    }

    @Test
    public void dragSnapsToTheNearerSideThenHidesAtTheEdge() {
        MainActivity main = loggedInGame();
        ImageView icon = icon(main);
        // Width of the content area; the right-side snap position is this width minus the icon
        // width.
        int width = main.findViewById(android.R.id.content).getWidth();

        // The first drag is lifted at x 300 and the next at x 340, on either side of the content's
        // middle. So the ball snaps first to x 0 and then to the right edge.
        touch(icon, 400, 200, 300, 100);
        assertEquals(0f, icon.getX(), 0.5f);
        touch(icon, 20, 100, 340, 200);
        assertEquals(width - icon.getWidth(), icon.getX(), 0.5f);

        // After hide_float_ball_delay (a timer thread) it shrinks to the right edge image.
        int hideWidth = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width", "dimen"));
        // The hide runs on a timer thread, not the looper, so waiting must be in real time.
        waitUntil(() -> icon.getLayoutParams().width == hideWidth);
        // getCreatedFromResId gives the drawable's resource id, which shows the right-edge image
        // iv_hide_right was set.
        assertEquals(AppUtils.getResourceId("iv_hide_right", "drawable"), shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Shrunk at the right edge, the icon's x is the content width minus the hidden width; for
        // example, 640 minus the hide width.
        assertEquals(width - hideWidth, icon.getX(), 0.5f);
    }

    @Test
    public void clickOpensTheInfoTabWithBalancesAndATouchOutsideCloses() {
        MainActivity main = loggedInGame();
        // The balance answer for the logged-in user: the platform value 120 first, then the
        // present value 35, as the assertions below read them.
        server.set("balance." + GameConfig.userId, "120,35");
        openPanel(main);

        TextView platform = main.findViewById(id("information_platform_balance_tv"));
        // The balance request runs off the main thread, so the test waits in real time for the
        // text to fill.
        waitUntil(() -> platform.getText().toString().contains("120"));
        // The expected present balance is the present_balance_format string with its %s replaced
        // by 35.
        assertEquals(AppUtils.getStringByName("present_balance_format").replace("%s", "35"),
                text(main, "information_present_balance_tv"));
        // Opening the panel sends exactly one balance request.
        assertEquals(1, server.requests("/sdk/getPlatformBalance").size());
        // The unbind row is shown because the fresh account has no phone bound yet.
        assertTrue(main.findViewById(id("information_unbind_ll")).isShown());
        // The ball is hidden while the panel is open.
        assertFalse(ballShown(main));

        // A touch beside the panel closes it; the ball is back.
        View panel = panel(main);
        // A down event on the panel view itself at width−2, y 10; the assertions below show this
        // point counts as outside the content and closes the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.getWidth() - 2, 10, 0));
        idle();
        // The panel is detached from its parent, so its views no longer resolve in the activity.
        assertNull(panel.getParent());
        assertNull(main.findViewById(id("information_platform_balance_tv")));
        assertTrue(ballShown(main));
    }

    @Test
    public void aBalanceRequestThatFailsIsToldAndShowsNoBalance() {
        MainActivity main = loggedInGame();
        // Makes the getPlatformBalance request fail. The toast starting with "HTTP 5" shows a
        // server error status reached the player.
        server.set("http.fail", "getPlatformBalance");
        openPanel(main);
        // String.valueOf turns "no toast yet" (null) into the text "null", so startsWith does not
        // throw while waiting.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 5"));
        assertEquals("", text(main, "information_platform_balance_tv"));
        // The rest of the info tab, such as the real-name row, still renders after the failure.
        assertTrue(main.findViewById(id("information_real_name_authentication_ll")).isShown());
    }

    @Test
    public void serviceTabShowsTheContactsAndOpensQqOrTellsItIsMissing() {
        MainActivity main = loggedInGame();
        openPanel(main);
        // service_iv switches the panel to the service tab.
        main.findViewById(id("service_iv")).performClick();
        idle();

        assertEquals("400-800-1234", text(main, "service_phone_tv"));
        // Only the prefix is fixed; the hours after it are not checked.
        assertTrue(text(main, "service_time_tv").startsWith("Service hours: "));
        ImageView qr = main.findViewById(id("service_qr_code_iv"));
        // The QR image is set asynchronously, so the test waits until the view has a drawable.
        waitUntil(() -> qr.getDrawable() != null);
        assertEquals(AppUtils.getResourceId("iv_service_qr_code", "drawable"), shadowOf(qr.getDrawable()).getCreatedFromResId());

        main.findViewById(id("service_qq_iv")).performClick();
        // Takes the intent the click started; its data carries the number set as init.linkQq.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=crm&uin=800123456", chat.getDataString());

        // With checkActivities(true), starting an intent that no installed activity resolves
        // fails. So the second click takes the missing-app path and shows not_install_qq_tips.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(id("service_qq_iv")).performClick();
        idle();
        assertEquals(AppUtils.getStringByName("not_install_qq_tips"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsBindThePhoneChangeThePasswordAndAuthenticate() {
        MainActivity main = loggedInGame();
        openPanel(main);

        // Unbound: bind a phone with a code.
        main.findViewById(id("information_bind_btn")).performClick();
        idle();
        // The phone number typed into the bind form; the server keys its sent code by this number.
        setText(main, "jq_phone_et", "13812345678");
        main.findViewById(id("jq_phone_code_tv")).performClick();
        // jq_phone_code_tv asks the server for a code, which arrives off the main thread.
        // server.code returns it once sent, so the test reads it back.
        waitUntil(() -> server.code("13812345678") != null);
        setText(main, "jq_phone_code_et", server.code("13812345678"));
        main.findViewById(id("information_bind_phone_bind_btn")).performClick();
        waitUntil(() -> AppUtils.getStringByName("bind_success").equals(ShadowToast.getTextOfLatestToast()));
        // The server's account record for the current account now holds the bound phone.
        assertEquals("13812345678", server.account(AppConfig.sCurrentAccount).get("phone").getAsString());
        // After each row's flow, exactly one back stack entry remains and the info tab is shown
        // again.
        assertInfoTabInFront(main);

        // Change the password: the bound phone is filled in; code, then the new password.
        main.findViewById(id("information_change_password_ll")).performClick();
        idle();
        // The phone bound above is filled in by the password form.
        assertEquals("13812345678", text(main, "jq_phone_et"));
        main.findViewById(id("jq_phone_code_tv")).performClick();
        waitUntil(() -> server.code("13812345678") != null);
        setText(main, "jq_phone_code_et", server.code("13812345678"));
        setText(main, "pwd_et", "newpass123");
        main.findViewById(id("jq_update_pwd_btn")).performClick();
        waitUntil(() -> AppUtils.getStringByName("change_pwd_success_tips").equals(ShadowToast.getTextOfLatestToast()));
        // The server stored the new password under passWord for the current account.
        assertEquals("newpass123", server.account(AppConfig.sCurrentAccount).get("passWord").getAsString());
        assertInfoTabInFront(main);

        // Real name, then the row only tells it is done.
        main.findViewById(id("information_real_name_authentication_ll")).performClick();
        idle();
        setText(main, "real_name_et", "张三");
        setText(main, "identity_number_et", "110101199003070011");
        main.findViewById(id("authentication_btn")).performClick();
        waitUntil(() -> AppUtils.getStringByName("real_name_authentication_success").equals(ShadowToast.getTextOfLatestToast()));
        assertInfoTabInFront(main);
        // Once authenticated, a click on the row no longer opens the form and only shows
        // real_name_certification_tips.
        main.findViewById(id("information_real_name_authentication_ll")).performClick();
        idle();
        assertEquals(AppUtils.getStringByName("real_name_certification_tips"), ShadowToast.getTextOfLatestToast());
        assertInfoTabInFront(main);

        // Opened again, the panel shows the ID number and the masked phone.
        FloatingInfoManager.getInstance().destroy();
        idle();
        FloatingInfoManager.getInstance().show(false);
        idle();
        assertEquals("ID number: 110101199003070011", text(main, "information_id_number_tv"));
        // The phone shows its first three and last four digits with four asterisks between:
        // 13812345678 becomes 138****5678.
        assertEquals("Bound phone: 138****5678", text(main, "information_phone_num_tv"));
    }

    // ------------------------------------------------------------------ the program's way there

    /** The demo after init and a fusion login, back in front: the ball is on it. */
    private MainActivity loggedInGame() {
        return loggedIn(true);
    }

    /**
     * Walks the demo as a player would. It presses showSplash, accepts the agreement if shown, and
     * runs the init splash until it finishes. Then it brings the game back to the front and
     * presses login, waiting until the login line is filled and, if asked, the ball is shown.
     */
    private MainActivity loggedIn(boolean waitForBall) {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        main.showSplash(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement dialog appears only while it has not been accepted, so it is clicked only
        // when showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(id("agree_btn")).performClick();
        }
        // startNext starts the activity that init asked for, the splash, and returns it.
        Activity init = TestSupport.startNext();
        settle(init::isFinishing);
        // Pause and resume bring the game back to the front, as after the splash closes.
        game.pause().resume();
        main.login(null);
        // The game's login callback fills the demo's login line.
        settle(() -> !text(main, "login_info_tv").isEmpty());
        // Waiting for the ball is optional because with the ball disabled settle would time out.
        if (waitForBall) {
            settle(() -> ballShown(main));
        }
        return main;
    }

    private static boolean ballShown(Activity activity) {
        // Null when no ball was ever attached to this activity; otherwise it counts only if the
        // icon and all its ancestors are visible.
        View icon = activity.findViewById(id("floating_icon_iv"));
        return icon != null && icon.isShown();
    }

    private static ImageView icon(Activity activity) {
        return activity.findViewById(id("floating_icon_iv"));
    }

    /**
     * Climbs from content_fl up the parents to the FloatingMagnetInfoView holding the panel; call
     * it only while the panel is open.
     */
    private static View panel(Activity activity) {
        View content = activity.findViewById(id("content_fl"));
        View view = content;
        while (!(view instanceof FloatingMagnetInfoView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void openPanel(Activity activity) {
        ImageView icon = icon(activity);
        // Down and up at the same point (30, 150) with no move in between, so the ball sees a tap
        // rather than a drag.
        touch(icon, 30, 150, 30, 150);
        idle();
        assertNotNull(activity.findViewById(id("content_fl")));
        assertTrue(activity.findViewById(id("information_platform_balance_tv")).isShown());
    }

    private static void assertInfoTabInFront(Activity activity) {
        idle();
        // Exactly one fragment back stack entry must remain, with the info tab's balance view
        // shown.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertTrue(activity.findViewById(id("information_platform_balance_tv")).isShown());
    }

    /** Finger down at (x1, y1), moved to and lifted at (x2, y2). */
    private static void touch(View view, float x1, float y1, float x2, float y2) {
        // All three events share the down time t; the move and up are 50 and 100 ms later in event
        // time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // A move is sent only when the finger changes position, so equal points give a plain tap.
        if (x1 != x2 || y1 != y2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** Runs what is due on the main looper, a layout pass included. */
    private static void idle() {
        // Moves the main looper clock on by 20 ms.
        TestSupport.advance(20);
    }

    private static String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(id(name))).getText().toString();
    }

    private static void setText(Activity activity, String name, String value) {
        ((TextView) activity.findViewById(id(name))).setText(value);
    }

    /**
     * Resource ids are looked up by name through AppUtils.getResourceId.
     */
    private static int id(String name) {
        return AppUtils.getResourceId(name, "id");
    }

    /** Runs the main looper (its clock moved on) until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // A wall-clock deadline of 15 seconds; the assert fails the test once it passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // Each round moves the looper clock on by 100 ms and then sleeps 10 ms in real time.
            // This lets both delayed looper work and background threads progress.
            TestSupport.advance(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits in real time for IO threads and the ball's hide timer (a java.util.Timer). */
    private static void waitUntil(BooleanSupplier condition) {
        TestSupport.waitUntil(condition);
    }
}
