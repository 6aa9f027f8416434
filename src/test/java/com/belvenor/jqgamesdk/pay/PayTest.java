/*
 * Drives the pay flow under Robolectric and reads its outcome from three places: the requests the
 * server recorded, ZAWSDK's records, and the strings the game's callback adds to results. A pay
 * starts either from the demo's pay button or from a direct JqGame.pay call, and the pay screen it
 * opens is picked up with TestSupport.startNext. setUp clears FusionSdk's static sInstance by
 * reflection and builds a fresh MainActivity, so no fusion state passes from one test to the next.
 * Each test switches server behaviour with server.set keys such as payCheck.web and http.fail
 * before paying. Tests on the fusion route call login first, which waits until the token view
 * shows a value.
 */
package com.belvenor.jqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.result.IResult;
import com.google.gson.JsonObject;
import com.zawsdk.common.ZAWSDK;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestSupport;

/** The demo's pay button and JqGame.pay: PayActivity → pay check → fusion route (addOrder → ZAWSDK) or web pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StandInServer server;
    private MainActivity demo;
    /**
     * Callback outcomes in arrival order: "success <order>" for onSuccess and the bare message for
     * onFail; tests compare the whole list, so an extra or missing callback fails them.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // FusionSdk holds a static sInstance that would otherwise carry one test's state into the
        // next; setting it to null clears it.
        Field instance = FusionSdk.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void login() {
        // Passing null as the view runs the demo's login button handler directly; the fusion test
        // later compares the order's uid with AppConfig.sCurrentUid, which is read after this
        // login.
        demo.login(null);
        TextView token = demo.findViewById(R.id.current_token_tv);
        TestSupport.waitUntil(() -> token.getText().length() > 0);
    }

    /** JqGame.pay from the demo screen with the game's callback recording into results; returns the pay screen. */
    private Activity pay(String amount, String uid, String productId) {
        PaymentInfo info = new PaymentInfo();
        // A nanoTime-based bill number keeps bill numbers from repeating when one test pays twice.
        info.setCpBillNo("B" + System.nanoTime());
        info.setOrderAmount(amount);
        info.setUid(uid);
        info.setSubject("gem pack");
        info.setProductId(productId);
        JqGame.pay(demo, info, new IResult<String>() {
            @Override
            public void onSuccess(String order) {
                results.add("success " + order);
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }
        });
        // The pay screen is the activity JqGame.pay started; tests that check isFinishing hold on
        // to it.
        return TestSupport.startNext();
    }

    /**
     * Returns the value after "name=" up to the next whitespace in a ZAWSDK record, so
     * "extrainfo=2 billno=X" with "extrainfo" gives "2"; if the field is absent the test fails and
     * shows the record.
     */
    private static String field(String record, String name) {
        Matcher m = Pattern.compile(name + "=(\\S*)").matcher(record);
        assertTrue(record, m.find());
        return m.group(1);
    }

    /**
     * Scans ZAWSDK records backwards, down to index from, and returns the newest one that starts
     * with "payment ", or null; from is the record count taken before a pay, so payments from
     * earlier steps are not mistaken for this one.
     */
    private static String lastPayment(int from) {
        List<String> records = ZAWSDK.getRecords();
        for (int i = records.size() - 1; i >= from; i--) {
            if (records.get(i).startsWith("payment ")) {
                return records.get(i);
            }
        }
        return null;
    }

    @Test
    public void fusionRouteOrdersOnTheServerAndOnlyAPaidAnswerReachesTheGame() {
        login();
        // Record count before paying; only later records belong to this pay.
        int from = ZAWSDK.getRecords().size();
        demo.pay(null);
        Activity payScreen = TestSupport.startNext();
        // The fusion route orders on the server before calling ZAWSDK, so once the payment record
        // exists the addOrder request below has been recorded.
        TestSupport.waitUntil(() -> lastPayment(from) != null);
        List<JsonObject> orders = server.requests("/sdk/addOrder");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject("body");
        // Each of these order fields must be present and non-empty; a missing key makes get return
        // null and the test errors.
        for (String key : Arrays.asList("cpBillNo", "orderAmount", "uid", "subject", "roleId", "roleName", "serverId")) {
            assertFalse(key, order.get(key).getAsString().isEmpty());
        }
        assertEquals(AppConfig.sCurrentUid, order.get("uid").getAsString());
        String payment = lastPayment(from);
        // the server's order id is ZAWSDK's bill number; product "11001" is in no payTtpe.json entry
        assertEquals(order.get("cpBillNo").getAsString(), server.order(field(payment, "billno")).get("cpBillNo").getAsString());
        assertEquals("1", field(payment, "extrainfo"));
        // By the time the payment record exists, the pay screen has finished.
        assertTrue(payScreen.isFinishing());
        // An unpaid payment shows a toast that begins with pay_fail and writes nothing under the
        // PaySuccessCall log tag.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(demo.getString(R.string.pay_fail)));
        assertTrue(ShadowLog.getLogsForTag("PaySuccessCall").isEmpty());

        // paid (set by the test), and a product with a payTtpe.json entry ("vip") gives extrainfo "2"
        ZAWSDK.markNextPaymentPaid();
        // Counted after the marking, so the paid payment is searched for only among new records.
        int paidFrom = ZAWSDK.getRecords().size();
        pay("6", AppConfig.sCurrentUid, "vip_30");
        TestSupport.waitUntil(() -> !results.isEmpty());
        // One more second of clock lets any later callback run; results must still hold exactly
        // one success, whose order is ZAWSDK's bill number.
        TestSupport.advance(1000);
        String paid = lastPayment(paidFrom);
        assertEquals("2", field(paid, "extrainfo"));
        assertEquals(Arrays.asList("success " + field(paid, "billno")), results);
    }

    @Test
    public void webRouteLoadsTheServersPageAndFollowsItsLinks() throws Exception {
        // With payCheck.web set to "1", the server's pay check picks the web route.
        server.set("payCheck.web", "1");
        // the page's return link leads through the server and ends with the return_game marker
        server.set("webpay.returnUrl", StandInServer.BASE + "webpay/back?to=" + demo.getString(R.string.return_game));
        Activity payScreen = pay("1", "u-web", "11001");
        TestSupport.waitUntil(() -> payScreen.findViewById(R.id.web_pay_wv) != null);
        WebView webView = payScreen.findViewById(R.id.web_pay_wv);
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        // The uid travels as a query parameter, so uid "u-web" gives webpay/index.html?uid=u-web.
        assertEquals(StandInServer.BASE + "webpay/index.html?uid=u-web", pageUrl);

        List<String> links = new ArrayList<>();
        // The page is fetched straight from the server and its href values collected, with &amp;
        // unescaped so query strings match what the web view client would receive.
        try (InputStream in = new URL(pageUrl).openStream()) {
            Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                links.add(m.group(1).replace("&amp;", "&"));
            }
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String weixin = links.stream().filter(l -> l.startsWith("weixin:")).findFirst().get();
        String alipays = links.stream().filter(l -> l.startsWith("alipays:")).findFirst().get();
        // The return link is the one ending in the return_game string, which is what the returnUrl
        // set above produces.
        String returnGame = links.stream().filter(l -> l.endsWith(demo.getString(R.string.return_game))).findFirst().get();

        // The page's own url is left to the web view (false); a weixin: link is taken over (true)
        // and handed to the system as an ACTION_VIEW intent carrying the same url.
        assertFalse(client.shouldOverrideUrlLoading(webView, pageUrl));
        assertTrue(client.shouldOverrideUrlLoading(webView, weixin));
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(weixin, handedOn.getDataString());

        // no app installed for the scheme
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, alipays));
        assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(payScreen.isFinishing());

        // Of the links tried, only the return link closes the pay screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, returnGame));
        assertTrue(payScreen.isFinishing());
    }

    @Test
    public void incompleteOrderFailsWithoutAPayCheck() throws Exception {
        // An empty amount makes the order incomplete: the screen closes at once and onFail
        // receives fill_in_completely.
        Activity payScreen = pay("", "u-1", "11001");
        assertTrue(payScreen.isFinishing());
        assertEquals(Arrays.asList(demo.getString(R.string.fill_in_completely)), results);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(demo.getString(R.string.fill_in_completely), ShadowToast.getTextOfLatestToast());
        // A real sleep plus a clock advance give a background pay check time to reach the server;
        // none may arrive, and no second callback may come.
        Thread.sleep(500);
        TestSupport.advance(100);
        assertTrue(server.requests("/sdk/payCheck").isEmpty());
        assertEquals(1, results.size());
    }

    @Test
    public void refusedPayCheckOrOrderFailsTheGame() {
        // Setting http.fail to payCheck makes the server fail the pay check, so the flow stops
        // before addOrder.
        server.set("http.fail", "payCheck");
        Activity payScreen = pay("1", "u-1", "11001");
        TestSupport.waitUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList(demo.getString(R.string.pay_request_fail)), results);
        assertTrue(payScreen.isFinishing());
        assertTrue(server.requests("/sdk/addOrder").isEmpty());

        // an amount that is no sum of money: the server refuses the order
        server.reset();
        results.clear();
        // "one" passes the completeness check but the server refuses the order; the failure reads
        // pay_fail followed by ": 30027", the code in the server's answer, and the same text is
        // shown as a toast.
        pay("one", "u-1", "11001");
        TestSupport.waitUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList(demo.getString(R.string.pay_fail) + ": 30027"), results);
        assertEquals(results.get(0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyIsBlockedOnThePayScreen() {
        // The web route is chosen so that the second back press happens while the web view is
        // showing.
        server.set("payCheck.web", "1");
        Activity payScreen = pay("1", "u-1", "11001");
        // Back is pressed once before the route is known and once after the web page shows;
        // neither press closes the screen or reports to the game.
        pressBack(payScreen);
        assertFalse(payScreen.isFinishing());
        TestSupport.waitUntil(() -> payScreen.findViewById(R.id.web_pay_wv) != null);
        pressBack(payScreen);
        assertFalse(payScreen.isFinishing());
        assertTrue(results.isEmpty());
    }

    /**
     * Sends a full press, key down and then key up, as a hardware key would, since a back handler
     * may act on either event.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
