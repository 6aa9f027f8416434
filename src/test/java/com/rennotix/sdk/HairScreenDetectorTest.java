package com.rennotix.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

/** Issue 12: notch detection on Robolectric's display, on a phone whose vendor flag reports a notch. */
@RunWith(RobolectricTestRunner.class)
public class HairScreenDetectorTest {

    private static final DisplayCutout CUTOUT =
            new DisplayCutout(Insets.of(0, 48, 0, 0), null, new Rect(120, 0, 200, 48), null, null);

    @Before
    public void xiaomiWithNotchFlag() {
        ShadowLog.stream = System.out;
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
    }

    /** A shown activity; on a display with the cutout the window is told of it as the window manager does. */
    private static Activity shown(boolean cutout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (cutout) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(CUTOUT);
            ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
            InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
            state.setDisplayCutout(CUTOUT);
            root.getInsetsController().onStateChanged(state);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void notchOnlyForDisplayWithCutout() {
        assertFalse(HairScreenDetector.hasNotch(shown(false)));
        assertTrue(HairScreenDetector.hasNotch(shown(true)));
    }
}
