package com.seldenix.component.mvp.view;

import com.seldenix.component.mvp.model.ShareContentResult;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;

import java.util.List;

/**
 * 礼券 view
 */
public interface PoliteView extends TaskBonusView {

    /**
     * 获取显示数据
     */
    List<UCenterInflaterInfoBean> getInflaterListInfo();

    /**
     * 设置改变通知
     */
    void notifyDataSetChanged();

    /**
     * 设置分享内容
     *
     * @param result
     */
    void setShareContent(ShareContentResult result);
}
