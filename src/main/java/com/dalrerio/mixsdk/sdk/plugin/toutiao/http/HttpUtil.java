/*
 * Builds GET requests from a parameter map and runs them through the shared OKHttpUtil client,
 * passing the JSON result or an error string to a HttpResultListener. A request can carry a retry
 * budget in an ExtensionInfo tag. On a timeout or connection failure the failed request is
 * re-enqueued with the same callback until the budget runs out, and only then is the listener told
 * of the failure.
 */
package com.dalrerio.mixsdk.sdk.plugin.toutiao.http;

import android.text.TextUtils;
import android.util.Log;

import com.doraemon.okhttp3.Call;
import com.doraemon.okhttp3.Callback;
import com.dalrerio.mixsdk.sdk.okhttp.imp.CallBackListener;
import com.dalrerio.mixsdk.sdk.okhttp.model.ExtensionInfo;
import com.dalrerio.mixsdk.sdk.okhttp.util.OKHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络访问接口类
 */
public class HttpUtil {

    /**
     * 用于SDK和服务器通讯的基类,get请求参数和值之间的分隔符
     */
    private final static String NAME_VALUE_SEPARATOR = "=";
    /**
     * 用于SDK和服务器通讯的基类,get请求参数和参数之间的分隔符
     */
    private final static String PARAMETER_SEPARATOR = "&";


    public interface HttpResultListener {
        void onSuccess(JSONObject result);
        void onFailed(String msg);
    }


    /**
     * Sends with a retry budget of 0, so a timeout is reported at once.
     */
    public static void doGetAsyncRequest(final String url,HashMap<String, String> paramsMap, final HttpResultListener listener) {
       doGetAsyncRequestWithRevert(url, paramsMap, 0, listener);
    }

    public static void doGetAsyncRequestWithRevert(final String url,HashMap<String, String> paramsMap, final int revert, final HttpResultListener listener) {
        String paramsStr = "";
        try {
            paramsStr = urlParamsFormat(paramsMap, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty map, or an encoding failure that leaves paramsStr empty, fails straight away
        // without any network call.
        if (TextUtils.isEmpty(paramsStr)) {
            listener.onFailed("Error:param is empty");
        } else {
            final ExtensionInfo info = new ExtensionInfo();
            // The tag records the base url without the query, which the failure path compares
            // against to confirm the retry belongs to this request.
            info.setUrlTag(url);
            info.setExtData(revert);
            OKHttpUtil.getInstance().doGetAsyncRequestWithTag(url + "?" + paramsStr, info,new CallBackListener() {
                @Override
                public void onSuccess(JSONObject result, Object param) {
                    Log.w("EagleSDK_Plugin", "onSuccess result:" + result.toString());
                    listener.onSuccess(result); }

                @Override
                public void onFailure(Callback callback, Call reCall, String error) {
                    //判断异常类型来重发
                    if (reCall != null) {
                        // Retries happen only for socket timeouts and connection errors, judged by
                        // the exception class name in the error text; other errors go straight to
                        // the listener.
                        if (error.contains("java.net.SocketTimeoutException") || error.contains("java.net.ConnectException")) {
                            try {
                                Object tag = reCall.request().tag();
                                if (tag instanceof ExtensionInfo) {
                                    ExtensionInfo info = (ExtensionInfo) tag;
                                    if (url.equals(info.getUrlTag())) {
                                        Object extData = info.getExtData();
                                        if (extData instanceof Integer) {
                                            int remaining = (int) extData;
                                            // The remaining count is decremented in place on the
                                            // tag object before resending. For example, a budget
                                            // of 2 becomes 1 on the first timeout and the request
                                            // goes out again, while a budget of 0 falls through to
                                            // onFailed.
                                            if (remaining > 0) {
                                                remaining--;
                                                info.setExtData(remaining);
                                                OKHttpUtil.getInstance().getOkHttpClient()
                                                        .newCall(reCall.request().newBuilder().build()).enqueue(callback);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    }
                    Log.e("EagleSDK_Plugin", "onFailure:" + error);
                    listener.onFailed(error);
                }
            });
        }
    }

    /**
     * 用于SDK和服务器通讯的基类,将参数转换为urlencode字符串
     *
     * @param parameters 参数map
     * @param encode     默认编码是UTF-8
     * @return urlencode字符串
     */
    public static String urlParamsFormat(final Map<String, String> parameters, String encode)
            throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();

        // Pairs are joined in the map's iteration order, so a HashMap gives no fixed order; null
        // values become empty, and for example {a="1 2"} yields "a=1+2".
        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            if (value == null) {
                value = "";
            }
            String encodedKey = URLEncoder.encode(key, encode);
            String encodedValue = URLEncoder.encode(value, encode);

            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }

            result.append(encodedKey).append(NAME_VALUE_SEPARATOR).append(encodedValue);
        }
        return result.toString();
    }
}
