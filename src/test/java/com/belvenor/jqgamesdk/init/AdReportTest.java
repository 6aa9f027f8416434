/*
 * Checks, through Robolectric's captured log, that the two ad reporters logging under the tags
 * below start only when the init answer carries adPrams. Once started, they must also receive page
 * resumes and role levels. initWith sets the server answer before the demo starts, runs the splash
 * through RequestHeadTest.showSplash and waits for init_success. logged searches the captured
 * messages for one tag.
 */
package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testsupport.TestSupport;

/**
 * The init answer's adPrams start the Bytedance and Kuaishou reporters; activity resumes and role levels reach
 * them afterwards. Without adPrams both stay off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /**
     * The log tags the two reporters write under; each check matches on the message text.
     */
    private static final String BYTEDANCE = "ByteDanceLog===";
    private static final String KUAISHOU = "TurboAgent";

    private StandInServer server;

    @Test
    public void adPramsStartBothReportersWhichGetResumeAndRoleLevel() {
        // The adPrams JSON carries each reporter's app id and name, plus a channel for the second
        // reporter.
        ActivityController<MainActivity> main = initWith(
                "{\"TTAppId\":164001,\"TTAppName\":\"jqgame\",\"KSAppId\":\"88001\",\"KSAppName\":\"jqgame_ks\",\"KSChannel\":\"ks_2001\"}");
        assertTrue(logged(BYTEDANCE, m -> m.contains("launch{appId=164001,appName=jqgame,channel=1}")));
        assertTrue(logged(KUAISHOU, m -> m.startsWith("activate{jqgame_ks} app=88001 channel=ks_2001")));

        main.pause().resume();
        assertTrue(logged(BYTEDANCE, m -> m.contains("page_resume")));
        assertTrue(logged(KUAISHOU, m -> m.startsWith("page_resume{MainActivity}")));

        // RequestHeadTest.click presses the demo button with the given handler name; the level 30
        // comes from the demo's role.
        RequestHeadTest.click(main.get(), "commitRoleInfo");
        assertTrue(logged(BYTEDANCE, m -> m.contains("update_level{level=30}")));
    }

    @Test
    public void withoutAdPramsBothReportersStayOff() {
        ActivityController<MainActivity> main = initWith(null);
        main.pause().resume();
        RequestHeadTest.click(main.get(), "commitRoleInfo");
        // Waiting for the sendServer request makes sure the role report ran, so the empty logs
        // that follow are not just early.
        TestSupport.waitUntil(() -> server.requests("/sdk/sendServer").size() == 1);
        assertTrue(ShadowLog.getLogsForTag(BYTEDANCE).isEmpty());
        assertTrue(ShadowLog.getLogsForTag(KUAISHOU).isEmpty());
    }

    /** Starts the demo, presses showSplash, agrees and runs the splash until the game hears the init result. */
    private ActivityController<MainActivity> initWith(String adPrams) {
        server = TestSupport.server();
        // With null, init.adPrams is left unset on the server.
        if (adPrams != null) {
            server.set("init.adPrams", adPrams);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RequestHeadTest.showSplash(main.get());
        String initSuccess = AppUtils.getStringByName("init_success");
        TestSupport.waitUntil(() -> initSuccess.equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    private static boolean logged(String tag, Predicate<String> message) {
        // True when any captured message under the tag satisfies the predicate.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.test(item.msg));
    }
}
