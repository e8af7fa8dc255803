package com.ralnerex.customservice.utils;

import com.doraemon.okhttp3.HttpUrl;
import com.doraemon.okhttp3.OkHttpClient;
import com.doraemon.okhttp3.Request;
import com.doraemon.okhttp3.Response;
import com.doraemon.okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Blocking HTTP helper of the customer-service client: the listener runs on the calling thread
 * before get returns, so it must not be called on the main thread.
 */
public class HttpManager {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final AtomicInteger REQUEST_ID = new AtomicInteger();

    public interface OnHttpCallBackListener {
        void onSuccess(int requestId, JSONObject jsonResult);

        void onFailure(int requestId, String errorMsg);
    }

    /**
     * GET of url; params are not sent (the one caller passes null). The answer must be a JSON object.
     */
    public static void get(String url, Map<String, String> params, OnHttpCallBackListener listener) {
        int requestId = REQUEST_ID.incrementAndGet();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.onFailure(requestId, "invalid url: " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        JSONObject result;
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                listener.onFailure(requestId, "HTTP " + response.code() + " " + response.message());
                return;
            }
            ResponseBody body = response.body();
            result = new JSONObject(body == null ? "" : body.string());
        } catch (IOException | JSONException e) {
            listener.onFailure(requestId, e.toString());
            return;
        }
        listener.onSuccess(requestId, result);
    }
}
