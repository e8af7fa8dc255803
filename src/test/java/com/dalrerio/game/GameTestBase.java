package com.dalrerio.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void launch() {
        RecordingWebViewShadow.SCRIPTS.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(androidx.core.R.id.wb_bridge);
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", message, "",
                new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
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
