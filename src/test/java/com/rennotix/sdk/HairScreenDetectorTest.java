package com.rennotix.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Looper;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowSystemProperties;

/** Issue 12: notch detection on Robolectric's display, on a phone whose vendor flag reports a notch. */
@RunWith(RobolectricTestRunner.class)
public class HairScreenDetectorTest {

    private static final DisplayCutout CUTOUT =
            new DisplayCutout(Insets.of(0, 48, 0, 0), null, new Rect(120, 0, 200, 48), null, null);

    @Before
    public void xiaomiWithNotchFlag() {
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

    @Test
    public void notchHiddenByTheSystemIsNoNotch() {
        // the usable screen ends exactly a status bar height short of the real one: the notch strip is blacked out
        Activity activity = shown(true);
        Point real = ScreenUtils.getRealScreenSize(activity);
        Resources system = Resources.getSystem();
        int bar = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(real.y - bar);
        assertFalse(HairScreenDetector.hasNotch(activity));

        // MIUI's own "hide the notch" switch
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(real.y);
        assertTrue(HairScreenDetector.hasNotch(activity));
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertFalse(HairScreenDetector.hasNotch(activity));
    }
}
