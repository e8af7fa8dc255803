/*
 * Shows a list of received red-package records under a title bar whose back button closes the
 * view. Each onViewStart asks the inherited presenter for the record detail.
 * setRedPackageDetailData fills the list, and initDefaultInfo hides it in favour of the empty tip.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.views.TitleBar;
import com.seldenix.component.mvp.model.RedPkgDetailResult;
import com.seldenix.component.ui.ucenter.adapter.RedPackageDetailAdapter;
import com.seldenix.component.ui.ucenter.base.BaseHBViewWrapper;

import java.util.List;

public class RedPackageDetailView extends BaseHBViewWrapper {

    private ListView mListView;
    private TextView tvEmpty;
    private RedPackageDetailAdapter detailAdapter;

    public RedPackageDetailView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setTitle(getString("xf_package_get_detail"));
        titleBar.setBackClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        mListView = (ListView) findViewByName("list_view");
        tvEmpty = (TextView) findViewByName("tv_empty");
        tvEmpty.setText(getString("xf_package_get_empty"));
    }

    /**
     * Requests the records every time the view starts, after the base start logic has run.
     */
    @Override
    public void onViewStart() {
        super.onViewStart();
        mPresenter.getRecordDetail();
    }

    @Override
    public void initDefaultInfo() {
        tvEmpty.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one; the visibility of the
     * list and the empty tip is not changed here.
     */
    @Override
    public void setRedPackageDetailData(List<RedPkgDetailResult> resultList) {
        detailAdapter = new RedPackageDetailAdapter(resultList);
        mListView.setAdapter(detailAdapter);
    }

    @Override
    public String getLayoutName() {
        return "view_lisview_common";
    }
}
