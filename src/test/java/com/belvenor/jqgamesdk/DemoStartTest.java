/*
 * Starts the demo's MainActivity under Robolectric and checks two things: that both Utils and
 * AppUtils hold the test application as their context, and that exactly six buttons are visible on
 * screen. countButtons walks the view tree recursively from the content root to count them.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

    @Test
    public void demoOpensWithItsSixButtons() {
        // setup() runs create, start, postCreate, resume and visible, so the layout is attached
        // and shown before anything is counted.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), Utils.getContext());
        assertSame(RuntimeEnvironment.getApplication(), AppUtils.getAppContext());
        View root = activity.findViewById(android.R.id.content);
        assertEquals(6, countButtons(root));
    }

    /**
     * Counts the Button views in the subtree that are on screen. A Button's own children are not
     * searched, and a view that is neither a Button nor a ViewGroup adds zero.
     */
    private static int countButtons(View view) {
        if (view instanceof Button) {
            // isShown needs the view and every ancestor to be visible and attached, so buttons
            // under a GONE parent are left out of the count.
            return view.isShown() ? 1 : 0;
        }
        int count = 0;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countButtons(group.getChildAt(i));
            }
        }
        return count;
    }
}
