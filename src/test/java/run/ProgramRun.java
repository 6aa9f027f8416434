/*
 * Runs one of the programs by hand under Robolectric and prints what a user would see. run()
 * starts the launcher, then for each name in the "press" property presses a control, lets the
 * program settle and prints the screen. Because Robolectric only records started activities,
 * settle() builds each one and pushes it on screens, whose last entry is the screen in front;
 * front() drops finished entries and resumes the screen they uncover. Controls are looked up on a
 * showing dialog first, then on the front activity.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestSupport;

/**
 * Runs one of the two programs under Robolectric with the local stand-in server up: starts its launcher
 * activity, presses the controls named in the system property "press" (a view id name or an onClick method
 * name on the screen in front, or "back"), and prints after each step the screen, the dialog and the toasts.
 */
abstract class ProgramRun {
    /**
     * Acts as the back stack: the last entry is in front, and finished entries are removed only
     * when front() is called.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * How many toasts have been printed already, so print() shows a toast only when a new one has
     * appeared.
     */
    private int toastsSeen;

    void run(Class<? extends Activity> launcher) {
        // The server is up and reset before the launcher runs, so its first requests reach it.
        TestSupport.server();
        // A user who has granted the permissions that the SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screens.add(Robolectric.buildActivity(launcher).setup());
        settle();
        print("start");
        // Split on whitespace: "tv_agree init login back" gives four steps; an empty property
        // gives one empty name, which is skipped.
        for (String control : System.getProperty("press", "").trim().split("\\s+")) {
            if (control.isEmpty()) {
                continue;
            }
            press(control);
            settle();
            print(control);
        }
    }

    /** The screen in front; when the one in front has finished, the one below it comes back (resumes). */
    private Activity front() {
        // When anything was removed, the screen now on top was uncovered, so it is paused and
        // resumed to get the onResume it would get from the system.
        boolean closed = screens.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
        if (screens.isEmpty()) {
            return null;
        }
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        if (closed) {
            top.pause().resume();
        }
        return top.get();
    }

    private void settle() {
        // Four seconds of wall time per step; each round moves the main looper clock on 100 ms and
        // sleeps 20 ms so answers from IO threads can arrive, at most about 200 rounds.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            TestSupport.advance(100);
            // Peeked first so an intent without a component, handled by another app, is taken
            // apart from one naming an activity.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                try {
                    Class<? extends Activity> type =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // front() also prunes finished screens, so the pause goes to the screen truly
                    // on top.
                    if (front() != null) {
                        screens.get(screens.size() - 1).pause();
                    }
                    screens.add(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            } else if (next != null) {
                // Consumed so the same intent is not seen again in the next round.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                System.out.println("  -> handed to another app: " + next);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interrupted: stop settling and go on with the next step.
                return;
            }
        }
    }

    private void press(String control) {
        Activity activity = front();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back closes a showing dialog first, otherwise goes to the front activity.
        if ("back".equals(control)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else if (activity != null) {
                activity.onBackPressed();
            }
            return;
        }
        if ("certify".equals(control) && activity != null) {
            certify(activity);
            return;
        }
        View view = null;
        // A showing dialog lies over the screen, so its views are searched before the activity's.
        if (dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), control);
        }
        if (view == null && activity != null) {
            view = find(activity.getWindow().getDecorView(), control);
        }
        if (view != null) {
            view.performClick();
            return;
        }
        if (activity != null) {
            try {
                // Fallback for onClick-style methods: a public method of that name taking a View,
                // called with the decor view; any reflective failure, including an exception
                // thrown inside that method, ends in the no-control message.
                activity.getClass().getMethod(control, View.class).invoke(activity, activity.getWindow().getDecorView());
                return;
            } catch (ReflectiveOperationException e) {
                // not a control of this screen
            }
        }
        System.out.println("  (no control named " + control + " on the screen in front)");
    }

    /**
     * What a user does on the real-name service's page: fills in an adult's name and id number for the oid
     * that the page was opened with, after which the page goes to sdk://exit?type=cid_success.
     */
    private static void certify(Activity activity) {
        // String.valueOf below turns a missing extra into the text "null".
        String oid = activity.getIntent().getStringExtra("OPENID");
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                    new java.net.URL(standin.StandInServer.BASE + "fcm/font/submit").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(("oid=" + java.net.URLEncoder.encode(String.valueOf(oid), "UTF-8")
                    + "&name=Player&idNo=110101199001011234").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Reading the response code sends the request; only the status is printed.
            System.out.println("  page answered HTTP " + connection.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        android.webkit.WebView page = findWebView(activity.getWindow().getDecorView());
        // Follows the exit link on the page's behalf, as the page would after a successful submit.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sdk://exit?type=cid_success");
    }

    /**
     * Depth-first; returns the first WebView found, or null.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View root, String name) {
        // getIdentifier returns 0 for a name with no id in the app's package.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        // Text match ignores case, so a button reading "Login" is found by "login".
        if (root instanceof TextView && name.equalsIgnoreCase(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String step) {
        System.out.println("== after " + step);
        Activity activity = front();
        System.out.println("  screen: " + (activity == null ? "(none)" : activity.getClass().getName()));
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), "    ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
        // The count only grows, so a larger count means at least one new toast; only the latest
        // one's text is printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
    }

    private static void texts(View view, String indent) {
        // A view that is not visible hides its whole subtree, which is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
