/*
 * Fetches the official account's data through BindWechatPresenterImpl each time onViewStart runs.
 * The presenter drives the page through the WechatView callbacks: the loading dialog, toasts and
 * showDataInfo, which fills three labels. initView must run before onViewStart, because it creates
 * the presenter and finds the labels.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;
import com.seldenix.component.mvp.presenter.impl.BindWechatPresenterImpl;
import com.seldenix.component.mvp.view.WechatView;
import com.seldenix.component.utils.ResourceUtil;

/**
 * Binding through the WeChat official account: shows the account's name and WeChat id and the
 * code the user sends to it. The data is loaded each time the page is shown.
 */
public class WechatBindView extends IViewWrapper implements WechatView {

    private TextView tvAppName, tvAppCode, tvBindCode;
    /**
     * Created with this page as its view, so its results come back through the WechatView methods
     * below.
     */
    private BindWechatPresenterImpl mPresenter;
    private LoadingDialog mLoadingDialog;

    public WechatBindView(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "ucenter_wechat";
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setTitle(getString("ucenter_wechat_title"));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAppName = (TextView) findViewByName("tv_app_name");
        tvAppCode = (TextView) findViewByName("tv_app_code");
        tvBindCode = (TextView) findViewByName("tv_bind_code");
        mPresenter = new BindWechatPresenterImpl(this);
    }

    @Override
    public void onViewStart() {
        super.onViewStart();
        // Runs every time the page is shown, not only the first time, so the labels show current
        // data.
        mPresenter.getBindWechatInfo();
    }

    /**
     * (official account name, its WeChat id, bind code).
     */
    @Override
    public void showDataInfo(String appName, String appCode, String bindCode) {
        // Each value is inserted into its own format string resource, so the label text carries a
        // caption around the value.
        tvAppName.setText(ResourceUtil.getStringContainFormat("ucenter_wechat_app_name", appName));
        tvAppCode.setText(ResourceUtil.getStringContainFormat("ucenter_wechat_app_code", appCode));
        tvBindCode.setText(ResourceUtil.getStringContainFormat("ucenter_wechat_bind_code", bindCode));
    }

    @Override
    public void showToastMessage(boolean isMsgRes, String msg) {
        // When isMsgRes is true, msg is the name of a string resource and is resolved first. An
        // empty msg is passed to showToast unchanged.
        if (isMsgRes && !CheckUtil.isEmpty(msg)) {
            msg = getString(msg);
        }
        showToast(msg);
    }

    @Override
    public void doShowLoadingDialog() {
        mLoadingDialog = showLoading(null);
    }

    @Override
    public void closeLoadingDialog() {
        // Does nothing if no dialog has been shown yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
