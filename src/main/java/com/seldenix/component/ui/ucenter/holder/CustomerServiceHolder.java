/*
 * Title-bar holder that also binds the two text views named tv_qq and tv_group_qq from the
 * inflated layout.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.widget.TextView;

public class CustomerServiceHolder extends BaseTitleCommonHolder {
    public TextView tvQQ;
    public TextView tvQQGroup;

    public CustomerServiceHolder(Context context, String layoutName) {
        super(context, layoutName);

        tvQQ = (TextView) getWidgetView("tv_qq");
        tvQQGroup = (TextView) getWidgetView("tv_group_qq");
    }
}
