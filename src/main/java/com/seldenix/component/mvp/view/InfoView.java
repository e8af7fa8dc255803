package com.seldenix.component.mvp.view;

import com.branefen.sdk.common.bean.XUser;
import com.seldenix.component.core.base.BaseView;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;

import java.util.List;

/**
 * 用户信息 view
 */
public interface InfoView extends BaseView {

    /**
     * 获取显示数据
     */
    List<UCenterInflaterInfoBean> getAccountInfoList();

    /**
     * 完成了更新账号实名认证 or 绑定手机号码
     *
     * @param user
     */
    void onCompleteUpdate(XUser user);

    /**
     * 设置改变通知
     */
    void notifyDataSetChanged();
}
