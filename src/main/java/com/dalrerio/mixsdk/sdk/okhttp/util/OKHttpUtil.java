/*
 * Shared singleton holding one OkHttpClient with a 10-second connect timeout and 15-second read
 * and write timeouts. doGetAsyncRequestWithTag builds a GET request, enqueues it, and posts every
 * outcome to the main looper, so listener code always runs on the UI thread. A malformed url gives
 * onFailure without callback or call. A network error, or a body read that fails, gives onFailure
 * with the call so it can be resent. An HTTP error status or an unparsable body gives onFailure
 * with a null call. Otherwise onSuccess receives the parsed JSON and the request tag.
 */
package com.dalrerio.mixsdk.sdk.okhttp.util;

import android.os.Handler;
import android.os.Looper;

import com.dalrerio.mixsdk.sdk.okhttp.imp.CallBackListener;
import com.dalrerio.mixsdk.sdk.okhttp.model.ExtensionInfo;
import com.doraemon.okhttp3.Call;
import com.doraemon.okhttp3.Callback;
import com.doraemon.okhttp3.OkHttpClient;
import com.doraemon.okhttp3.Request;
import com.doraemon.okhttp3.Response;
import com.doraemon.okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous GET requests of the platform layer; results are parsed as JSON and delivered on the
 * main thread.
 */
public class OKHttpUtil {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile OKHttpUtil mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so posts from OkHttp's worker threads run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OKHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OKHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (OKHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OKHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * GET of a full url (query included); the tag becomes the request tag, so a failed call can be
     * matched and resent with the same callback.
     */
    public void doGetAsyncRequestWithTag(String url, ExtensionInfo tag, final CallBackListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // url. The failure is still posted rather than reported directly, so the listener
            // always runs later, on the main thread.
            request = new Request.Builder().url(url).tag(tag).get().build();
        } catch (IllegalArgumentException e) {
            final String error = e.toString();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(null, null, error);
                }
            });
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Inside the Runnable, this would be the Runnable itself, so the Callback is
                // captured first.
                final Callback self = this;
                final String error = e.toString();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(self, call, error);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final Callback self = this;
                String error = null;
                Call resend = null;
                JSONObject json = null;
                try {
                    ResponseBody body = response.body();
                    // The whole body is read even for error statuses, and a null body is treated
                    // as empty text.
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        // The body is ignored here; the error text looks like "HTTP 404 Not
                        // Found", and no resend call is offered.
                        error = "HTTP " + response.code() + " " + response.message();
                    } else {
                        // An empty body, or a JSON array instead of an object, throws
                        // JSONException and is reported as a failure.
                        json = new JSONObject(text);
                    }
                } catch (IOException e) {
                    // A body read that timed out can be resent like a failed call.
                    error = e.toString();
                    resend = call;
                } catch (JSONException e) {
                    // resend stays null, so a body that won't parse is not offered for resending.
                    error = e.toString();
                } finally {
                    // Closing in finally releases the connection on every path, including
                    // failures.
                    response.close();
                }
                final JSONObject result = json;
                final String failure = error;
                final Call reCall = resend;
                // This is the ExtensionInfo passed as tag, delivered to onSuccess as param.
                final Object param = call.request().tag();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onFailure(self, reCall, failure);
                        } else {
                            listener.onSuccess(result, param);
                        }
                    }
                });
            }
        });
    }
}
