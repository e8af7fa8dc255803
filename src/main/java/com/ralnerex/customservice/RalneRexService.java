/*
 * Opens a customer service web page through a single shared instance. init checks its arguments,
 * keeps the context weakly along with the entity and host, then runs GetH5UrlTask. That task asks
 * the status endpoint for a page URL and tells the listener whether the reply was usable. When a
 * URL comes back and the context still exists, onPostExecute adds device data to the shared entity
 * and starts WebViewActivity with the entity, app id, URL and orientation as extras. The static
 * host and the instance's context and entity are the state shared between init and the task.
 */
package com.ralnerex.customservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ralnerex.customservice.utils.HttpManager;
import com.ralnerex.customservice.utils.device.DeviceUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class RalneRexService {
    private static RalneRexService mRalneRexService = null;
    private ServiceEntity mEntity = null;
    /**
     * Held weakly so the service does not keep the Activity alive; onPostExecute checks for null
     * before using it.
     */
    private WeakReference<Context> mContext = null;
    private String appId;

    private RalneRexService() {
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static RalneRexService getInstance() {
        if (mRalneRexService == null) {
            mRalneRexService = new RalneRexService();
        }

        return mRalneRexService;
    }

    /**
     * Intent extra keys written in onPostExecute for WebViewActivity.
     */
    public static String SERVICEENTITY_TAG = "ServiceEntity";
    public static String APPID_TAG = "APPID";
    public static String SERVICE_WEB_URL_TAG = "serviceWebUrl";
    public static String SERVICE_ORIENTATION = "serviceOrientation";

    /**
     * Default host, replaced by the serviceHost passed to init.
     */
    private static String host = "http://192.168.20.253:9090";
    private static final String path = "/api/common/getStatus?appId=";
    private static final int START_SERVICE_WEB = 0x01;

    /**
     * The checks run in order: null context, non-Activity context, null entity, empty app id. The
     * first failure is reported to the listener when one is given, and the method returns with no
     * state changed.
     */
    public void init(Context context, String serviceAppId, String serviceHost, ServiceEntity entity, OnServiceInitListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onFailure("the context not allows be null...");
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onFailure("the context not instance of activity");
            }
            return;
        }

        if (entity == null) {
            if (listener != null) {
                listener.onFailure("the ServiceEntity not allows be null...");
            }
            return;
        }

        if (TextUtils.isEmpty(serviceAppId)) {
            if (listener != null) {
                listener.onFailure("the serviceAppId not allows be null...");
            }
            return;
        }

        this.mContext = new WeakReference<>(context);
        mEntity = entity;
        host = serviceHost;

        startGetH5UrlTask(serviceAppId, listener);
    }

    private void startGetH5UrlTask(String serviceAppId, OnServiceInitListener listener) {
        GetH5UrlTask task = new GetH5UrlTask(host, serviceAppId, listener);
        // From API 11 the task runs on the shared thread pool; older versions use execute.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    class GetH5UrlTask extends AsyncTask<Void, Void, String> {

        private String url = "";
        private String appId;
        private OnServiceInitListener listener = null;
        private String pageUrl = "";

        public GetH5UrlTask(String host, String appId, OnServiceInitListener listener) {
            this.listener = listener;
            this.appId = appId;
            this.url = host + path;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            HttpManager.get(url + appId, null, new HttpManager.OnHttpCallBackListener() {

                @Override
                public void onSuccess(int requestId, JSONObject jsonResult) {
                    // optInt gives 0 when statusCode is absent, which takes the failure branch.
                    int status = jsonResult.optInt("statusCode");
                    // Any statusCode other than 200 is reported as a failure.
                    if (status == 200) {
                        JSONObject data = jsonResult.optJSONObject("data");
                        if (data != null) {
                            // optString gives an empty string when pageUrl is absent. onSuccess
                            // still fires in that case, but onPostExecute then opens nothing.
                            pageUrl = data.optString("pageUrl");
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure("parse json object error.");
                            }
                        }
                    } else if (listener != null) {
                        // For example, status 500 with msg "busy" yields "statusCode 500 busy".
                        listener.onFailure("statusCode " + status + " " + jsonResult.optString("msg"));
                    }
                }

                @Override
                public void onFailure(int requestId, String errorMsg) {
                    if (listener != null) {
                        listener.onFailure(errorMsg);
                    }
                }
            });
            // This value is passed to onPostExecute as result; it starts as an empty string.
            return pageUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The web activity is opened only when a page URL came back and the caller still exists.
            Context context = mContext.get();
            if (!TextUtils.isEmpty(result) && context != null) {

                mEntity.setImei(DeviceUtils.getImei(context));
                mEntity.setAppv(DeviceUtils.getGameVersion(context));

                // Portrait is the fallback. For an Activity its requested orientation is used, and
                // the value is sent as a decimal string.
                int ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (context instanceof Activity) {
                    ori = ((Activity) context).getRequestedOrientation();
                }
                Intent intent = new Intent();
                intent.putExtra(SERVICEENTITY_TAG, mEntity);
                intent.putExtra(APPID_TAG, appId);
                intent.putExtra(SERVICE_WEB_URL_TAG, result);
                intent.putExtra(SERVICE_ORIENTATION, ori + "");
                intent.setClass(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Receives the outcome of the page URL request, with a readable message on failure.
     */
    public interface OnServiceInitListener {
        void onSuccess();

        void onFailure(String detailMessage);
    }

}
