/*
 * Holds one entry of a red package detail list: it binds the title, time, amount and status texts
 * from the inflated layout.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.widget.TextView;

import com.seldenix.component.utils.ResourceUtil;

public class RedPackageDetailHolder extends BaseHolder {
    public TextView tvTitle;//标题
    public TextView tvTime;//时间
    public TextView tvMoney;//可兑换面值
    public TextView tvStatus;//红包状态

    public RedPackageDetailHolder(Context context, String layoutName) {
        super(context, layoutName);
        tvTitle = (TextView) getWidgetView("tv_title");
        tvTime = (TextView) getWidgetView("tv_time");
        tvMoney = (TextView) getWidgetView("tv_money");
        tvStatus = (TextView) getWidgetView("tv_status");

        // Only the title gets a fixed string here; the time, amount and status texts stay empty
        // until a caller fills them.
        tvTitle.setText(ResourceUtil.getString("xf_package_get"));
    }
}
