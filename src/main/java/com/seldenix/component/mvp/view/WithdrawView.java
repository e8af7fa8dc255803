package com.seldenix.component.mvp.view;

import com.seldenix.component.core.base.BaseView;
import com.seldenix.component.ui.ucenter.bean.DuiHuanMoneyBean;

import java.util.List;

/**
 * 提现 view
 */
public interface WithdrawView extends BaseView {

    /**
     * 设置红包信息
     *
     * @param listData
     * @param rulesInfo
     */
    void setupInfo(List<DuiHuanMoneyBean> listData, String rulesInfo);

    /**
     * 提现成功
     */
    void onFinish();
}
