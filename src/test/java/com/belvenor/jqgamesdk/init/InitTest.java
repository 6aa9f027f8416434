/*
 * Covers JqGame.init from the demo's showSplash button through the agreement, the InitActivity
 * splash and the server answer. Outcomes are judged mostly by which toasts were shown and how
 * often. showSplash returns the splash that TestSupport.startNext starts, and toasts reads every
 * toast shown so far by reflection so counts can be checked. Server keys set before showSplash
 * shape the init answer: banned devices, an unknown game, closed service, update states, transport
 * failure and the package list. Other tests cover a missing network, connectivity broadcasts, a
 * close page without the stock browser, and an apk link followed from a WebView to the install
 * intent.
 */
package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Toast;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.download.DownloadService;
import com.zawsdk.common.ZAWSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestSupport;

/** The demo's showSplash button: JqGame.init → agreement → InitActivity → server init (→ ZAWSDK init). */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private StandInServer server;
    private Application app;
    private MainActivity demo;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Granted before the demo starts, so the splash asks for nothing and goes straight to
        // init.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses showSplash, agrees (first run only) and opens the splash that init starts. */
    private InitActivity showSplash() {
        demo.showSplash(null);
        Dialog agree = ShadowDialog.getLatestDialog();
        // The agreement shows only on the first run, so it is clicked only when showing.
        if (agree != null && agree.isShowing()) {
            agree.findViewById(R.id.agree_btn).performClick();
        }
        return (InitActivity) TestSupport.startNext();
    }

    /** The texts of the toasts shown so far (ShadowToast keeps each toast's text in its field "text"). */
    private List<String> toasts() {
        // getShownToasts returns every toast in order, so unlike getTextOfLatestToast this lets
        // repeats be counted.
        List<String> texts = new ArrayList<>();
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            for (Toast toast : shadowOf(app).getShownToasts()) {
                texts.add((String) text.get(Shadow.extract(toast)));
            }
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of giving an empty list.
            throw new AssertionError(e);
        }
        return texts;
    }

    private String text(int id) {
        return app.getString(id);
    }

    private void waitForToast(int id) {
        // Polled in real time, because the init request runs off the main thread.
        TestSupport.waitUntil(() -> toasts().contains(text(id)));
    }

    @Test
    public void normalAnswerReportsSuccessOnceAndClosesTheSplash() {
        InitActivity splash = showSplash();
        waitForToast(R.string.init_success);
        // 1000 ms of looper time lets the splash finish after the toast.
        TestSupport.advance(1000);
        assertTrue(splash.isFinishing());
        // A count of one shows success was reported once only.
        assertEquals(1, Collections.frequency(toasts(), text(R.string.init_success)));
        assertFalse(toasts().contains(text(R.string.init_fail)));
        // the fusion route initialises the channel SDK with the configured app id before reporting
        assertTrue(ZAWSDK.getRecords().contains("init " + text(R.string.jq_zaw_appid)));
    }

    @Test
    public void bannedPlayerGetsInitFail() {
        // the server bans the device id (derived from the Android id) that the first init sent in its head
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        showSplash();
        waitForToast(R.string.init_success);
        // Bans the imei value read from the head of the first init request. The second init then
        // fails with player_is_banned, and the success count stays at one.
        server.set("init.bannedDevices", server.requests("/sdk/init").get(0).getAsJsonObject("head").get("imei").getAsString());
        showSplash();
        waitForToast(R.string.init_fail);
        assertTrue(toasts().contains(text(R.string.player_is_banned)));
        assertEquals(1, Collections.frequency(toasts(), text(R.string.init_success)));
    }

    @Test
    public void anyOtherAnswerCodeFailsAndClosesTheSplash() {
        server.set("init.games", "1"); // this game is not configured: 30035
        InitActivity splash = showSplash();
        waitForToast(R.string.init_fail);
        TestSupport.advance(1000);
        // The splash finishes on failure as well as on success.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closedServiceAndForcedUpdateOpenTheirPageAndFail() {
        server.set("init.closeState", "1");
        showSplash();
        waitForToast(R.string.init_fail);
        // A closed service starts an activity whose data is the notice/close URL.
        assertEquals(StandInServer.BASE + "notice/close", shadowOf(app).getNextStartedActivity().getDataString());

        server.set("init.closeState", "0");
        // updateState 2 is the forced update: init_fail is shown once before the dialog's button
        // is pressed. After the positive button, the update page opens, init_fail shows a second
        // time and the splash finishes.
        server.set("init.updateState", "2");
        InitActivity splash = showSplash();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, Collections.frequency(toasts(), text(R.string.init_fail)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(1000);
        assertEquals(StandInServer.BASE + "notice/update", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(2, Collections.frequency(toasts(), text(R.string.init_fail)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutTheStockBrowserTheClosePageOpensInAnyViewer() {
        // With activity checks on, only the org.viewer activity registered below resolves an http
        // VIEW intent, and the close page must still open there.
        shadowOf(app).checkActivities(true);
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        server.set("init.closeState", "1");
        showSplash();
        waitForToast(R.string.init_fail);
        assertEquals(StandInServer.BASE + "notice/close", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionalUpdateSucceedsWithEitherButton() {
        server.set("init.updateState", "1");
        // Positive, then negative: each must end in success, counted cumulatively as 1 then 2.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            showSplash();
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(buttons[i]).performClick();
            // Copied into a final local so the lambda can use it.
            final int successes = i + 1;
            TestSupport.waitUntil(() -> Collections.frequency(toasts(), text(R.string.init_success)) == successes);
        }
        // only the update button opened the update page
        assertEquals(StandInServer.BASE + "notice/update", shadowOf(app).getNextStartedActivity().getDataString());
        // No second activity was started, so the negative button opened nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void transportErrorIsRetriedThreeTimesThenFails() {
        // Every init request fails in transport. After the i-th failure, the retry toast has shown
        // i times and the server has seen i requests; 3000 ms then brings the next try.
        server.set("http.fail", "init");
        showSplash();
        for (int i = 1; i <= 3; i++) {
            final int retries = i;
            TestSupport.waitUntil(() -> Collections.frequency(toasts(), text(R.string.retry_init_please_wait)) == retries);
            assertEquals(retries, server.requests("/sdk/init").size());
            TestSupport.advance(3000);
        }
        waitForToast(R.string.retry_init_fail);
        // Four requests: the first attempt plus three retries, after which retry_init_fail and
        // then init_fail are shown.
        assertEquals(4, server.requests("/sdk/init").size());
        waitForToast(R.string.init_fail);
    }

    @Test
    public void withoutNetworkInitRunsWhenConnectivityReturns() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored; a null active network means offline.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showSplash();
        waitForToast(R.string.network_not_available);
        // Nothing was sent while offline.
        assertTrue(server.requests("/sdk/init").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The connectivity broadcast starts init once the network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForToast(R.string.init_success);
        // A second broadcast after success must not send another init: the count stays at one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.advance(1000);
        assertEquals(1, server.requests("/sdk/init").size());
    }

    @Test
    public void connectivityBroadcastsBeforeTheAnswerSendOneInit() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showSplash();
        waitForToast(R.string.network_not_available);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Two broadcasts before any answer; advance(0) runs the queued work without moving the
        // clock.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestSupport.advance(0);
        }
        waitForToast(R.string.init_success);
        // A real 500 ms sleep gives any second request thread time to reach the server before the
        // count is taken.
        Thread.sleep(500);
        TestSupport.advance(1000);
        assertEquals(1, server.requests("/sdk/init").size());
        assertEquals(1, Collections.frequency(toasts(), text(R.string.init_success)));
    }

    /** values-mcc001-mnc02: a game that turns the package check (jq_verify_pakgname) on. */
    @Test
    @Config(qualifiers = "mcc001-mnc02")
    public void unlistedPackageFinishesAllActivities() {
        // pkgNames lists only another package, so the package check fails. The demo and splash
        // finish and the process is killed, as ShadowProcess records.
        server.set("init.pkgNames", "com.other.game");
        InitActivity splash = showSplash();
        TestSupport.waitUntil(demo::isFinishing);
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Issue 9: a link to an .apk in a WebView of the splash is downloaded and then installed. */
    @Test
    public void apkLinkIsDownloadedAndInstalled() throws Exception {
        // as on a device, the public Download folder lies in the external storage that FileProvider's external-path names
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        InitActivity splash = showSplash();
        String url = StandInServer.BASE + "files/game.apk";
        // The WebView client returns true for the apk link, taking it from the WebView, and starts
        // DownloadService with the URL under key_download_url.
        assertTrue(new ApkDownloadWebViewClient(splash).shouldOverrideUrlLoading(new WebView(splash), url));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(url, start.getStringExtra(text(R.string.key_download_url)));

        // The service is run by hand: create, then startCommand with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        ShadowDownloadManager shadowDownloads = Shadow.extract(downloads);
        // The service hands the request to DownloadManager off the main thread, so the test waits
        // in real time.
        TestSupport.waitUntil(() -> shadowDownloads.getRequestCount() == 1);
        long id = 0; // the first id ShadowDownloadManager hands out
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowDownloads.getRequest(id));
        assertEquals(url, request.getUri().toString());

        // the download manager finishes the file
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        // Marking request 0 successful and broadcasting DOWNLOAD_COMPLETE with its id plays the
        // download manager's completion.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Lets the completion receiver run on the looper.
        TestSupport.advance(100);

        // The install intent is ACTION_VIEW with the package-archive type and a content URI from
        // the app's fileprovider authority, whose path ends in the file name.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/game.apk"));
    }
}
