/*
 * Drives the page's login and logout bridge calls through the shared test base. Each test inits
 * the SDK and sends handler messages as the page's prompt() would, then reads the native answers
 * back from the recorded scripts. Account login goes through LoginActivity and is checked against
 * both the server's uid and the SDK's token. A wrong password keeps the screen open until closing
 * it answers state 0. The silent-login parameter logs in a visitor with no screen, and logout
 * leaves neither user nor token.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.seldenix.doraemon.utils.FastClickUtil;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.seldenix.component.core.api.XsdkApi;
import com.seldenix.component.ui.activity.LoginActivity;
import com.seldenix.component.utils.ResourceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The page's login and logout calls: account login, its failure branches, visitor login. */
public class BridgeLoginTest extends GameTestBase {

    @Before
    public void clearClickThrottle() {
        // Robolectric starts each test's clock over; the throttle's last click is from the test before.
        FastClickUtil.reset();
    }

    @Test
    public void loginAnswersWithLoginData() throws Exception {
        initSdk();
        String account = newAccount();
        JSONObject answer = login(account, "secret1");
        assertEquals(1, answer.getInt("state"));
        // The data field arrives as a JSON string inside the answer, so it is parsed a second
        // time.
        JSONObject data = new JSONObject(answer.getString("data"));
        XUser user = UserManager.getInstance().getLoginUser();
        assertEquals(server.uidOf(account), user.getUid());
        // userId is compared as text, so the numeric id from the SDK's token is concatenated onto
        // an empty string first.
        assertEquals("" + EagleSDK.getInstance().getUToken().getUserID(), data.getString("userId"));
        assertEquals(EagleSDK.getInstance().getUToken().getToken(), data.getString("token"));
        // Matching the SDK's own token alone would also pass if both were empty, so non-emptiness
        // is checked separately.
        assertFalse(data.getString("token").isEmpty());
        // A fresh account has no bound mobile, so the flag is the string "0"; PhoneBindTest sees
        // "1" once a phone is bound.
        assertEquals("0", data.getString("isBindMobile"));
        assertTrue(data.getBoolean("canShowKf"));
        assertTrue(data.getBoolean("canShowPhoneBind"));
    }

    @Test
    public void wrongPasswordStaysAndClosingAnswersState0() throws Exception {
        initSdk();
        String account = newAccount();
        // Logging in first with secret1 makes the account known to the server, so the later
        // attempt fails on the password rather than on an unknown account.
        login(account, "secret1");
        send("login", "", "{}");
        // The failing attempt is made by hand rather than with login(), because login() waits for
        // receiveLoginInfo, which only comes once the screen closes.
        LoginActivity screen = startedActivity(LoginActivity.class);
        type(screen, "edt_account", account);
        type(screen, "edt_password", "wrong99");
        screen.findViewById(ResourceUtil.getWidgetViewID("btn_login")).performClick();
        TextView message = screen.findViewById(ResourceUtil.getWidgetViewID("tv_message"));
        // The error text is set only after the server answers, so the test polls for it instead of
        // reading it at once.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("账号或密码错误", message.getText().toString());
        assertFalse(screen.isFinishing());

        screen.findViewById(ResourceUtil.getWidgetViewID("btn_close")).performClick();
        // Only closing the screen answers the pending login call, with state 0 instead of login
        // data.
        JSONObject answer = pageCall("receiveLoginInfo");
        assertEquals(0, answer.getInt("state"));
        assertEquals("login cancel", answer.getString("msg"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void silentLoginLogsInVisitorWithoutScreen() throws Exception {
        // The parameter is set before initSdk so that it is already in place when init runs.
        EagleSDK.getInstance().getSDKParams().put("X_SILENT_LOGIN", "true");
        try {
            initSdk();
            send("login", "", "{}");
            // Only the system's permission requests (no component) were started: no login screen.
            Intent started;
            // Drains every started activity: an intent without a component is a system permission
            // request, while any intent with one would be a screen of the program and fails the
            // test.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                assertNull(started.getComponent());
            JSONObject answer = pageCall("receiveLoginInfo");
            assertEquals(1, answer.getInt("state"));
            assertTrue(UserManager.getInstance().getLoginUser().isVisitorModel());
        } finally {
            // The channel keeps the flag until the next init; later tests expect account login.
            XsdkApi.getInstance().setIsVisitorLogin(false);
        }
    }

    @Test
    public void logoutAnswersReceiveLogout() throws Exception {
        initSdk();
        login(newAccount(), "secret1");
        // Logout follows a real login, so the null user and token below show that logout cleared
        // both.
        send("logout", "", "{}");
        JSONObject answer = pageCall("receiveLogout");
        assertEquals(1, answer.getInt("state"));
        assertEquals("logout success", answer.getString("msg"));
        assertNull(UserManager.getInstance().getLoginUser());
        assertNull(EagleSDK.getInstance().getUToken());
    }
}
