/*
 * Base for red-package screens. The constructor creates a RedPackagePresenterImpl with this
 * wrapper as its view, so the presenter exists before any subclass constructor body runs. The
 * RedPkgView data callbacks are empty here, while the toast and loading-dialog callbacks are
 * shared by all subclasses.
 */
package com.seldenix.component.ui.ucenter.base;

import android.content.Context;

import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.view.IViewWrapper;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.mvp.model.RedPkgDetailResult;
import com.seldenix.component.mvp.model.RedPkgTaskResult;
import com.seldenix.component.mvp.presenter.impl.RedPackagePresenterImpl;
import com.seldenix.component.mvp.view.RedPkgView;

import java.util.List;

public abstract class BaseHBViewWrapper extends IViewWrapper implements RedPkgView {

    private LoadingDialog mLoadingDialog;
    protected RedPackagePresenterImpl mPresenter;

    public BaseHBViewWrapper(Context context) {
        super(context);
        mPresenter = new RedPackagePresenterImpl(this);
    }

    @Override
    public void initDefaultInfo() {

    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo, String bonusSum) { }

    @Override
    public void setPageData(List<RedPkgTaskResult> pageTitleList) { }

    @Override
    public void setRedPackageDetailData(List<RedPkgDetailResult> detail) { }

    @Override
    public void setActivityRulesInfo(String info) { }

    @Override
    public void showToastMessage(boolean isMsgRes, String message) {
        // When isMsgRes is set, a non-empty message is treated as a resource name and resolved
        // before showing.
        if (isMsgRes && !CheckUtil.isEmpty(message)) {
            message = getString(message);
        }
        showToast(message);
    }

    @Override
    public void doShowLoadingDialog() {
        // Only the latest dialog is kept, so closeLoadingDialog dismisses the most recently shown
        // one.
        mLoadingDialog = showLoading(null);
    }

    @Override
    public void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
