package com.seldenix.component.mvp.view;

import com.seldenix.component.core.base.BaseView;

/**
 * 绑定微信详情 view
 */
public interface WechatView extends BaseView {

    /**
     * 显示数据信息
     */
    void showDataInfo(String appName, String appCode, String bindCode);
}
