/*
 * Checks that both fields are filled, shows the loading dialog and sends the real-name request.
 * Each callback first closes the dialog, then either hands a message to realNameComplete or toasts
 * the server's error.
 */
package com.seldenix.component.mvp.presenter.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.mvp.view.RealNameView;
import com.seldenix.component.utils.ResourceUtil;

/**
 * Sends the real-name form to the server; success goes to realNameComplete, failure is shown and
 * the form stays.
 */
public class RealNamePresenterImpl {
    private RealNameView mView;

    public RealNamePresenterImpl(RealNameView view) {
        this.mView = view;
    }

    public void requestRealName(String idNumber, String realName) {
        if (TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(realName)) {
            // true marks the text as a resource name, so the view looks up channel_realname_empty
            // instead of showing it raw.
            mView.showToastMessage(true, "channel_realname_empty");
            return;
        }
        mView.doShowLoadingDialog();
        // doRealName takes the name first and the id number second, the reverse of this method's
        // parameters.
        UserNetwork.getInstance().doRealName(realName, idNumber, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String message) {
                mView.closeLoadingDialog();
                // An empty server message falls back to the local success string.
                mView.realNameComplete(TextUtils.isEmpty(message)
                        ? ResourceUtil.getString("channel_realname_success") : message);
            }

            @Override
            public void onFail(String message, int code) {
                mView.closeLoadingDialog();
                mView.showToastMessage(false, message);
            }
        });
    }
}
