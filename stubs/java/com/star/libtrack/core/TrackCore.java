// Stand-in for com.star.libtrack.core.TrackCore (star "ladder" event tracking client): posts each
// event as JSON to <host>track, asynchronously, fire and forget.
package com.star.libtrack.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.doraemon.okhttp3.Call;
import com.doraemon.okhttp3.Callback;
import com.doraemon.okhttp3.MediaType;
import com.doraemon.okhttp3.OkHttpClient;
import com.doraemon.okhttp3.Request;
import com.doraemon.okhttp3.RequestBody;
import com.doraemon.okhttp3.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class TrackCore {

    private static final String TAG = "TrackCore";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final TrackCore INSTANCE = new TrackCore();

    private final OkHttpClient client = new OkHttpClient();
    private String sdkVersion;
    private String channel;
    private String gameId;
    private boolean debug;
    private String who;
    private String host;
    private String salt;
    private String page;

    public static TrackCore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String sdkVersion, String channel, String gameId, boolean debug,
                                  String who, String host, String salt) {
        this.sdkVersion = sdkVersion;
        this.channel = channel;
        this.gameId = gameId;
        this.debug = debug;
        this.who = who;
        this.host = host;
        this.salt = salt;
    }

    /**
     * Events name the game's main page from now on.
     */
    public synchronized void initPageTrack(Activity activity) {
        page = activity.getClass().getName();
    }

    /**
     * Sends the event with its properties; dropped (logged) before init.
     */
    public void track(int eventId, Map<String, Object> props) {
        final String url;
        JSONObject body = new JSONObject();
        synchronized (this) {
            if (host == null) {
                Log.w(TAG, "not initialised, event " + eventId + " dropped");
                return;
            }
            url = host + "track";
            try {
                body.put("event", eventId);
                body.put("game_id", gameId);
                body.put("channel", channel);
                body.put("who", who);
                body.put("sdk_version", sdkVersion);
                body.put("page", page);
                body.put("props", new JSONObject(props == null ? new HashMap<String, Object>() : props));
                body.put("sign", md5(who + eventId + salt));
            } catch (Exception e) {
                Log.e(TAG, "event " + eventId + " not built", e);
                return;
            }
        }
        if (debug) {
            Log.d(TAG, "track " + body);
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "track failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
