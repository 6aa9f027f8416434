package com.rennotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennotix.sdk.demo.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.TestSupport;

/** Issue 10: the channel app from PrivacyActivity through U8Sdk, GuangKaSDK and the Pool stand-in to JqGame. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAppTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ChannelTestSupport.resetChannel();
    }

    @Test
    public void consentGateStoresOnlyAnAgreementAndThenOpensTheGameStraightAway() {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = first.findViewById(ChannelTestSupport.id("tv_1"));
        assertTrue(text.getText().toString().startsWith("我们非常重视您的个人信息和隐私保护"));
        first.findViewById(ChannelTestSupport.id("tv_cancel")).performClick();
        assertTrue(first.isFinishing());
        assertNull(TestSupport.startNext());
        assertFalse(prefs().contains("isagree"));

        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        second.findViewById(ChannelTestSupport.id("tv_agree")).performClick();
        assertTrue(prefs().getBoolean("isagree", false));
        assertTrue(TestSupport.startNext() instanceof GameActivity);
        assertTrue(second.isFinishing());

        PrivacyActivity third = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertNull(third.findViewById(ChannelTestSupport.id("tv_1")));
        assertTrue(TestSupport.startNext() instanceof GameActivity);
        assertTrue(third.isFinishing());
    }

    @Test
    public void agreementLinksShowTheServersPageOrElseTheBundledOne() {
        server.set("agree.missing", "guangka_android_demo_user");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        Activity page = openLink(privacy, "《隐私政策》");
        WebView webView = page.findViewById(ChannelTestSupport.id("wv_webview"));
        String remote = StandInServer.BASE + "agree/Agreements/guangka_android_demo_privacy.html";
        TestSupport.waitUntil(() -> remote.equals(shadowOf(webView).getLastLoadedUrl()));
        assertEquals(1, server.requests("/agree/Agreements/guangka_android_demo_privacy.html").size());
        page.findViewById(ChannelTestSupport.id("btn_close")).performClick();
        assertTrue(page.isFinishing());

        Activity userPage = openLink(privacy, "《用户协议》");
        WebView userView = userPage.findViewById(ChannelTestSupport.id("wv_webview"));
        TestSupport.waitUntil(() -> "file:///android_asset/user.html".equals(shadowOf(userView).getLastLoadedUrl()));
        userPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        userPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(userPage.isFinishing());
    }

    private static Activity openLink(PrivacyActivity privacy, String link) {
        TextView text = privacy.findViewById(ChannelTestSupport.id("tv_1"));
        Spanned spanned = (Spanned) text.getText();
        int start = spanned.toString().indexOf(link);
        ClickableSpan[] spans = spanned.getSpans(start, start + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        return TestSupport.startNext();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }
}
