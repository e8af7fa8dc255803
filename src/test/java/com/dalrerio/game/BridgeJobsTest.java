/*
 * Drives the game activity's bridge from both sides: send and prompt act as the page, while
 * answer, pageCall and the recorded scripts show what the native side sent back. Role data the
 * page submits ends up in EagleUser's extra data and in the logged-in user's RoleInfo, and the
 * exit path reuses it. The click throttle and singletons such as EagleSDK outlive a single test,
 * so the throttle is reset before each test and the replaced activity callback is restored in a
 * finally block.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleRegistry;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.sdk.common.manager.UserManager;
import com.seldenix.doraemon.utils.FastClickUtil;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.StarSDK;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;
import com.dalrerio.mixsdk.sdk.dialog.LoadingDialog;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.dalrerio.mixsdk.sdk.web.base.IWebViewPlugin;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewWrapper;
import com.seldenix.component.bean.RoleInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The page's submitData, exit (and Back), getOsInfo, loading calls, the bridge's own calls, lifecycle. */
public class BridgeJobsTest extends GameTestBase {

    @Before
    public void clearClickThrottle() {
        // Robolectric starts each test's clock over; the throttle's last click is from the test before.
        FastClickUtil.reset();
    }

    /**
     * Builds the page's submitData payload; serverId and roleName are spliced in as they are, so
     * the values given must not contain quotes.
     */
    private static String gameInfo(int event, String serverId, String roleName) {
        return "{\"event\":" + event + ",\"serverId\":\"" + serverId + "\",\"serverName\":\"S\","
                + "\"roleId\":\"r9\",\"roleName\":\"" + roleName + "\",\"roleLevel\":\"12\"}";
    }

    private static int submittedType() {
        // The data type that the last submission left in EagleUser's extra data.
        return EagleUser.getInstance().getUserExtraData().getDataType();
    }

    private AlertDialog exitDialog() {
        // Idles first, so the fragment transaction that shows the dialog has run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogFragment");
        assertNotNull(fragment);
        assertTrue(fragment.getDialog().isShowing());
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void submitDataMapsEventsAndSavesRole() throws Exception {
        initSdk();
        login(newAccount(), "secret1");
        // Page event to submitted data type: 1 gives 2, 2 gives 3, 3 gives 4, 4 gives 5 and 6
        // gives 1.
        int[][] eventToType = {{1, 2}, {2, 3}, {3, 4}, {4, 5}, {6, 1}};
        for (int[] pair : eventToType) {
            send("submitData", "", gameInfo(pair[0], "7", "Hero"));
            assertEquals(pair[1], submittedType());
        }
        // The role fields come from the last submission.
        RoleInfo role = UserManager.getInstance().getLoginUser().getRoleInfo();
        assertEquals("Hero", role.getRoleName());
        assertEquals("7", role.getServerID());
        assertEquals("r9", role.getRoleID());

        UserExtraData last = EagleUser.getInstance().getUserExtraData();
        // A server id that isn't a number leaves the previous extra data object in place and the
        // saved role unchanged.
        send("submitData", "", gameInfo(2, "s1", "Other"));
        assertSame(last, EagleUser.getInstance().getUserExtraData());
        assertEquals("Hero", UserManager.getInstance().getLoginUser().getRoleInfo().getRoleName());
    }

    @Test
    public void backKeySendsExitDataAndConfirmEndsGame() throws Exception {
        initSdk();
        // Submits server id 3 without logging in, and the exit path reuses it below.
        send("submitData", "", gameInfo(1, "3", "Hero"));
        passTime();
        // Back submits data type 5, the same as event 4, before showing the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(5, submittedType());
        assertEquals(3, EagleUser.getInstance().getUserExtraData().getServerID());
        // The positive button finishes the activity once the looper is idled.
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelledKeepsGameRunning() {
        initSdk();
        // The page's exit call shows the same dialog as Back.
        send("exit", "", "{}");
        AlertDialog dialog = exitDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getOsInfoAddsChannelIds() throws Exception {
        initSdk();
        login(newAccount(), "secret1");
        send("getOsInfo", "os", "{}");
        JSONObject info = answer("os");
        // Besides os, the answer carries the configured channel ids and the logged-in user's uid
        // as chnuid.
        assertEquals("android", info.getString("os"));
        assertEquals("1", info.getString("c"));
        assertEquals("0", info.getString("sc"));
        assertEquals("ext0", info.getString("extc"));
        assertEquals("1001", info.getString("appid"));
        assertEquals(UserManager.getInstance().getLoginUser().getUid(), info.getString("chnuid"));
    }

    @Test
    public void loadingCallsToggleDialogAndWebView() {
        // Without initSdk, the loading dialog shown on start is still the latest one, and the web
        // view stays hidden while it shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        send("closeLoading", "", "{}");
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, webView.getVisibility());
        send("showLoading", "", "{}");
        assertTrue(loading.isShowing());
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void bridgeOwnCallsAnswerBothWays() throws Exception {
        BridgeWebViewWrapper bridge = activity.webViewWrapper;
        // A handler that hands its input back as the answer.
        bridge.registerHandler("echo", (data, callback) -> callback.onCallBack(data));
        send("echo", "e1", "{\"n\":5}");
        assertEquals(5, answer("e1").getInt("n"));
        // A page of another origin in the same view doesn't reach the handlers.
        prompt("http://127.0.0.1:18767/game/index.html", "{\"handlerName\":\"echo\",\"callbackId\":\"e2\",\"data\":{}}");
        for (String script : RecordingWebViewShadow.SCRIPTS)
            assertFalse(script, script.contains("e2"));

        // Native calls in a row, many of them within one millisecond, each get their own answer.
        int calls = 40, before = RecordingWebViewShadow.SCRIPTS.size();
        List<List<Object>> replies = new ArrayList<>();
        for (int i = 0; i < calls; i++) {
            List<Object> reply = new ArrayList<>();
            replies.add(reply);
            bridge.callHandler("askPage", new JSONObject().put("q", i), reply::add);
        }
        // A copy, so scripts added while the answers are sent can't shift or disturb these forty.
        List<String> scripts = new ArrayList<>(RecordingWebViewShadow.SCRIPTS.subList(before, before + calls));
        for (int i = 0; i < calls; i++) {
            // Each script carries its callback id, android_1_ followed by digits and underscores,
            // and the answer goes back under that id from the page's own URL.
            Matcher id = Pattern.compile("android_1_[\\d_]+").matcher(scripts.get(i));
            assertTrue(scripts.get(i), scripts.get(i).contains("askPage") && id.find());
            prompt(shadowOf(webView).getLastLoadedUrl(), "{\"responseId\":\"" + id.group() + "\",\"responseData\":{\"a\":" + i + "}}");
        }
        // Each reply list holds exactly its own answer, so no id was reused or answered twice.
        for (int i = 0; i < calls; i++)
            assertEquals("[{\"a\":" + i + "}]", replies.get(i).toString());
    }

    @Test
    public void lifecycleReachesChannel() throws Exception {
        initSdk();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's child count before any float window exists.
        int bare = content.getChildCount();
        controller.pause().resume();
        // The float window is added on resume only once a user is logged in, and it is removed
        // again on pause.
        assertEquals("no float window without a user", bare, content.getChildCount());
        login(newAccount(), "secret1");
        controller.pause().resume();
        assertEquals(bare + 1, content.getChildCount());
        controller.pause();
        assertEquals(bare, content.getChildCount());
        controller.resume();

        List<String> seen = new ArrayList<>();
        // Replaces the activity callback with one that records what reaches the channel; the
        // finally block puts StarSDK back because later tests share the singleton.
        EagleSDK.getInstance().setActivityCallback(new BaseChannelSDK() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("result " + requestCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                seen.add("permissions " + requestCode);
            }
        });
        try {
            BridgeWebViewWrapper bridge = activity.webViewWrapper;
            // A plugin added to the bridge to record new intents.
            bridge.addWebViewPlugin(new IWebViewPlugin(bridge, bridge.getPageInterface()) {
                @Override
                public void onNewIntent(Intent intent) {
                    seen.add("intent " + intent.getAction());
                }
            });
            // The result, permission and new-intent calls on the activity each reach their
            // listener, in that order.
            activity.onActivityResult(41, Activity.RESULT_OK, null);
            activity.onRequestPermissionsResult(42, new String[]{"p"}, new int[]{0});
            controller.newIntent(new Intent("game.OPEN"));
        } finally {
            EagleSDK.getInstance().setActivityCallback(StarSDK.getInstance());
        }
        assertEquals("[result 41, permissions 42, intent game.OPEN]", seen.toString());
        // At destroy the wrapper and every plugin leave the activity's lifecycle.
        controller.pause().stop().destroy();
        assertEquals(0, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
    }
}
