/*
 * Shows a blocking loading dialog and hides the WebView on "showLoading", then dismisses the
 * dialog and shows the WebView again on "closeLoading". The dialog is created once and reused, and
 * neither action replies to JS.
 */
package com.dalrerio.mixsdk.sdk.web;

import android.view.View;

import com.dalrerio.mixsdk.sdk.dialog.LoadingDialog;
import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewPlugin;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewWrapper;

import org.json.JSONObject;

public class LoadingPlugin extends BridgeWebViewPlugin {
    private LoadingDialog mLoadingDialog;

    public LoadingPlugin(BridgeWebViewWrapper webviewWrapper) {
        super(webviewWrapper);
    }

    @Override
    public String[] getName() {
        return new String[]{"showLoading", "closeLoading"};
    }

    @Override
    public void onHandle(String type, JSONObject param, CallBackFunction callBackFunction) {
        super.onHandle(type, param, callBackFunction);
        switch (type) {
            case "showLoading":
                // Created lazily on the first show and kept for reuse. It cannot be dismissed by
                // back or outside touches, only by "closeLoading".
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(getActivity());
                    mLoadingDialog.setCancelable(false);
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                }
                // Showing on a finishing activity is skipped, but the WebView is still hidden.
                if (!getActivity().isFinishing()) {
                    mLoadingDialog.show();
                }

                // INVISIBLE keeps the WebView's layout space while it is hidden, and the
                // visibility check skips redundant updates.
                if (webviewWrapper.getWebView() != null && webviewWrapper.getWebView().getVisibility() != View.INVISIBLE) {
                    webviewWrapper.getWebView().setVisibility(View.INVISIBLE);
                }
                break;
            case "closeLoading":
                // A close without an earlier show only restores the WebView's visibility.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (webviewWrapper.getWebView() != null && webviewWrapper.getWebView().getVisibility() != View.VISIBLE) {
                    webviewWrapper.getWebView().setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
