/*
 * Shows an account list screen for sharing and invite rewards, with all data and requests going
 * through a presenter. initView creates the presenter, fills the list from it, and sends item
 * clicks by type: opening the share or rules view from cached share content, submitting an invite
 * code, or claiming a bonus. Each onViewStart scrolls to the top and asks the presenter to preload
 * share content, which comes back through setShareContent. The remaining overrides are presenter
 * callbacks for toasts, the loading dialog and list refreshes. Callbacks that touch politeAdapter
 * or the presenter assume initView has already run.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.widget.ListView;

import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.view.IViewWrapper;
import com.seldenix.component.mvp.model.ShareContentResult;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.mvp.presenter.impl.SharePolitePresenterImpl;
import com.seldenix.component.mvp.view.PoliteView;
import com.seldenix.component.ui.ucenter.adapter.UCenterSharePoliteAdapter;
import com.seldenix.component.ui.ucenter.bean.SharePoliteClickType;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;
import com.seldenix.component.utils.ResourceUtil;

import java.util.List;

public class SharePoliteView extends IViewWrapper implements PoliteView {

    private ListView mListView;
    private UCenterSharePoliteAdapter politeAdapter;
    private SharePolitePresenterImpl mPresenter;
    /**
     * Stays null until the presenter calls setShareContent, so the share and rules clicks check it
     * and show a toast instead of opening a view.
     */
    private ShareContentResult mShareContent;
    private LoadingDialog mLoadingDialog;
    /**
     * Set from the presenter and handed to the adapter in initView. Later calls return this same
     * reference as long as it is non-empty.
     */
    private List<UCenterInflaterInfoBean> mList;

    public SharePoliteView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Presenter must exist before initInfoListData runs, since that method asks it for the
        // initial list.
        mPresenter = new SharePolitePresenterImpl(this);
        mListView = (ListView) findViewByName("list_view");

        politeAdapter = new UCenterSharePoliteAdapter(initInfoListData());
        politeAdapter.setOnItemClickListener(new UCenterSharePoliteAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int clickType, Object... args) {
                // Click types come from SharePoliteClickType, and args carry per-type data.
                // Unknown types are ignored.
                switch (clickType) {
                    case SharePoliteClickType.OPEN_SHARE_VIEW:
                        if (mShareContent == null) {
                            ToastUtil.showToast(getActivity(), getString("xf_share_load_fail"));
                            return;
                        }
                        startView(new ShareCodeView(getContext(), mShareContent.getInvite_code(),
                                mShareContent.getShare_link(), mShareContent.getShare_content()));

                        break;

                    case SharePoliteClickType.OPEN_ACTIVITY_RULE:

                        // The rules page needs loaded content and a non-empty rules value. Either
                        // missing shows the empty tip.
                        if (mShareContent == null || CheckUtils.isNullOrEmpty(mShareContent.getShare_activity_rules())) {
                            String tip = getString("xf_empty_tip");
                            showToast(tip);
                            return;
                        }

                        startView(new IMWebView(getContext(),
                                getString("xf_activity_rule"), false,
                                mShareContent.getShare_activity_rules()));

                        break;
                    case SharePoliteClickType.SUBMIT_INVITE_CODE:

                        // The entered code is expected as the first argument, cast to String. A
                        // missing, null or empty value prompts for a code and sends no request.
                        if (args == null || args.length == 0
                                || args[0] == null || CheckUtils.isNullOrEmpty((String) args[0])) {
                            ToastUtil.showToast(getActivity(), getString("xf_input_invitation_code"));
                            return;
                        }

                        mPresenter.submitInviteCode((String)args[0]);

                        break;

                    case SharePoliteClickType.RECEIVER_RED_PACKAGE://领取

                        // Only a TaskBonusResult first argument is claimed. Any other argument
                        // ends the click with no feedback.
                        if (args != null && args.length > 0 && args[0] instanceof TaskBonusResult) {
                            TaskBonusResult data = (TaskBonusResult) args[0];
                            mPresenter.doReceiverBonus(data);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        mListView.setAdapter(politeAdapter);
    }

    private List<UCenterInflaterInfoBean> initInfoListData() {

        // The list is fetched again only when it is null or empty. If the presenter returns an
        // empty list, the next call, for example from getInflaterListInfo, asks it again.
        if (mList == null || mList.size() == 0) {
            mList = mPresenter.initViewData();
        }

        return mList;
    }


    @Override
    public String getLayoutName() {
        return "view_account_info_new";
    }

    @Override
    public void onViewStart() {
        super.onViewStart();
        updateUserInfo();
    }

    /**
     * 刷新视图
     */
    private void updateUserInfo() {
        // Makes sure the list is loaded before scrolling. The share content that the share and
        // rules clicks depend on is requested on each start.
        initInfoListData();
        if (mListView != null) {
            mListView.setSelection(0);
        }
        mPresenter.preloadedShareContent();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showToastMessage(boolean fromRes, String message) {
        // With fromRes true, the message is a string resource name resolved through getString. An
        // empty message is shown unchanged.
        if (fromRes && !CheckUtil.isEmpty(message)) message = getString(message);
        showToast(message);
    }

    @Override
    public void doShowLoadingDialog() {
        // The handle is kept so closeLoadingDialog can dismiss it. A second call replaces the
        // reference to the first dialog.
        mLoadingDialog = showLoading(null);
    }

    @Override
    public void closeLoadingDialog() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    @Override
    public void setShareContent(ShareContentResult shareContent) {
        this.mShareContent = shareContent;
    }

    @Override
    public void setEmptyView() {
        // The empty state of the list is handled by the presenter, not by this view.
        mPresenter.setListEmptyStatus();
    }

    @Override
    public List<UCenterInflaterInfoBean> getInflaterListInfo() {
        // Routed through initInfoListData, so the presenter can read the list before or after it
        // is loaded.
        return initInfoListData();
    }

    @Override
    public void notifyDataSetChanged() {
        // politeAdapter exists only after initView.
        politeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTaskBonusListData(List<TaskBonusResult> list) {
        mPresenter.setTaskBonusListData(list);
    }

    @Override
    public List<TaskBonusResult> getTaskBonusListData() {
        return mPresenter.getTaskBonusListData();
    }

    @Override
    public void showReceiverSuccess(float money) {
        // The claimed amount is formatted into the xf_receiver_tip string.
        showToast(ResourceUtil.getStringContainFormat("xf_receiver_tip", money));
    }
}
