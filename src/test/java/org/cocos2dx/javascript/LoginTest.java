/*
 * Drives each login path the way the script calls it: the login entry, guest login, auto-login
 * from a saved session, Google and Facebook sign-in through activity results, and logout. Outcomes
 * are read from three places: the script's success and fail calls, counted across the whole
 * process history and compared with a count taken before each action, the saved TOKEN, UID and
 * AUTO_LOGIN preferences, and the requests the GameServer recorded per path. Tests set up saved
 * sessions by writing preferences directly before calling login, and they wait for dialogs by
 * polling ShadowDialog. The @After hook logs out so no test inherits a session.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrenia.minigame.SDKConfig;
import com.lanrenia.minigame.api.MiniGameAPI;
import com.lanrenia.minigame.utils.SPUtil;
import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.widget.ui.AutoLoginDialog;
import com.lanrenia.welfaresdk.widget.ui.LoginDialog;
import com.lantero.google.login.GoogleLoginSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.gameserver.GameServer;

/** Login entry, guest, auto, Google and Facebook login, logout, as the script calls them. */
public class LoginTest extends AppTestBase {

    @After
    public void logOutIfLoggedIn() {
        // Login state is static and process-wide, so logging out after each test keeps isLogin
        // from carrying over into the next one.
        if (SDKConfig.getInternal().isLogin) AppActivity.logout();
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        // Waits until the latest dialog is both of the requested class and showing; a dialog of
        // another type, or one already dismissed, keeps the wait going until await's ten-second
        // limit.
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog openLoginDialog() {
        // Callers rely on no auto-login session being saved, so that login leads to the login
        // dialog.
        launch();
        AppActivity.login();
        return awaitDialog(LoginDialog.class);
    }

    /** Runs the looper for ms of real time, so requests that were started have been answered. */
    private static void settle(long ms) {
        // Using a clock condition turns await into a fixed wait that still idles the looper every
        // 10 ms; settle(1000) gives roughly a hundred rounds of idling.
        long end = System.currentTimeMillis() + ms;
        await("time", () -> System.currentTimeMillis() > end);
    }

    private static Map<String, String> lastRequest(String path) {
        List<Map<String, String>> requests = GameServer.requests(path);
        // The most recent request recorded for the path; with none recorded, get(-1) throws
        // IndexOutOfBoundsException.
        return requests.get(requests.size() - 1);
    }

    /** How often the script has been called with func so far. */
    private static long count(String func) {
        // Counts over the whole script history, so callers compare with a count taken before their
        // action.
        return script().stream().filter(l -> l.startsWith("window." + func + "(")).count();
    }

    private static long loginSuccesses() {
        return count(NativeMessage.ON_LOGIN_SUCC);
    }

    private static JsonObject awaitLogin(long before) {
        // Waits for the success count to exceed the count taken before, then parses the argument
        // of the latest success call as a JSON object.
        await("onLoginSuccess", () -> loginSuccesses() > before);
        return JsonParser.parseString(scriptArg(NativeMessage.ON_LOGIN_SUCC)).getAsJsonObject();
    }

    /** The dialog's Google row, then the sign-in screen returning Ann's account. */
    private static void signInWithGoogle(Dialog dialog) {
        dialog.findViewById(R.id.overseagame_other_login_google_ll).performClick();
        // The click starts the sign-in screen for a result; the result intent that comes back
        // carries a user id, email, display name and id token.
        ShadowActivity.IntentForResult screen = shadowOf(AppActivity.app).getNextStartedActivityForResult();
        shadowOf(AppActivity.app).receiveResult(screen.intent, Activity.RESULT_OK,
                GoogleSignIn.resultIntent("g-1001", "ann@example.com", "Ann", "g-id-token"));
    }

    private static long loginFails() {
        return count(NativeMessage.ON_LOGIN_FAIL);
    }

    @Test
    public void loginWithoutSessionOpensLoginDialogWhoseGuestRowLogsIn() {
        Dialog dialog = openLoginDialog();
        long before = loginSuccesses();
        dialog.findViewById(R.id.overseagame_other_login_guest_ll).performClick();
        JsonObject result = awaitLogin(before);
        // A successful login dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("VISITOR", result.get("loginMethod").getAsString());
        // The uid sent to the script equals the UID saved to preferences, which ties the script
        // result to the stored session.
        assertEquals(SPUtil.get("UID", ""), result.get("uid").getAsString());
    }

    @Test
    public void visitorLoginStoresSessionOnceOnly() {
        launch();
        long before = loginSuccesses();
        AppActivity.visitorLogin();
        JsonObject result = awaitLogin(before);
        String token = SPUtil.get("TOKEN", "");
        // A guest login saves a non-empty token and the uid, and turns AUTO_LOGIN on.
        assertFalse(token.isEmpty());
        assertEquals(result.get("uid").getAsString(), SPUtil.get("UID", ""));
        assertTrue(SPUtil.get("AUTO_LOGIN", false));

        // Counted after the first login; the repeat calls below must not add a request.
        int requests = GameServer.requests("member/login/trail").size();
        AppActivity.visitorLogin();
        AppActivity.login();
        // idleFor advances the looper clock by 3 s for delayed tasks, and settle then gives
        // background requests a real second to answer.
        idleFor(3000);
        settle(1000);
        assertEquals(requests, GameServer.requests("member/login/trail").size());
        // Exactly one success in total: neither the second guest login nor login while logged in
        // reports again, and the token is unchanged.
        assertEquals(before + 1, loginSuccesses());
        assertEquals(token, SPUtil.get("TOKEN", ""));
    }

    @Test
    public void savedSessionLogsInThroughAutoLoginDialog() {
        launch();
        long guest = loginSuccesses();
        AppActivity.visitorLogin();
        awaitLogin(guest);
        String token = SPUtil.get("TOKEN", "");
        String uid = SPUtil.get("UID", "");
        // Logout clears the saved session, so the token and flag are written back below to look
        // like a session saved by an earlier run.
        AppActivity.logout();
        // The next start finds the session saved.
        SPUtil.save("AUTO_LOGIN", true);
        SPUtil.save("TOKEN", token);

        long before = loginSuccesses();
        AppActivity.login();
        // With AUTO_LOGIN on and a token saved, login shows the auto-login dialog instead of the
        // login dialog.
        Dialog dialog = awaitDialog(AutoLoginDialog.class);
        // Moves the looper clock 2 s ahead, so tasks posted with a delay up to that run without
        // real waiting.
        idleFor(2000);
        JsonObject result = awaitLogin(before);
        assertEquals(uid, result.get("uid").getAsString());
        // The auto-login request must carry the token that was saved.
        assertEquals(token, lastRequest("member/login/auto").get("token"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rejectedAutoLoginClearsSessionAndOpensLoginDialog() {
        SPUtil.save("AUTO_LOGIN", true);
        // A saved token that no login in this test produced; the test expects the server to reject
        // it.
        SPUtil.save("TOKEN", "expired-token");
        launch();
        long fails = loginFails();
        AppActivity.login();
        Dialog auto = awaitDialog(AutoLoginDialog.class);
        idleFor(2000);
        awaitDialog(LoginDialog.class);
        assertFalse(auto.isShowing());
        // The defaults differ from the expected values, so a missing key fails; the keys must hold
        // an empty token and false.
        assertEquals("", SPUtil.get("TOKEN", "x"));
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
        // The toast is matched by its leading phrase only.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("自动登录失败"));
        assertEquals(fails + 1, loginFails());
        assertFalse(SDKConfig.getInternal().isLogin);
    }

    @Test
    public void switchAccountStopsAutoLogin() {
        SPUtil.save("AUTO_LOGIN", true);
        SPUtil.save("TOKEN", "saved-token");
        launch();
        AppActivity.login();
        Dialog auto = awaitDialog(AutoLoginDialog.class);
        // Counted while the dialog is up; pressing switch account must stop any auto-login request
        // from being sent after this point.
        int requests = GameServer.requests("member/login/auto").size();
        auto.findViewById(R.id.btn_switch_account).performClick();
        awaitDialog(LoginDialog.class);
        // Clock and real time both pass, so a delayed request would have been recorded before the
        // count is compared.
        idleFor(3000);
        settle(1000);
        assertEquals(requests, GameServer.requests("member/login/auto").size());
        assertFalse(auto.isShowing());
    }

    @Test
    public void guestLoginServerErrorTellsScriptLoginFail() {
        SPUtil.save("AUTO_LOGIN", true);
        // A saved session exists beforehand, and the failed guest login must clear it, as the
        // checks after the try show.
        SPUtil.save("TOKEN", "old-token");
        launch();
        String trail = APIs.LOGIN_TRAIL;
        // Guest login is pointed at another server path so that it fails; LOGIN_TRAIL is static,
        // so finally restores it for later tests in the same JVM.
        APIs.LOGIN_TRAIL = server + "member/login/closed";
        try {
            long fails = loginFails();
            AppActivity.visitorLogin();
            await("onLoginFail", () -> loginFails() > fails);
        } finally {
            APIs.LOGIN_TRAIL = trail;
        }
        assertFalse(SDKConfig.getInternal().isLogin);
        assertEquals("", SPUtil.get("TOKEN", "x"));
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
    }

    @Test
    public void googleLoginSendsTheSignInAccountToTheServer() {
        Dialog dialog = openLoginDialog();
        Activity activity = AppActivity.app;
        long fails = loginFails();
        // A cancelled screen, then one that returns no account: both fail, the dialog stays.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            dialog.findViewById(R.id.overseagame_other_login_google_ll).performClick();
            ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
            // The screen is started with the Google sign-in request code, so its result is routed
            // to the Google handler.
            assertEquals(GoogleLoginSDK.SIGN_IN_REQUEST_CODE, screen.requestCode);
            shadowOf(activity).receiveResult(screen.intent, resultCode, new Intent());
        }
        // Both results fail once each and the dialog stays open for the successful try.
        assertEquals(fails + 2, loginFails());
        assertTrue(dialog.isShowing());

        long before = loginSuccesses();
        signInWithGoogle(dialog);
        JsonObject result = awaitLogin(before);
        Map<String, String> request = lastRequest("member/login/google");
        // The server receives the user id, id token and email taken from the sign-in result.
        assertEquals("g-1001", request.get("user_id"));
        assertEquals("g-id-token", request.get("token"));
        assertEquals("ann@example.com", request.get("email"));
        assertEquals("Ann", result.get("username").getAsString());
        assertEquals("GOOGLE", result.get("loginMethod").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookLoginSendsTheAccountToTheServer() {
        Dialog dialog = openLoginDialog();
        Activity activity = AppActivity.app;
        long fails = loginFails();
        dialog.findViewById(R.id.overseagame_other_login_facebook_ll).performClick();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The screen is started with the Facebook login request code, so its result is routed to
        // the Facebook handler.
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, screen.requestCode);
        // A cancelled result with no data intent gives one login-fail call whose argument is
        // cancel.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(fails + 1, loginFails());
        assertEquals("cancel", scriptArg(NativeMessage.ON_LOGIN_FAIL));

        long before = loginSuccesses();
        dialog.findViewById(R.id.overseagame_other_login_facebook_ll).performClick();
        screen = shadowOf(activity).getNextStartedActivityForResult();
        // The result intent carries the access token, user id, name and email; the checks below
        // expect them as user_id, token and email.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                LoginManager.resultIntent("fb-access", "fb-2002", "Bob", "bob@example.com"));
        JsonObject result = awaitLogin(before);
        Map<String, String> request = lastRequest("member/login/facebook");
        assertEquals("fb-2002", request.get("user_id"));
        assertEquals("fb-access", request.get("token"));
        assertEquals("bob@example.com", request.get("email"));
        assertEquals("Bob", result.get("username").getAsString());
        assertEquals("FACEBOOK", result.get("loginMethod").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guestAutoAndGoogleLoginWorkWithNoLoginListener() {
        launch();
        // With the listener removed, success is seen only through SDKConfig's isLogin flag, so
        // guest, auto and Google login must all finish without a listener.
        MiniGameAPI.getInstance().setLoginNotifier(null);
        AppActivity.visitorLogin();
        await("guest login", () -> SDKConfig.getInternal().isLogin);
        String token = SPUtil.get("TOKEN", "");
        AppActivity.logout();
        // The guest session is written back after logout, as a saved session from an earlier run
        // would be.
        SPUtil.save("AUTO_LOGIN", true);
        SPUtil.save("TOKEN", token);

        AppActivity.login();
        Dialog auto = awaitDialog(AutoLoginDialog.class);
        idleFor(2000);
        await("auto login", () -> SDKConfig.getInternal().isLogin);
        assertFalse(auto.isShowing());
        AppActivity.logout();

        AppActivity.login();
        Dialog dialog = awaitDialog(LoginDialog.class);
        signInWithGoogle(dialog);
        await("google login", () -> SDKConfig.getInternal().isLogin);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutClearsSessionAndTellsTheScript() {
        launch();
        long before = loginSuccesses();
        AppActivity.visitorLogin();
        awaitLogin(before);
        // Counted before logout, because the count covers the whole process history.
        long logouts = count(NativeMessage.ON_LOGOUT_SUCC);
        AppActivity.logout();
        await("onLogoutSucc", () -> count(NativeMessage.ON_LOGOUT_SUCC) > logouts);
        assertFalse(SDKConfig.getInternal().isLogin);
        assertEquals("", SPUtil.get("TOKEN", "x"));
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
        assertEquals("", SPUtil.get("USER_NAME", ""));

        // With the session cleared, login goes straight to the login dialog.
        AppActivity.login();
        assertNotNull(awaitDialog(LoginDialog.class));
    }
}
