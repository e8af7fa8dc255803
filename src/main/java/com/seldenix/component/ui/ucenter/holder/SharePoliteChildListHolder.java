/*
 * Holds one row of a gift list using the same view names as the bonus row. It binds the image,
 * amount, detail and status views, and forces the status button visible.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 礼包展示界面
 */
public class SharePoliteChildListHolder extends BaseHolder {

    public ImageView ivRedPkg;//礼包图片
    public TextView tvMoney;//可兑换面值
    public TextView tvDetail;//礼包描述
    public Button btnStatus;//礼包任务状态提示
    public Button btnStatusRed;//礼包任务状态

    public SharePoliteChildListHolder(Context context, String layoutName) {
        super(context, layoutName);
        ivRedPkg = (ImageView) getWidgetView("iv_red_pkg");
        tvMoney = (TextView) getWidgetView("tv_money");
        tvDetail = (TextView) getWidgetView("tv_detail");
        btnStatus = (Button) getWidgetView("btn_status");
        // The button is shown here whatever its default visibility in the layout.
        btnStatus.setVisibility(View.VISIBLE);
    }
}
