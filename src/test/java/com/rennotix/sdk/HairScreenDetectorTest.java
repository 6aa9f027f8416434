package com.rennotix.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSystemProperties;

/** Issue 12: notch detection on Robolectric's display, on a phone whose vendor reports a notch. */
@RunWith(RobolectricTestRunner.class)
public class HairScreenDetectorTest {

    @Before
    public void xiaomiWithNotchFlag() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
    }

    private static Activity shown() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void notchOnlyForDisplayWithCutout() {
        assertFalse(HairScreenDetector.hasNotch(shown()));

        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 48, 0, 0),
                null, new Rect(120, 0, 200, 48), null, null));
        assertTrue(HairScreenDetector.hasNotch(shown()));
    }
}
