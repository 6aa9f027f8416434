/*
 * Tests AppUtils.checkEmulator against Robolectric's shadow Build, TelephonyManager and Process: a
 * build read as an emulator, or a missing SIM when the third argument is "1", shows a message
 * toast and later kills the process. setUp takes the application and clears the recorded killed
 * processes, so wasKilled only sees kills from the current test. The tests advance the scheduler
 * by hand with TestSupport.advance to see the toast first and the kill after a delay.
 */
package com.belvenor.jqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.telephony.TelephonyManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestSupport;

/** AppUtils.checkEmulator: an emulator (or, when asked, a phone without SIM) is told so and the process ends. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorCheckTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void emulatorBuildShowsTheMessageAndEndsTheProcess() {
        // The hardware name "ranchu" is read as an emulator build.
        ShadowBuild.setHardware("ranchu");
        AppUtils.checkEmulator(app, "1", "0");
        // The toast is up after 100 ms but the process is still alive; after 3000 ms more it has
        // been killed, so the kill comes between 100 and 3100 ms after the check.
        TestSupport.advance(100);
        assertEquals(AppUtils.getStringByName("can_not_run_in_emulator"), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        TestSupport.advance(3000);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void secondCheckPhoneAndSimRules() {
        // Passed by the first detector, caught by the second check (an emulator image's fingerprint).
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        AppUtils.checkEmulator(app, "1", "0");
        TestSupport.advance(100);
        assertEquals(AppUtils.getStringByName("can_not_run_in_emulator"), ShadowToast.getTextOfLatestToast());

        // A phone passes; without a SIM it passes only while the SIM check is off.
        ShadowBuild.reset();
        ShadowToast.reset();
        // With no SIM, both ("1","0") and ("0","0") pass: after 4 seconds there is still no toast.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        AppUtils.checkEmulator(app, "1", "0");
        AppUtils.checkEmulator(app, "0", "0");
        TestSupport.advance(4000);
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowProcess.clearKilledProcesses();
        // A third argument of "1" turns on the SIM check, so the absent SIM now gives the no-SIM
        // message and the kill.
        AppUtils.checkEmulator(app, "0", "1");
        TestSupport.advance(4000);
        assertEquals(AppUtils.getStringByName("can_not_run_in_no_sim"), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
