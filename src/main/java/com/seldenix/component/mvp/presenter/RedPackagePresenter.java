/*
 * Red-package presenter: record details, task bonuses by type, claiming one bonus, and initial
 * loading.
 */
package com.seldenix.component.mvp.presenter;

import com.seldenix.component.mvp.model.TaskBonusResult;

public interface RedPackagePresenter {
    void getRecordDetail();
    void getTaskBonusData(int type);
    void doReceiverBonus(TaskBonusResult item);
    void doInitDataInfo();
}
