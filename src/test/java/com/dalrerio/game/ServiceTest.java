/*
 * Checks the customer-service page opened by the showKf bridge call, the analytics report the SDK
 * sends at init, and the channel's tracking events, each against the test server. Tests that
 * change the SDK's parameters do so before initSdk, and counts kept by the test server are read
 * before the action so only new requests are compared. tracked searches what the tracking client
 * logged under TrackCore, servicePageStarted drains the application's queue of started activities,
 * and findWebView takes the service page's first content view.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.did.RalneRexUtils;
import com.dalrerio.mixsdk.sdk.okhttp.util.OKHttpUtil;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.TouTiaoProxyApplication;
import com.doraemon.okhttp3.Dispatcher;
import com.doraemon.util.SPUtils;
import com.ralnerex.customservice.RalneRexService;
import com.ralnerex.customservice.ServiceEntity;
import com.ralnerex.customservice.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/** Customer service (showKf), the analytics report at init, and the channel's event tracking. */
public class ServiceTest extends GameTestBase {

    /**
     * ext.vipLevel 3 reaches the service entity as its VIP level, serverName S7 as its region
     * server and roleId r9 as its character id.
     */
    private static final String ROLE = "{\"event\":2,\"serverId\":\"7\",\"serverName\":\"S7\",\"roleId\":\"r9\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"ext\":{\"vipLevel\":\"3\"}}";

    @Test
    public void showKfOpensTheServicePageWithPlayerAndRole() throws Exception {
        initSdk();
        // The login answer carries its data as a JSON string, so it is parsed a second time to
        // read userId and token.
        JSONObject login = new JSONObject(login(newAccount(), "secret1").getString("data"));
        send("submitData", "", ROLE);
        send("showKf", "", "{}");

        // servicePageStarted returns null until the page's intent shows up, which keeps waitFor
        // waiting.
        Intent intent = waitFor(ServiceTest::servicePageStarted);
        String pageUrl = server.baseUrl() + "/kf/index.html?appId=kf1001";
        assertEquals(pageUrl, intent.getStringExtra(RalneRexService.SERVICE_WEB_URL_TAG));
        ServiceEntity entity = (ServiceEntity) intent.getSerializableExtra(RalneRexService.SERVICEENTITY_TAG);
        assertEquals("1", entity.getC());
        assertEquals("0", entity.getSc());
        assertEquals("ext0", entity.getExtc());
        assertEquals(RalneRexUtils.getDeviceID(activity), entity.getDeviceId());
        assertEquals(login.getString("userId"), entity.getUid());
        assertEquals(login.getString("token"), entity.getLoginToken());
        assertEquals("S7", entity.getRegionServer());
        assertEquals("r9", entity.getCharId());
        assertEquals("Hero", entity.getCharName());
        assertEquals("12", entity.getCharLevel());
        assertEquals("3", entity.getVipLevel());

        // Building the activity from the same intent lets the test read the URL its WebView
        // loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String loaded = shadowOf(findWebView(page)).getLastLoadedUrl();
        // The base URL already holds ?appId, so the player's fields follow with &uid= and the
        // rest; passing loaded as the message shows the actual URL on failure.
        assertTrue(loaded, loaded.startsWith(pageUrl + "&uid=" + login.getString("userId")));
        assertTrue(loaded, loaded.contains("charName=Hero"));
    }

    @Test
    public void statusOtherThan200OpensNothing() {
        // The service app id is changed before initSdk; as the test's name says, the server
        // answers its status check with a status other than 200.
        EagleSDK.getInstance().getSDKParams().put("SERVICE_APPID", "kf-closed");
        initSdk();
        // showKf's status check runs on the AsyncTask pool, so a rise in its completed-task count,
        // read before the call, shows the check has finished.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        int asked = server.serviceStatusRequests();
        send("showKf", "", "{}");
        waitFor(() -> tasks.getCompletedTaskCount() > done);
        // Idling the main looper then runs whatever the finished task posted back before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one status request was made for this showKf.
        assertEquals(asked + 1, server.serviceStatusRequests());
        // No WebViewActivity was started; this call also consumes any other started intents.
        assertNull(servicePageStarted());
        // Instead a line 客服未开通 is logged under EagleSDK.
        assertTrue(ShadowLog.getLogsForTag("EagleSDK").stream().anyMatch(log -> log.msg.contains("客服未开通")));
    }

    @Test
    public void initSuccessReportsAnalyticsAndTracksTheResult() {
        // Application start: the AppLog client handed back its device info.
        assertTrue(SPUtils.getInstance("TTiaoPlugin").getString("ttiao_device_info", "").contains("tt1001"));
        // The report count is read before init so only a report sent by this init ends the wait.
        int reports = server.ttReports();
        initSdk();
        waitFor(() -> server.ttReports() > reports);
        Map<String, String> report = server.lastTtReport();
        assertEquals(report.get("user_unique_id"), report.get("eagle_did"));
        assertEquals("1001", report.get("eagle_appid"));
        assertEquals("1", report.get("eagle_c"));
        assertEquals("com.dalrerio.game", report.get("app_package"));
        assertTrue(report.get("eagle_more").contains("tt1001"));
        // Success is tracked with result 1.
        waitFor(() -> tracked("\"action\":\"channel_analytics_info_callback\"", "\"result\":1"));
    }

    @Test
    public void unreachableAnalyticsServerIsTriedFourTimesThenReportedFailed() throws Exception {
        // Port 0 makes the system pick a free port; the socket is closed at once, so nothing
        // listens there and connections are refused.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        EagleSDK.getInstance().getSDKParams().put("TT_SERVER_URL", "http://127.0.0.1:" + port + "/tt/");
        // Each attempt is one call of the platform's HTTP client, which goes idle after it.
        Dispatcher dispatcher = OKHttpUtil.getInstance().getOkHttpClient().dispatcher();
        // Waiting for the shared client to go idle first keeps earlier calls from counting as
        // attempts.
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        AtomicInteger attempts = new AtomicInteger();
        // The idle callback runs each time the dispatcher's running calls drop to none, so it
        // counts finished attempts.
        dispatcher.setIdleCallback(attempts::incrementAndGet);
        try {
            initSdk();
            waitFor(() -> tracked("channel_analytics_info_callback", "\"result\":0", "ConnectException"));
            // After the failure is tracked as result 0 with ConnectException, the attempts must
            // total exactly four.
            waitFor(() -> attempts.get() >= 4);
            assertEquals(4, attempts.get());
        } finally {
            // The client comes from a getInstance singleton, so the callback is cleared even when
            // a check fails.
            dispatcher.setIdleCallback(null);
        }
    }

    @Test
    public void noTtAppIdSetsNothingUp() {
        // The application starts again without TT_APPID.
        EagleSDK.getInstance().getSDKParams().put("TT_APPID", "");
        // init runs again so the SDK takes the emptied TT_APPID.
        EagleSDK.getInstance().init(RuntimeEnvironment.getApplication(), EagleSDK.getInstance().getSDKParams());
        // Clearing the plugin's preferences drops the device info stored at the first start, so an
        // empty value below means nothing wrote it again.
        RuntimeEnvironment.getApplication().getSharedPreferences("TTiaoPlugin", 0).edit().clear().commit();
        new TouTiaoProxyApplication().onProxyCreate();
        initSdk();
        shadowOf(Looper.getMainLooper()).idle();
        // Without TT_APPID no device info is stored and no analytics start is tracked.
        assertEquals("", SPUtils.getInstance("TTiaoPlugin").getString("ttiao_device_info", ""));
        assertFalse(tracked("channel_start_analytics_info"));
    }

    @Test
    public void channelEventsReachTheTrackingServer() throws Exception {
        // Events already on the server are counted so the check below looks only at new ones.
        int seen = server.trackedEvents().size();
        // 8193 is already in the log before initSdk runs.
        assertTrue(tracked("\"event\":8193"));
        initSdk();
        login(newAccount(), "secret1");
        send("submitData", "", ROLE);
        waitFor(() -> tracked("\"event\":8197", "\"uid\""));
        waitFor(() -> {
            List<String> events = server.trackedEvents();
            List<String> fresh = events.subList(seen, events.size());
            // 8192 and 8197 must be among the new events, while 8193 may be anywhere, since it was
            // sent before the count was taken.
            return fresh.contains("8192") && fresh.contains("8197") && events.contains("8193");
        });
    }

    /** Whether the tracking client sent an event whose body holds all these parts. */
    private static boolean tracked(String... parts) {
        // Only DEBUG entries starting with "track " count, and every part must appear in that same
        // entry; with no parts any such entry matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackCore")) {
            boolean all = item.type == Log.DEBUG && item.msg.startsWith("track ");
            for (String part : parts) {
                // &= keeps all false once one part is missing.
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The next start of the service page, skipping the system's permission screens. */
    private static Intent servicePageStarted() {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // are dropped for good; null ends the loop when the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && WebViewActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static WebView findWebView(WebViewActivity page) {
        // The WebView is taken to be the first child of the activity's content view.
        return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
