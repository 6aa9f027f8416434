package com.rennotix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.dorvaza.sdk.guangka.GuangKaSDK;
import com.rennotix.sdk.demo.GameActivity;
import com.sybevio.fcm.sdk.PublicFcmSDKUserCertificationView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testsupport.TestSupport;

/** Plumbing of the channel app's tests. */
final class ChannelTestSupport {
    private ChannelTestSupport() {
    }

    static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** A fresh channel plug-in, JQ fusion SDK and U8Sdk hooks, as in a new process: their singletons outlive a test. */
    static void resetChannel() {
        reset(GuangKaSDK.class, "instance");
        reset(FusionSdk.class, "sInstance");
        U8Sdk.getInstance().setActivityListener(null);
        U8Sdk.getInstance().setSdkListener(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void reset(Class<?> type, String field) {
        try {
            Field instance = type.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The channel app's start: the consent screen, "agree", and the game screen it opens. */
    static ActivityController<GameActivity> openGame() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(id("tv_agree")).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, next).setup();
    }

    /** The game's init button, the JQ SDK's agreement and splash, until the game hears result 1. */
    static void init(GameActivity game) {
        click(game, "u8_game_init");
        Dialog agree = ShadowDialog.getLatestDialog();
        if (agree != null && agree.isShowing()) {
            agree.findViewById(id("agree_btn")).performClick();
        }
        TestSupport.startNext();
        TestSupport.waitUntil(() -> log(game).contains("result 1: "));
    }

    /** An id number of someone born on 1990-01-01. */
    static final String ADULT_ID = "110101199001011234";

    /**
     * The game's login button until the game hears result 4. The channel app checks the real name on
     * login: when the certification page opens, the user certifies as an adult there and comes back.
     */
    static void login(ActivityController<GameActivity> controller) {
        GameActivity game = controller.get();
        int before = count(log(game), "result 4: ");
        click(game, "u8_game_login");
        Intent[] certification = new Intent[1];
        TestSupport.waitUntil(() -> count(log(game), "result 4: ") > before
                || (certification[0] = nextStarted(PublicFcmSDKUserCertificationView.class)) != null);
        if (certification[0] != null) {
            certify(certification[0].getStringExtra(PublicFcmSDKUserCertificationView.EXTRA_OPENID), ADULT_ID);
            controller.pause().resume();
            TestSupport.waitUntil(() -> count(log(game), "result 4: ") > before);
        }
    }

    /** The next started activity of that type, skipping others (such as permission requests); null if none. */
    static Intent nextStarted(Class<?> type) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** What the real-name service's page sends when the user fills it in: name and id number of the oid. */
    static String certify(String oid, String idNo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.BASE + "fcm/font/submit").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("oid=" + URLEncoder.encode(oid, "UTF-8") + "&name=Tester&idNo=" + idNo).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static int count(String text, String part) {
        int count = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            count++;
        }
        return count;
    }

    static void click(GameActivity game, String button) {
        game.findViewById(id(button)).performClick();
    }

    /** What the game screen shows of U8Sdk's reports, one line each. */
    static String log(GameActivity game) {
        return ((TextView) game.findViewById(id("u8_game_log"))).getText().toString();
    }
}
