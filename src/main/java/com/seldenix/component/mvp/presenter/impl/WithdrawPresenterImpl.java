/*
 * Runs the withdrawal screen: doInitSettings loads the settings and turns each gear amount into an
 * unselected DuiHuanMoneyBean option alongside the remark. doWithdraw turns the chosen amount into
 * cents and submits it with the current role's server and role ids. Both outcomes of a withdrawal
 * post tracking event 8225. The screen is closed through onFinish on any settings failure and on
 * withdrawal success, but it stays open when a withdrawal fails.
 */
package com.seldenix.component.mvp.presenter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.bean.TrackWithdrawAmountBean;
import com.seldenix.component.core.api.SDKEventPost;
import com.seldenix.component.mvp.model.WithdrawSettingResult;
import com.seldenix.component.mvp.presenter.WithdrawPresenter;
import com.seldenix.component.mvp.view.WithdrawView;
import com.seldenix.component.ui.ucenter.bean.DuiHuanMoneyBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawPresenterImpl implements WithdrawPresenter {
    WithdrawView mView;

    public WithdrawPresenterImpl(WithdrawView view) {
        this.mView = view;
    }

    @Override
    public void doInitSettings() {
        mView.doShowLoadingDialog();
        UserNetwork.getInstance().doGetWithdrawSettingsInfo(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                mView.closeLoadingDialog();
                // A null parse result counts as bad data: a toast and the screen closes. A missing
                // or empty gear list still reaches setupInfo as an empty list.
                WithdrawSettingResult settingResult = JSON.parseObject(succ.toJSONString(), WithdrawSettingResult.class);
                if (settingResult != null) {
                    List<String> gearList = settingResult.getGear_list();
                    List<DuiHuanMoneyBean> moneyList = new ArrayList<>();
                    if (gearList != null && gearList.size() > 0) {
                        for (String money : gearList) {
                            DuiHuanMoneyBean moneyBean = new DuiHuanMoneyBean();
                            moneyBean.setMoney(money);
                            moneyBean.setSelected(false);
                            moneyList.add(moneyBean);
                        }
                    }
                    mView.setupInfo(moneyList, settingResult.getRemark());
                } else {
                    mView.showToastMessage(true, "xf_data_ex");
                    mView.onFinish();
                }
            }

            @Override
            public void onFail(String message, int code) {
                mView.closeLoadingDialog();
                mView.showToastMessage(false, message);
                mView.onFinish();
            }
        });
    }

    @Override
    public void doWithdraw(String money) {
        XUser user = UserManager.getInstance().getUser();
        RoleInfo userRoleInfo = user.getRoleInfo();
        // Without a role holding both ids, the withdrawal is refused before any conversion or
        // request.
        if (userRoleInfo == null || CheckUtils.isNullOrEmpty(userRoleInfo.getServerID()) || CheckUtils.isNullOrEmpty(userRoleInfo.getRoleID())) {
            mView.showToastMessage(true, "xf_data_ex");
            return;
        }
        // The amount text is converted to cents, e.g. "10.5" gives 1050; BigDecimal throws
        // NumberFormatException on non-numeric text, and intValue drops any fraction of a cent.
        BigDecimal amountDecimal = new BigDecimal(money).multiply(new BigDecimal(100));
        int amount = amountDecimal.intValue();
        UserNetwork.getInstance().doWithdrawAmount(userRoleInfo.getServerID(), amount, userRoleInfo.getRoleID(), new com.seldenix.component.core.api.GameSDKListener() {
            @Override
            public void onSuccess(JSONObject dataJson, String message, Object... args) {
                // Tracking records the cent amount returned by the server, not the locally
                // computed one.
                int amountInCents = dataJson.getIntValue("amount");
                String withdrawId = dataJson.getString("withdraw_id");
                mView.closeLoadingDialog();
                mView.showToastMessage(false, message);
                // 申请提现成功埋点
                TrackWithdrawAmountBean bean = new TrackWithdrawAmountBean();
                bean.setResultState(1);
                bean.setAmount(amountInCents);
                bean.setWithdrawId(withdrawId);
                SDKEventPost.postTrack(8225, bean);
                mView.onFinish();
            }

            @Override
            public void onFail(String message, int code, Object... args) {
                mView.closeLoadingDialog();
                mView.showToastMessage(false, message);
                // 申请提现失败埋点
                if (args != null && args[0] != null && args[0] instanceof Integer) {
                    TrackWithdrawAmountBean bean = new TrackWithdrawAmountBean();
                    bean.setResultState(0);
                    bean.setAmount((Integer)args[0]);
                    bean.setWithdrawId("");
                    bean.setFailDetail(message);
                    SDKEventPost.postTrack(8225, bean);
                }
            }
        });
    }
}
