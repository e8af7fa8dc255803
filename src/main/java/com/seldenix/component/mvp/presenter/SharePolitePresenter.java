package com.seldenix.component.mvp.presenter;

import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;

import java.util.List;

/**
 * Share screen presenter: builds rows, holds a TaskBonusResult list the caller sets and reads
 * back, preloads share content, marks the list empty and submits an invite code.
 */
public interface SharePolitePresenter {
    List<UCenterInflaterInfoBean> initViewData();

    void setTaskBonusListData(List<TaskBonusResult> taskBonuses);

    List<TaskBonusResult> getTaskBonusListData();

    void preloadedShareContent();

    void setListEmptyStatus();

    void submitInviteCode(String code);
}
