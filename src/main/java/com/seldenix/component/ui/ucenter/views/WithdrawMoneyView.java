/*
 * Shows a withdrawal screen where the user picks an amount from a grid and confirms it. initView
 * wires the title bar's back action, the views and the presenter. Each onViewStart asks the
 * presenter for settings, and the presenter returns the amount list and tip text through
 * setupInfo. Clicking a grid item enables the confirm button, and confirming sends the selected
 * amount to the presenter. The adapter exists only after the first setupInfo call.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;
import com.seldenix.component.mvp.presenter.impl.WithdrawPresenterImpl;
import com.seldenix.component.mvp.view.WithdrawView;
import com.seldenix.component.ui.ucenter.adapter.WithdrawMoneyAdapter;
import com.seldenix.component.ui.ucenter.bean.DuiHuanMoneyBean;
import com.seldenix.doraemon.utils.StringDesignUtil;
import com.seldenix.doraemon.widget.LabelGridView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawMoneyView extends IViewWrapper implements WithdrawView {

    private LabelGridView mGridView;
    private Button btnConfirm;
    private TextView tvTipInfo;
    private List<DuiHuanMoneyBean> mDataList;
    private WithdrawMoneyAdapter mAdapter;
    private WithdrawPresenterImpl mPresenter;
    private LoadingDialog mLoadingDialog;

    public WithdrawMoneyView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setTitle(getString("xf_dui_huan_money_title"));
        titleBar.setBackClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        mGridView = (LabelGridView) findViewByName("grid_view");
        tvTipInfo = (TextView) findViewByName("tv_tip_info");
        btnConfirm = (Button) findViewByName("btn_confirm");
        mPresenter = new WithdrawPresenterImpl(this);

        // Landscape uses three columns; otherwise the grid keeps the column count from its layout.
        if (SDKConfig.getIsLandscape()) {
            mGridView.setNumColumns(3);
        }


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the click returns without sending a withdrawal request.
                DuiHuanMoneyBean selectItem = mAdapter.getSelectItem();
                if (selectItem == null) {
                    return;
                }

                // 执行申请提款
                mPresenter.doWithdraw(selectItem.getMoney());
            }
        });
    }

    @Override
    public void onViewStart() {
        super.onViewStart();
        // Runs on every start, so the amounts and tips reload each time the view is shown.
        mPresenter.doInitSettings();
    }

    @Override
    public String getLayoutName() {
        return "view_duihuan_money";
    }


    @Override
    public void showToastMessage(boolean fromRes, String message) {
        if (fromRes && !CheckUtil.isEmpty(message)) message = getString(message);
        showToast(message);
    }

    @Override
    public void doShowLoadingDialog() {
        mLoadingDialog = showLoading(null);
    }

    @Override
    public void closeLoadingDialog() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }


    @Override
    public void setupInfo(List<DuiHuanMoneyBean> withDrawList, String tips) {

        // The adapter and its backing list are created once. Later calls reuse both, so the grid
        // keeps the same adapter.
        if (null == mAdapter) {
            mDataList = new ArrayList<>();

            mAdapter = new WithdrawMoneyAdapter(mDataList, new WithdrawMoneyAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, DuiHuanMoneyBean bean) {
                    // Confirm is enabled by the first item click and is never disabled again here.
                    if (!btnConfirm.isEnabled()) btnConfirm.setEnabled(true);
                }
            });
            mGridView.setAdapter(mAdapter);

        }

        // The contents are replaced in place because the adapter holds the mDataList reference.
        // Assigning a new list would leave the grid showing stale items.
        mDataList.clear();
        mDataList.addAll(withDrawList);
        mAdapter.notifyDataSetChanged();
        String tip = "温馨提示：";
        // The prefix is prepended to the tips and also passed as the span target with the color
        // value, so only the label part gets that styling.
        Spanned infoMessage = StringDesignUtil.getSpanned(tip + tips, tip, "#E70614", true);
        tvTipInfo.setText(infoMessage);

    }

    @Override
    public void onFinish() {
        // Lets the presenter close the screen, for example after a withdrawal finishes.
        finish();
    }
}
