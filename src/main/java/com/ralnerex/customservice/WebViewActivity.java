/*
 * Activity driven by Intent extras: an optional orientation number, the required page url, an app
 * id and a ServiceEntity. Without a url it finishes at once. Otherwise it builds a full-screen
 * WebView with JavaScript and DOM storage, adds appId and the entity's fields as query parameters
 * and loads the result. Back steps through the WebView history before closing the activity, and
 * onDestroy releases the WebView.
 */
package com.ralnerex.customservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the customer-service page (extra "serviceWebUrl") in a WebView, in the caller's
 * orientation; the player and role data of the ServiceEntity go along as query parameters.
 */
public class WebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The orientation arrives as text holding a screen-orientation number; text that does not
        // parse is logged and the default orientation is kept.
        String orientation = intent.getStringExtra(RalneRexService.SERVICE_ORIENTATION);
        if (!TextUtils.isEmpty(orientation)) {
            try {
                setRequestedOrientation(Integer.parseInt(orientation));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String pageUrl = intent.getStringExtra(RalneRexService.SERVICE_WEB_URL_TAG);
        if (TextUtils.isEmpty(pageUrl)) {
            // Returning after finish means no WebView is created, so mWebView stays null, and
            // onBackPressed and onDestroy check for that.
            finish();
            return;
        }

        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links of the service page stay inside this activity.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        // The entity is null when the extra is missing; then only appId is added to the url.
        ServiceEntity entity = (ServiceEntity) intent.getSerializableExtra(RalneRexService.SERVICEENTITY_TAG);
        mWebView.loadUrl(buildUrl(pageUrl, intent.getStringExtra(RalneRexService.APPID_TAG), entity));
    }

    private static String buildUrl(String pageUrl, String appId, ServiceEntity entity) {
        // buildUpon keeps the page url's path and any query it already has.
        Uri.Builder builder = Uri.parse(pageUrl).buildUpon();
        append(builder, "appId", appId);
        if (entity != null) {
            append(builder, "uid", entity.getUid());
            append(builder, "loginToken", entity.getLoginToken());
            append(builder, "c", entity.getC());
            append(builder, "sc", entity.getSc());
            append(builder, "extc", entity.getExtc());
            append(builder, "deviceId", entity.getDeviceId());
            append(builder, "imei", entity.getImei());
            append(builder, "appv", entity.getAppv());
            append(builder, "regionServer", entity.getRegionServer());
            append(builder, "charId", entity.getCharId());
            append(builder, "charName", entity.getCharName());
            append(builder, "charLevel", entity.getCharLevel());
            append(builder, "vipLevel", entity.getVipLevel());
        }
        return builder.build().toString();
    }

    /**
     * Empty values and keys the page url already has are left out.
     */
    private static void append(Uri.Builder builder, String key, String value) {
        // Building the url each time also sees the parameters added so far, so a key is added at
        // most once. For example, a page url with uid=7 keeps uid=7 even when the entity's uid is
        // 9.
        if (!TextUtils.isEmpty(value) && builder.build().getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Cleared after destroy so the null checks in onBackPressed see that there is no view
            // left to use.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
