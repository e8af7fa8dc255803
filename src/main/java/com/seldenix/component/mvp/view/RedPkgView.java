package com.seldenix.component.mvp.view;

import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.core.base.BaseView;
import com.seldenix.component.mvp.model.RedPkgDetailResult;
import com.seldenix.component.mvp.model.RedPkgTaskResult;

import java.util.List;

/**
 * 发福利 view
 */
public interface RedPkgView extends BaseView {

    /**
     * 设置默认信息
     */
    void initDefaultInfo();

    /**
     * 设置分页数据
     *
     * @param listData
     */
    void setPageData(List<RedPkgTaskResult> listData);

    /**
     * 设置角色信息
     */
    void setRoleInfo(RoleInfo roleInfo, String bonusSum);

    /**
     * 设置活动规则说明信息
     */
    void setActivityRulesInfo(String content);

    /**
     * 设置红包明细
     *
     * @param listData
     */
    void setRedPackageDetailData(List<RedPkgDetailResult> listData);
}
