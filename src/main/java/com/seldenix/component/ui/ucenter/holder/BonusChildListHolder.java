/*
 * Holds one row of a bonus list: it inflates the given layout and binds the image, amount text,
 * detail text and two status buttons for an adapter to fill.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BonusChildListHolder extends BaseHolder {
    public ImageView ivRedPkg;//红包图片
    public TextView tvMoney;//可兑换面值
    public TextView tvDetail;//红包描述
    public Button btnStatus;//任务状态
    public Button btnStatusRed;//任务状态

    public BonusChildListHolder(Context context, String layoutName) {
        super(context, layoutName);
        ivRedPkg = (ImageView) getWidgetView("iv_red_pkg");
        tvMoney = (TextView) getWidgetView("tv_money");
        tvDetail = (TextView) getWidgetView("tv_detail");
        // Both status buttons are bound, but neither visibility is set here, so whoever fills the
        // row decides which one shows.
        btnStatus = (Button) getWidgetView("btn_status");
        btnStatusRed = (Button) getWidgetView("btn_status_red");
    }
}
