/*
 * Each test talks to the ad plugin through the page bridge: send posts a call under a callback id,
 * answer reads the reply for that id, and pageCall takes the next call the native side made into
 * the page. A state of 1 means success and 0 means refusal. Video and interstitial calls work only
 * after initAd, and ad events arrive through receiveAdEvent in the order checked.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;

import com.dalrerio.mixsdk.sdk.EagleSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The page's ad calls: initAd, getSupportAd, loadAd and showAd on the ad plugin (type 14). */
public class AdTest extends GameTestBase {

    @Test
    public void initAdAndSupportedTypes() throws Exception {
        send("initAd", "i", "{}");
        JSONObject init = answer("i");
        assertEquals(1, init.getInt("state"));
        assertEquals("init ad success", init.getString("msg"));

        send("getSupportAd", "s", "{}");
        JSONObject support = answer("s");
        assertEquals(1, support.getInt("state"));
        // data is itself a JSON string, so it is parsed again before the comparison.
        assertEquals("[\"interstitial\",\"rewardVideo\"]", new JSONArray(support.getString("data")).toString());
    }

    @Test
    public void rewardVideoLoadsAndPlays() throws Exception {
        initAd();
        assertLoaded("rewardVideo", "v1");
        // showAd gets an empty callback id because its answer is never read, only the events that
        // follow.
        send("showAd", "", "{\"adType\":\"rewardVideo\",\"spaceId\":\"v1\"}");
        // A reward video reports events 1, 2 and then 4, while an interstitial reports 1 and then
        // 4.
        assertEvents("v1", 1, 2, 4);
    }

    @Test
    public void interstitialShowsAndClosesAndBannerSplashLoadAtOnce() throws Exception {
        initAd();
        assertLoaded("interstitial", "i1");
        send("showAd", "", "{\"adType\":\"interstitial\",\"spaceId\":\"i1\"}");
        assertEvents("i1", 1, 4);
        assertLoaded("banner", "b1");
        assertLoaded("splash", "s1");
    }

    @Test
    public void configuredVideoSpaceIdReplacesThePagesOne() throws Exception {
        // Put into the SDK params before initAd, this id is reported in the events in place of the
        // page's space id.
        EagleSDK.getInstance().getSDKParams().put("Video_SpaceId", "cfg-video");
        initAd();
        assertLoaded("rewardVideo", "page-video");
        send("showAd", "", "{\"adType\":\"rewardVideo\",\"spaceId\":\"page-video\"}");
        assertEvents("cfg-video", 1, 2, 4);
    }

    @Test
    public void missingAdTypeIsRefused() throws Exception {
        initAd();
        send("loadAd", "l", "{\"spaceId\":\"v1\"}");
        JSONObject answer = answer("l");
        assertEquals(0, answer.getInt("state"));
        assertEquals("spaceId or adType is empty", answer.getString("msg"));
    }

    @Test
    public void videoAndInterstitialBeforeInitAdFail() throws Exception {
        // Without initAd, both the load and the show are refused.
        send("loadAd", "l", "{\"adType\":\"rewardVideo\",\"spaceId\":\"v1\"}");
        assertEquals(0, answer("l").getInt("state"));
        send("showAd", "s", "{\"adType\":\"interstitial\",\"spaceId\":\"i1\"}");
        assertEquals(0, answer("s").getInt("state"));
    }

    private void initAd() throws Exception {
        send("initAd", "init", "{}");
        assertEquals(1, answer("init").getInt("state"));
    }

    private void assertLoaded(String adType, String spaceId) throws Exception {
        // The ad type doubles as the callback id, so each load's answer is read by its type.
        send("loadAd", adType, "{\"adType\":\"" + adType + "\",\"spaceId\":\"" + spaceId + "\"}");
        JSONObject answer = answer(adType);
        assertEquals(adType, 1, answer.getInt("state"));
        assertEquals("load ad success", answer.getString("msg"));
    }

    /** The page gets receiveAdEvent for the space with these events, in this order. */
    private void assertEvents(String spaceId, int... events) throws Exception {
        // Each expected event consumes the next receiveAdEvent call, so extra or reordered events
        // fail the check.
        for (int event : events) {
            JSONObject call = pageCall("receiveAdEvent");
            assertEquals(spaceId, call.getString("spaceId"));
            assertEquals(event, call.getInt("event"));
        }
    }
}
