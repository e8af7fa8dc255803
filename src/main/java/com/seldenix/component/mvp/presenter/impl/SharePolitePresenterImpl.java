/*
 * Drives the share-with-gift page by reusing RedPackagePresenterImpl through its TaskBonusView
 * constructor, so the inherited getTaskBonusData reports to this PoliteView. The page builds its
 * section beans, preloads the share content and then loads type-3 task bonuses, and binds invite
 * codes with tracking event 8227. The task list is stored on the first GIFT_LIST section of the
 * view's inflater list: setTaskBonusListData and setListEmptyStatus write it there and notify the
 * view, and getTaskBonusListData reads it back.
 */
package com.seldenix.component.mvp.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.JsonUtil;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.core.api.SDKEventPost;
import com.seldenix.component.mvp.model.ShareContentResult;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.mvp.presenter.SharePolitePresenter;
import com.seldenix.component.mvp.view.PoliteView;
import com.seldenix.component.ui.ucenter.bean.SharePoliteInflaterType;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SharePolitePresenterImpl extends RedPackagePresenterImpl implements SharePolitePresenter {

    /**
     * This is the same object the superclass holds as its bonus view, kept here under the wider
     * PoliteView type.
     */
    private PoliteView mView;

    public SharePolitePresenterImpl(PoliteView bonusView) {
        super(bonusView);
        this.mView = bonusView;
    }

    @Override
    public List<UCenterInflaterInfoBean> initViewData() {
        List<UCenterInflaterInfoBean> beanList = new ArrayList<>();
        // The invitation-code section is added first only when the share mode type is 2, giving
        // [code, gift]; otherwise the list holds just the gift section.
        if (SDKConfig.getShareModeType() ==  2){
            UCenterInflaterInfoBean codeBean = new UCenterInflaterInfoBean();
            codeBean.setTitle("xf_share_code_title");
            codeBean.setRightImageName("ic_info");
            codeBean.setLeftImageName("ic_in_code");
            codeBean.setInflaterType(SharePoliteInflaterType.INVITATION_CODE);
            beanList.add(codeBean);
        }
        UCenterInflaterInfoBean listBean = new UCenterInflaterInfoBean();
        listBean.setTitle("xf_share_with_gift");
        listBean.setLeftImageName("ic_gift");
        listBean.setRightTitle("xf_activity_rule");
        listBean.setInflaterType(SharePoliteInflaterType.GIFT_LIST);
        beanList.add(listBean);
        return beanList;
    }

    @Override
    public void preloadedShareContent() {
        UserNetwork.getInstance().doGetShareContent(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                // A parse that yields null skips the share content, but the task list is still
                // requested.
                ShareContentResult result = JsonUtil.parseObject(succ.toJSONString(), ShareContentResult.class);
                if (result != null) {
                    mView.setShareContent(result);
                }
                // The task list loads only after share content succeeds; on failure neither loads
                // and no message is shown.
                getTaskBonusData(3);
            }

            @Override
            public void onFail(String message, int code) {
            }
        });
    }

    @Override
    public void submitInviteCode(String inviteCode) {
        mView.doShowLoadingDialog();
        UserNetwork.getInstance().doBindInviteCodeBind(inviteCode, new com.seldenix.component.core.api.GameSDKListener() {
            @Override
            public void onSuccess(JSONObject dataJson, String message, Object... args) {
                // Tracking needs the first extra arg to be a String; success sends "" and 1,
                // failure sends the message and 0, and both show the server message.
                if (args != null && args[0] != null && args[0] instanceof String) {
                    SDKEventPost.postTrack(8227, (String)args[0], "", 1);
                }
                mView.closeLoadingDialog();
                mView.showToastMessage(false, message);
            }

            @Override
            public void onFail(String message, int code, Object... args) {
                if (args != null && args[0] != null && args[0] instanceof String) {
                    SDKEventPost.postTrack(8227, (String)args[0], message, 0);
                }
                mView.closeLoadingDialog();
                mView.showToastMessage(false, message);
            }
        });
    }

    @Override
    public void setListEmptyStatus() {
        // The first GIFT_LIST section's list is set to null; the view is notified even when no
        // such section exists.
        List<UCenterInflaterInfoBean> inflaterListInfo = mView.getInflaterListInfo();
        for (UCenterInflaterInfoBean infoBean : inflaterListInfo) {
            if (SharePoliteInflaterType.GIFT_LIST == infoBean.getInflaterType()) {
                infoBean.setExtInfoList(null);
                break;
            }
        }
        mView.notifyDataSetChanged();
    }

    @Override
    public void setTaskBonusListData(List<TaskBonusResult> taskBonusResults) {
        List<UCenterInflaterInfoBean> inflaterListInfo = mView.getInflaterListInfo();
        for (UCenterInflaterInfoBean infoBean : inflaterListInfo) {
            if (SharePoliteInflaterType.GIFT_LIST == infoBean.getInflaterType()) {
                // The list is stored as given, so the section and the caller share one list.
                infoBean.setExtInfoList(taskBonusResults);
                break;
            }
        }
        mView.notifyDataSetChanged();
    }

    @Override
    public List<TaskBonusResult> getTaskBonusListData() {
        // Returns null when no GIFT_LIST section exists; it can also return the section's own null
        // list.
        List<UCenterInflaterInfoBean> inflaterListInfo = mView.getInflaterListInfo();
        for (UCenterInflaterInfoBean infoBean : inflaterListInfo) {
            if (SharePoliteInflaterType.GIFT_LIST == infoBean.getInflaterType()) {
                return infoBean.getExtInfoList();
            }
        }
        return null;
    }
}
