package com.seldenix.component.ui.ucenter.bean;

/**
 * One withdraw amount in the grid: the yuan amount as text and whether it is selected.
 */
public class DuiHuanMoneyBean {
    private String money;
    private boolean selected;

    public DuiHuanMoneyBean() {
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
