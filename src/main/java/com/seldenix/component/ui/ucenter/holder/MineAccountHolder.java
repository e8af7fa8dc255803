/*
 * Title-bar holder for an account screen: it binds the user name text, two identify images and a
 * logout button, and makes the title bar's right-hand image visible.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MineAccountHolder extends BaseTitleCommonHolder {
    public TextView tvUserName;
    public ImageView ivIdentify;
    public ImageView ivIsIdentify;
    public Button btnLogout;

    public MineAccountHolder(Context context, String layoutName) {
        super(context, layoutName);
        tvUserName = (TextView) getWidgetView("tv_user_name");
        ivIdentify = (ImageView) getWidgetView("iv_banner_indentify");
        ivIsIdentify = (ImageView) getWidgetView("iv_is_identify");
        btnLogout = (Button) getWidgetView("btn_logout");

        // ivRight is bound by the superclass constructor, so it is already set by the time this
        // line runs.
        ivRight.setVisibility(View.VISIBLE);
    }
}
