package com.seldenix.component.mvp.model;

import java.util.List;

/**
 * Withdraw settings: the amounts offered (yuan, as text) and a remark.
 */
public class WithdrawSettingResult {
    private List<String> gear_list;
    private String remark;

    public List<String> getGear_list() {
        return gear_list;
    }

    public void setGear_list(List<String> gear_list) {
        this.gear_list = gear_list;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
