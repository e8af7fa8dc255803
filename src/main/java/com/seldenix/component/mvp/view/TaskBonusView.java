package com.seldenix.component.mvp.view;

import com.seldenix.component.core.base.BaseView;
import com.seldenix.component.mvp.model.TaskBonusResult;

import java.util.List;

/**
 * 奖金列表 view
 */
public interface TaskBonusView extends BaseView {

    /**
     * 设置奖金列表数据
     */
    void setTaskBonusListData(List<TaskBonusResult> taskBonusResults);

    /**
     * 获取奖金列表数据
     */
    List<TaskBonusResult> getTaskBonusListData();

    /**
     * 显示领取成功信息
     */
    void showReceiverSuccess(float money);

    /**
     * 设置空view
     */
    void setEmptyView();
}
