/*
 * Checks the state right after the game activity starts, then answers the page's init once the
 * permission request is answered.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dalrerio.mixsdk.sdk.EagleApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: theme, layout, loading dialog, the game page, permissions, and the page's init. */
public class StartTest extends GameTestBase {

    @Test
    public void startsAndAnswersInit() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EagleApplication);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The game page loads from the local server on port 18766.
        assertEquals("http://127.0.0.1:18766/game/index.html", shadowOf(webView).getLastLoadedUrl());
        // RecordingWebViewShadow keeps the last value passed to setWebContentsDebuggingEnabled.
        assertFalse("no remote debugging outside a debuggable build", RecordingWebViewShadow.contentsDebugging);
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);

        send("init", "c1", "{}");
        // The answer to callback id c1 is read only after the permission request made at start is
        // answered.
        answerPermissionRequest();
        JSONObject answer = answer("c1");
        assertEquals(1, answer.getInt("state"));
    }
}
