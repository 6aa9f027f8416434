/*
 * Drives the SDK's account flow end to end under Robolectric against a StandInServer, from
 * JqGame.login through the check, agreement and form screens to the game's IResult callback. Each
 * test seeds accounts on the server with account(), walks screens with the helpers and then checks
 * toasts, started activities, saved preferences and the requests the server recorded. The helpers
 * must run in order: login() starts LoginCheckActivity, agreeAndGo() leaves the auth screen, and
 * the form helpers type and click on the screen that follows. Callback outcomes collect in the
 * shared results list, which setUp never clears, so tests clear it themselves.
 */
package com.belvenor.jqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.activity.AgreeActivity;
import com.belvenor.jqgamesdk.activity.BindPhoneActivity;
import com.belvenor.jqgamesdk.activity.RealNameAuthenticationActivity;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.Preferences;
import com.belvenor.jqgamesdk.view.TimeOutDialog;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestSupport;

/** The SDK's own account screens (bool norm true): JqGame.login → LoginCheckActivity → … → the game's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class AccountScreensTest {
    /**
     * ADULT_ID is the number given to accounts meant to go straight through to a login, and the
     * first test also expects it to be copied into GameConfig.realName.
     */
    private static final String ADULT_ID = "110101199001011234";
    /**
     * MINOR_ID is used only for the account whose login must end in the TimeOutDialog rather than
     * in a callback.
     */
    private static final String MINOR_ID = "110101201801011234";

    private StandInServer server;
    private Application app;
    private MainActivity game;
    /**
     * Holds a LoginInfo for each onSuccess and the message String for each onFail, so one list
     * records both outcomes in the order they came.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A token saved by an earlier test would send login() down the saved-token path and leave
        // no screen after the check, so both saved values are blanked first.
        Preferences.getInstance().putString("userToken", "");
        Preferences.getInstance().putString("userId", "");
        // The field is static, so a callback left by an earlier test would outlive that test's
        // activity.
        JqGame.sIResultRealName = null;
    }

    // ------------------------------------------------------------------ helpers

    /** JqGame.login, then the screen that LoginCheckActivity goes on to. */
    private Activity login() {
        // The callback only records outcomes, and the tests read them back through waitForLogin or
        // results.isEmpty().
        JqGame.login(game, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                results.add(loginInfo);
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }
        });
        // LoginCheckActivity is always started first, and the screen it chooses is started next;
        // with a saved token that next screen is null, as savedTokenLogsInBehindTheLoggingInDialog
        // relies on.
        assertTrue(TestSupport.startNext() instanceof LoginCheckActivity);
        return TestSupport.startNext();
    }

    /** Ticks the agreement on LoginAuthActivity and takes one way on. */
    private Activity agreeAndGo(Activity auth, int button) {
        ((CheckBox) auth.findViewById(R.id.common_agree_cb)).setChecked(true);
        // The box is ticked before the click because without it the auth screen only shows a toast
        // and starts nothing, as agreementGatesLoginAndItsLinksOpenThePages shows.
        auth.findViewById(button).performClick();
        return TestSupport.startNext();
    }

    /**
     * Goes login, then the auth screen's account button, and casts to the user-name form; it fails
     * with ClassCastException if any other screen comes up.
     */
    private LoginUserNameActivity accountScreen() {
        return (LoginUserNameActivity) agreeAndGo(login(), R.id.login_auth_account_btn);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Shared by the user-name form and any screen reached from it, since the field and button ids
     * match.
     */
    private static void logIn(Activity screen, String user, String password) {
        type(screen, R.id.jq_account_et, user);
        type(screen, R.id.pwd_et, password);
        screen.findViewById(R.id.jq_login_btn).performClick();
    }

    /** Asks for a code on a phone + code form and returns the code the server sent. */
    private String askCode(Activity screen, String phone) {
        type(screen, R.id.jq_phone_et, phone);
        screen.findViewById(R.id.jq_phone_code_tv).performClick();
        // The code is read from the server only after the "sent" toast, so the request has reached
        // the server before server.code is asked for it.
        waitForToast(app.getString(R.string.verification_code_sent));
        return server.code(phone);
    }

    private void waitForToast(String text) {
        // Polls the latest toast only, so an earlier matching toast is missed if a later one has
        // replaced it.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginInfo waitForLogin() {
        TestSupport.waitUntil(() -> !results.isEmpty());
        // Exactly one outcome is required, so a second callback or an onFail message makes the
        // test fail before the cast.
        assertEquals(1, results.size());
        return (LoginInfo) results.get(0);
    }

    private String uid(String userName) {
        return server.account(userName).get("uid").getAsString();
    }

    /** A real name on the server's account, through its own realNameAuth request. */
    private void realName(String userName, String idNo) throws Exception {
        // The body uses the server's uid for the account and an empty head, and it is posted
        // straight to the server without going through the SDK.
        String json = "{\"head\":{},\"body\":{\"uid\":\"" + uid(userName) + "\",\"realName\":\"Li Lei\",\"idNo\":\"" + idNo + "\"}}";
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.BASE + "sdk/realNameAuth").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        // Confirms the server's own realNameAuth handler accepted the number and flagged the
        // account.
        assertTrue(server.account(userName).get("userRealNameState").getAsBoolean());
    }

    private void account(String userName, String password, String phone, String idNo) throws Exception {
        // Keys follow "account.<name>" for the password and "account.<name>.phone" for the phone;
        // an empty phone gives an account with no phone bound.
        server.set("account." + userName, password);
        server.set("account." + userName + ".phone", phone);
        // A null idNo leaves the account without a real name, so its login goes on to
        // RealNameAuthenticationActivity.
        if (idNo != null) {
            realName(userName, idNo);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void userNameAndPasswordLogIn() throws Exception {
        account("alice", "secret1", "13800000001", ADULT_ID);
        LoginUserNameActivity screen = accountScreen();
        logIn(screen, "alice", "wrong");
        waitForToast(app.getString(R.string.account_or_pwd_error));
        // A wrong password keeps the form open, so the same screen is reused for the second try.
        assertFalse(screen.isFinishing());

        logIn(screen, "alice", "secret1");
        LoginInfo info = waitForLogin();
        JsonObject account = server.account("alice");
        assertEquals(account.get("uid").getAsString(), info.getUid());
        assertEquals(account.get("token").getAsString(), info.getToken());
        assertTrue(screen.isFinishing());
        // stored for the next launch and for the float panel
        assertEquals(info.getToken(), Preferences.getInstance().getString("userToken"));
        // The login puts the account's phone into GameConfig.email and its id number into
        // GameConfig.realName.
        assertEquals("13800000001", GameConfig.email);
        assertEquals(ADULT_ID, GameConfig.realName);
    }

    @Test
    public void phoneAndCodeLogIn() throws Exception {
        account("bob", "secret1", "13800000002", ADULT_ID);
        LoginCodeActivity screen = (LoginCodeActivity) agreeAndGo(login(), R.id.login_auth_phone_btn);
        TextView codeButton = screen.findViewById(R.id.jq_phone_code_tv);
        // "12345" is refused before any request is made, and the button stays enabled.
        type(screen, R.id.jq_phone_et, "12345");
        codeButton.performClick();
        waitForToast(app.getString(R.string.verification_code_send_error));
        assertTrue(codeButton.isEnabled());
        String code = askCode(screen, "13800000002");
        // Right after a send, the button shows a 60-second countdown and is disabled.
        assertEquals("60s", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // Advancing 61000 ms passes the 60-second countdown, and the button then shows its label
        // again and is enabled.
        TestSupport.advance(61000);
        assertEquals(app.getString(R.string.get_verification_code), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // Picks a code sure to differ from the real one: if the server sent "000000" it types
        // "000001", otherwise "000000".
        type(screen, R.id.jq_phone_code_et, code.equals("000000") ? "000001" : "000000");
        screen.findViewById(R.id.jq_code_login_btn).performClick();
        waitForToast(app.getString(R.string.verification_code_error));
        // A wrong code reaches no callback, so the single callback checked at the next step comes
        // from the right code.
        assertTrue(results.isEmpty());

        type(screen, R.id.jq_phone_code_et, code);
        screen.findViewById(R.id.jq_code_login_btn).performClick();
        assertEquals(uid("bob"), waitForLogin().getUid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedTokenLogsInBehindTheLoggingInDialog() throws Exception {
        account("carol", "secret1", "13800000003", ADULT_ID);
        logIn(accountScreen(), "carol", "secret1");
        String token = waitForLogin().getToken();
        results.clear();

        // leaving the check screen before the delay ends starts no token login
        JqGame.login(game, null);
        // The check screen is built from the started intent and destroyed at once, and the 2000 ms
        // advance passes its delay; the single checkToken request counted later shows this
        // destroyed screen sent none.
        Robolectric.buildActivity(LoginCheckActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        TestSupport.advance(2000);

        // With a token saved by the first login, the check screen starts no screen after it and
        // shows its dialog instead.
        Activity check = login(); // next launch: no screen follows the check at once
        assertNull(check);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View switchButton = dialog.findViewById(R.id.switch_account_btn);
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        // The switch-account button hides after 1000 ms, and the token login then completes with
        // the saved token.
        TestSupport.advance(1000);
        assertEquals(View.GONE, switchButton.getVisibility());
        assertEquals(token, waitForLogin().getToken());
        assertEquals(1, server.requests("/sdk/checkToken").size());
        assertEquals(token, server.requests("/sdk/checkToken").get(0).getAsJsonObject("body").get("token").getAsString());
    }

    @Test
    public void expiredTokenAndSwitchAccountLeadToLoginAuth() throws Exception {
        account("dave", "secret1", "13800000004", ADULT_ID);
        logIn(accountScreen(), "dave", "secret1");
        waitForLogin();
        results.clear();

        // Makes the server answer checkToken with an expiry, so the saved token is refused.
        server.set("token.expired", "1");
        login();
        TestSupport.advance(1000);
        waitForToast(app.getString(R.string.token_code_expired));
        // After the expiry toast, the flow falls back to the auth screen, and no callback is made.
        assertTrue(TestSupport.startNext() instanceof LoginAuthActivity);
        assertTrue(results.isEmpty());

        // the switch-account button clears the saved token before any token login starts
        login();
        // Clicking switch-account clears the saved token and opens the auth screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_account_btn).performClick();
        assertEquals("", Preferences.getInstance().getString("userToken"));
        assertTrue(TestSupport.startNext() instanceof LoginAuthActivity);
        // Advancing 2000 ms adds no request, so the count of 1 is still the one left by the
        // expired-token attempt.
        TestSupport.advance(2000);
        assertEquals(1, server.requests("/sdk/checkToken").size());
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        account("erin", "oldpass1", "13800000005", ADULT_ID);
        LoginUserNameActivity screen = accountScreen();
        screen.findViewById(R.id.forget_pwd_tv).performClick();
        RecoverPwdActivity recover = (RecoverPwdActivity) TestSupport.startNext();
        String code = askCode(recover, "13800000005");
        type(recover, R.id.pwd_et, "newpass1");
        type(recover, R.id.jq_phone_code_et, code);
        recover.findViewById(R.id.jq_update_pwd_btn).performClick();
        waitForToast(app.getString(R.string.change_pwd_success_tips));
        // The recovery screen closes on success, and the user-name form behind it is used again
        // with the new password.
        assertTrue(recover.isFinishing());

        logIn(screen, "erin", "newpass1");
        assertEquals(uid("erin"), waitForLogin().getUid());
    }

    @Test
    public void realNameThenBindPhoneEndInLogin() throws Exception {
        // With an empty phone and no real name, the login must pass through both the real-name and
        // phone-binding screens before any callback.
        account("frank", "secret1", "", null);
        LoginUserNameActivity screen = accountScreen();
        logIn(screen, "frank", "secret1");
        // The form closes once login succeeds, but the callback waits until the real-name and
        // binding steps are done.
        TestSupport.waitUntil(screen::isFinishing);
        RealNameAuthenticationActivity realName = (RealNameAuthenticationActivity) TestSupport.startNext();
        assertTrue(results.isEmpty());

        type(realName, R.id.real_name_et, "Li Lei");
        type(realName, R.id.identity_number_et, "12345");
        realName.findViewById(R.id.authentication_btn).performClick();
        // This error is checked against the literal text because no string resource is used for
        // it.
        waitForToast("姓名或身份证号码有误");
        type(realName, R.id.identity_number_et, ADULT_ID);
        realName.findViewById(R.id.authentication_btn).performClick();
        waitForToast(app.getString(R.string.real_name_authentication_success));
        assertTrue(realName.isFinishing());

        BindPhoneActivity bind = (BindPhoneActivity) TestSupport.startNext();
        String code = askCode(bind, "13800000006");
        View bindButton = bind.findViewById(R.id.information_bind_phone_bind_btn);
        // The same "000000"/"000001" choice is used here to make sure the code is wrong.
        type(bind, R.id.jq_phone_code_et, code.equals("000000") ? "000001" : "000000");
        bindButton.performClick();
        waitForToast(app.getString(R.string.verification_code_error));
        assertTrue(bindButton.isEnabled());
        type(bind, R.id.jq_phone_code_et, code);
        bindButton.performClick();
        assertEquals(uid("frank"), waitForLogin().getUid());
        // Binding both completes the login and leaves the bind-success toast as the latest one.
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000006", server.account("frank").get("phone").getAsString());
        // The bound phone ends up both on the server account and in the saved preference.
        assertEquals("13800000006", Preferences.getInstance().getString("userPhone"));
    }

    @Test
    public void offlineAnswerShowsTimeOutDialogWhoseExitEndsTheGame() throws Exception {
        account("gina", "secret1", "13800000007", MINOR_ID);
        boolean[] exited = new boolean[1];
        // The exit listener is a static hook, and the flag records that the dialog's exit button
        // called it.
        JqGame.sOnExitListener = () -> exited[0] = true;
        LoginUserNameActivity screen = accountScreen();
        logIn(screen, "gina", "secret1");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimeOutDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_exit_tv).performClick();
        assertTrue(exited[0]);
        assertTrue(game.isFinishing());
        // Exit also finishes the game's activity and kills the process, and no login callback is
        // made.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void offlineDialogsRealNameLinkRunsItsCallbackAndCloses() {
        boolean[] tapped = new boolean[1];
        // The runnable is what the dialog's real-name link calls before the dialog closes itself.
        TimeOutDialog dialog = new TimeOutDialog(game, () -> tapped[0] = true);
        dialog.show();
        dialog.findViewById(R.id.go_to_real_name_tv).performClick();
        assertTrue(tapped[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementGatesLoginAndItsLinksOpenThePages() {
        Activity auth = login();
        auth.findViewById(R.id.login_auth_account_btn).performClick();
        waitForToast(app.getString(R.string.please_agree_agreement));
        // Without the ticked box, the click only shows a toast and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        auth.findViewById(R.id.common_agree_tv).performClick();
        AgreeActivity user = (AgreeActivity) TestSupport.startNext();
        assertEquals(app.getString(R.string.user_agreement_url),
                shadowOf((android.webkit.WebView) user.findViewById(R.id.common_agree_content_wv)).getLastLoadedUrl());
        user.findViewById(R.id.common_agree_close).performClick();
        assertTrue(user.isFinishing());
        auth.findViewById(R.id.common_agree_tv1).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        // The privacy link opens the same AgreeActivity as the user agreement, told apart only by
        // the "privateTypeKey" extra set to "private".
        assertEquals("private", privacy.getStringExtra("privateTypeKey"));
        assertEquals(AgreeActivity.class.getName(), privacy.getComponent().getClassName());
    }

    @Test
    public void agreeDialogAsksOnceOnFirstInitAndRejectEndsTheProcess() {
        // With showAgree false, init first asks through the agreement dialog.
        Preferences.getInstance().putBoolean("showAgree", false);
        JqGame.init(game, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.reject_btn).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same dialog is reused after reject; agreeing starts InitActivity.
        dialog.findViewById(R.id.agree_btn).performClick();
        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second init goes straight to InitActivity, and the single shown dialog confirms no
        // second prompt was made.
        JqGame.init(game, null);
        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void gameChecksAndDoesRealNameAuthentication() throws Exception {
        account("hank", "secret1", "13800000008", null);
        logIn(accountScreen(), "hank", "secret1");
        // GameConfig.userId is set once login succeeds, even though the account lacks a real name.
        TestSupport.waitUntil(() -> uid("hank").equals(GameConfig.userId));
        // the login's own real-name screen is left aside
        assertEquals(RealNameAuthenticationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<Object> answers = new ArrayList<>();
        IResult<AuthInfo> check = new IResult<AuthInfo>() {
            @Override
            public void onSuccess(AuthInfo authInfo) {
                // Records only the boolean real-name state, so false and true can be compared with
                // the String answers in one list.
                answers.add(authInfo.isUserRealNameState());
            }

            @Override
            public void onFail(String msg) {
                answers.add(msg);
            }
        };
        JqGame.checkRealNameAuthStatus(check);
        TestSupport.waitUntil(() -> answers.size() == 1);
        assertEquals(false, answers.get(0));

        JqGame.realNameAuthentication(new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                answers.add(msg);
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail " + msg);
            }
        });
        Activity realName = TestSupport.startNext();
        type(realName, R.id.real_name_et, "Li Lei");
        // Dropping the first character gives a 17-character number, which the screen rejects with
        // the error toast and no callback, as the size check of 1 shows.
        type(realName, R.id.identity_number_et, ADULT_ID.substring(1));
        realName.findViewById(R.id.authentication_btn).performClick();
        waitForToast("姓名或身份证号码有误");
        assertEquals(1, answers.size());
        type(realName, R.id.identity_number_et, ADULT_ID);
        realName.findViewById(R.id.authentication_btn).performClick();
        TestSupport.waitUntil(realName::isFinishing);
        // Only the accepted number reached the callback, with "success" after the earlier false.
        assertEquals(Arrays.asList(false, "success"), answers);
        JqGame.checkRealNameAuthStatus(check);
        TestSupport.waitUntil(() -> answers.size() == 3);
        // The third answer, read after authentication, now shows the account as real-named.
        assertEquals(true, answers.get(2));
    }
}
