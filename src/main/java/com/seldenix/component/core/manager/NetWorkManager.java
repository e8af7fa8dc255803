/*
 * Sends GET or form POST requests to the configured server through one lazily built OkHttp client
 * and turns each answer into one listener callback. Both request methods build the URL, wrap the
 * caller's extra data and enqueue. The enqueue callback then reads the body, checks the HTTP
 * status, parses the JSON envelope and posts the outcome to the main thread. Setup failures skip
 * the network but still report through deliverFailure.
 */
package com.seldenix.component.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.branefen.sdk.common.config.SDKConfig;
import com.doraemon.okhttp3.Call;
import com.doraemon.okhttp3.Callback;
import com.doraemon.okhttp3.FormBody;
import com.doraemon.okhttp3.HttpUrl;
import com.doraemon.okhttp3.OkHttpClient;
import com.doraemon.okhttp3.Request;
import com.doraemon.okhttp3.Response;
import com.doraemon.okhttp3.ResponseBody;
import com.seldenix.doraemon.okhttp.imp.OKHttpCallbackListener;
import com.seldenix.doraemon.okhttp.model.ExtensionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Requests to the XSDK server (SDKConfig.getServerUrl() + path). The server answers
 * {"code":200,"msg":"..","data":{..}}: code 200 gives onSuccess(data, msg), any other code
 * onFailure(code, msg). Callbacks run on the main thread and always get a non-null ExtensionInfo
 * holding the caller's extra data.
 */
public class NetWorkManager {

    /**
     * Only this envelope code counts as success; it is compared with the JSON code field, not the
     * HTTP status.
     */
    private static final int CODE_OK = 200;
    /** Network failure (no answer). */
    public static final int CODE_NETWORK_ERROR = -1;
    /** An answer that is not the expected JSON. */
    public static final int CODE_DATA_ERROR = -2;

    private static volatile NetWorkManager mInstance;
    /**
     * Main-looper handler through which every listener call is posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient mOkHttpClient;

    private NetWorkManager() {
    }

    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The context is not used; calling this only builds the client ahead of the first request.
     */
    public void init(Context context) {
        getClient();
    }

    /**
     * Synchronized so threads racing on the first request share one client and its dispatcher;
     * timeouts are 10 s to connect and 15 s per read or write.
     */
    private synchronized OkHttpClient getClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Cancels queued and running requests; their listeners are not called.
     */
    public void cancelAllRequest() {
        // Read under the same lock as getClient; if no client was built yet there is nothing to
        // cancel.
        OkHttpClient client;
        synchronized (this) {
            client = mOkHttpClient;
        }
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    public void doGetRequest(String path, Map<String, String> params, Object extData, OKHttpCallbackListener listener) {
        ExtensionInfo info = newInfo(extData);
        HttpUrl url = serverUrl(path);
        if (url == null) {
            deliverFailure(listener, CODE_NETWORK_ERROR, "server url not set", info);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty parameter, so params {"a": null} gives ?a=
                // rather than dropping the key; the builder does the URL encoding.
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), info, listener);
    }

    public void doPostRequest(String path, Map<String, String> params, Object extData, OKHttpCallbackListener listener) {
        ExtensionInfo info = newInfo(extData);
        HttpUrl url = serverUrl(path);
        if (url == null) {
            deliverFailure(listener, CODE_NETWORK_ERROR, "server url not set", info);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), info, listener);
    }

    private static ExtensionInfo newInfo(Object extData) {
        ExtensionInfo info = new ExtensionInfo();
        info.setExtData(extData);
        return info;
    }

    private static HttpUrl serverUrl(String path) {
        // Base and path are joined with no separator added. An empty base, or joined text that
        // HttpUrl.parse rejects, gives null, and the callers then report CODE_NETWORK_ERROR.
        String base = SDKConfig.getServerUrl();
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        return HttpUrl.parse(base + path);
    }

    private void enqueue(Request request, final ExtensionInfo info, final OKHttpCallbackListener listener) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends here; returning keeps cancelAllRequest from producing
                // error callbacks.
                if (call.isCanceled()) {
                    return;
                }
                deliverFailure(listener, CODE_NETWORK_ERROR, "网络异常，请稍后重试(" + e.getMessage() + ")", info);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody body = response.body();
                    // The body is read fully into a string before close; a missing body becomes
                    // empty text, which later fails JSON parsing.
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliverFailure(listener, CODE_NETWORK_ERROR, "网络异常，请稍后重试(" + e.getMessage() + ")", info);
                    }
                    return;
                } finally {
                    response.close();
                }
                // The HTTP status is checked only after the body is read and closed. A non-2xx
                // answer reports the HTTP status itself, for example 502 with 服务器异常(HTTP 502).
                if (!response.isSuccessful()) {
                    deliverFailure(listener, response.code(), "服务器异常(HTTP " + response.code() + ")", info);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliverFailure(listener, CODE_DATA_ERROR, "数据解析失败", info);
                    return;
                }
                // A missing code defaults to CODE_DATA_ERROR, so {"msg":"x"} fails with -2 and
                // message x; a code such as 401 with an empty msg fails with 请求失败(401).
                final int code = json.optInt("code", CODE_DATA_ERROR);
                final String msg = json.optString("msg", "");
                if (code != CODE_OK) {
                    deliverFailure(listener, code, TextUtils.isEmpty(msg) ? "请求失败(" + code + ")" : msg, info);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A success without a data object, like {"code":200}, still reaches onSuccess with
                // an empty JSONObject, so listeners never get null data.
                final JSONObject result = data == null ? new JSONObject() : data;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result, msg, info);
                    }
                });
            }
        });
    }

    private void deliverFailure(final OKHttpCallbackListener listener, final int code, final String error,
                                final ExtensionInfo info) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, error, info);
            }
        });
    }
}
