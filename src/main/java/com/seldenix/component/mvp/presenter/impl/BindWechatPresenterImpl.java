package com.seldenix.component.mvp.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.mvp.presenter.BindWechatPresenter;
import com.seldenix.component.mvp.view.WechatView;

/**
 * Fetches WeChat binding data from UserNetwork and passes three values to the WechatView, with a
 * loading dialog that either callback closes.
 */
public class BindWechatPresenterImpl implements BindWechatPresenter {
    private WechatView mView;
    public BindWechatPresenterImpl(WechatView view) {
        this.mView = view;
    }

    @Override
    public void getBindWechatInfo() {
        mView.doShowLoadingDialog();
        UserNetwork.getInstance().doGetBindWeChatInfo(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String msg) {
                mView.closeLoadingDialog();
                String gzhName = json.getString("app_name");
                String gzhCode = json.getString("app_code");
                String bindCode = json.getString("bind_code");
                // showDataInfo runs only when CheckUtil.checkTextEmpty returns false for the three
                // values. Otherwise the view gets no data and no message.
                if (!CheckUtil.checkTextEmpty(gzhName,gzhCode,bindCode)) {
                    mView.showDataInfo(gzhName,gzhCode,bindCode);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                mView.closeLoadingDialog();
                // The false flag means the server text is shown as is.
                mView.showToastMessage(false, msg);
            }
        });
    }

}
