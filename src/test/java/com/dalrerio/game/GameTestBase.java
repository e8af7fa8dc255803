package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.branefen.sdk.common.manager.UserManager;
import com.seldenix.doraemon.utils.FastClickUtil;
import com.seldenix.component.ui.activity.LoginActivity;
import com.seldenix.component.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.Supplier;

import standin.server.StandInServer;

/**
 * Starts the program as its host does: the stand-in server, then MainActivity under Robolectric with
 * the manifest's Application. The page's part is played by handing bridge messages to the
 * WebChromeClient's onJsPrompt; answers are read from the scripts the bridge evaluates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public abstract class GameTestBase {
    protected static StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;
    private static int accounts;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void launch() {
        RecordingWebViewShadow.SCRIPTS.clear();
        // Singletons live on between tests of one sandbox: each test starts logged out.
        UserManager.getInstance().logout();
        FastClickUtil.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.wb_bridge);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /**
     * Lets the answers to this test's requests reach the main looper before the test ends. An answer
     * posted while Robolectric sets up the next test runs there, before that test has an application.
     */
    @After
    public void settle() {
        waitFor(() -> !requestRunning());
    }

    /** An OkHttp call, or an image load, of the program is on its way. */
    private static boolean requestRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http") || name.equals("AsyncImageLoader"))
                return true;
        }
        return false;
    }

    /** The user answers the system's permission request: the game activity pauses and comes back. */
    protected void answerPermissionRequest() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the page's init and waits until the SDK answers it. */
    protected void initSdk() {
        answerPermissionRequest();
        send("init", "init", "{}");
        if (answer("init").optInt("state") != 1)
            fail("init failed");
    }

    /** Hands one message to the bridge exactly as the page's prompt() would. */
    protected void send(String handlerName, String callbackId, String data) {
        passTime();
        String message = "{\"handlerName\":\"" + handlerName + "\",\"callbackId\":\"" + callbackId
                + "\",\"data\":" + data + "}";
        prompt(shadowOf(webView).getLastLoadedUrl(), message);
    }

    /** The page at this address calls prompt() with a bridge message. */
    protected void prompt(String pageUrl, String message) {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, pageUrl, message, "",
                new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the program started last, created and shown. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        // The system's permission request is started too; it is not one of the program's screens.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A new account name for each call, so tests don't share accounts on the stand-in server. */
    protected static String newAccount() {
        return "user" + (++accounts) + "_" + (System.nanoTime() % 100000);
    }

    /** Logs in through the page's login call and LoginActivity; returns receiveLoginInfo's data. */
    protected JSONObject login(String account, String password) {
        send("login", "", "{}");
        LoginActivity login = startedActivity(LoginActivity.class);
        type(login, "edt_account", account);
        type(login, "edt_password", password);
        login.findViewById(ResourceUtil.getWidgetViewID("btn_login")).performClick();
        return pageCall("receiveLoginInfo");
    }

    protected static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(ResourceUtil.getWidgetViewID(id))).setText(text);
    }

    /** Lets the fast-click interval of the channel SDK pass between two user actions. */
    protected void passTime() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /** Waits for the answer to the page's call with this callback id. */
    protected JSONObject answer(String callbackId) {
        return waitFor(() -> find("responseId", callbackId, "responseData"));
    }

    /** Waits for a native call of the page's handler (receiveLoginInfo, receiveLogout, ...). */
    protected JSONObject pageCall(String handlerName) {
        return waitFor(() -> find("handlerName", handlerName, "data"));
    }

    protected <T> T waitFor(Supplier<T> probe) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("nothing arrived in time");
        return null;
    }

    /** The messages sent to the page, oldest first, with their data parsed. */
    private JSONObject find(String key, String value, String dataKey) {
        for (String script : RecordingWebViewShadow.SCRIPTS) {
            try {
                JSONObject message = new JSONObject(unescape(script));
                if (value.equals(message.optString(key))) {
                    String data = message.optString(dataKey);
                    RecordingWebViewShadow.SCRIPTS.remove(script);
                    return data.isEmpty() ? new JSONObject() : new JSONObject(data);
                }
            } catch (JSONException e) {
                throw new AssertionError(script, e);
            }
        }
        return null;
    }

    /** Undoes the bridge's escaping of the message inside _handleMessageFromNative('...'). */
    private static String unescape(String script) {
        String body = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\\' && i + 1 < body.length()) {
                char next = body.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 'f' ? '\f' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
