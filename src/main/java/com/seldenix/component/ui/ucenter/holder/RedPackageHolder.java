/*
 * Configures a shared card layout as a red package summary. The amount starts at a formatted zero,
 * the gray-bordered button is hidden, and the red-corner button becomes the DuiHuan action. The
 * image is set to the coin drawable.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenix.component.utils.ResourceUtil;

public class RedPackageHolder extends BaseTitleCommonHolder {
    public TextView tvMoney;
    public Button btnDuiHuan;
    private final LinearLayout btnContains;
    public ImageView ivImage;

    public RedPackageHolder(Context context, String layoutName) {
        super(context, layoutName);
        tvMoney = (TextView) getWidgetView("tv_money");
        // Formatting with 0 gives the text a value until a caller sets the real amount.
        tvMoney.setText(ResourceUtil.getStringContainFormat("xf_red_package_money", 0));
        // This button is hidden without keeping a reference to it.
        getWidgetView("btn_gray_border").setVisibility(View.GONE);
        btnDuiHuan = (Button) getWidgetView("btn_red_corner");
        btnContains = (LinearLayout) getWidgetView("ll_contains");

        btnDuiHuan.setText(ResourceUtil.getString("xf_red_package_dh"));

        ivImage = (ImageView) ResourceUtil.getWidgetView(contentView, "iv_image");
        ivImage.setImageResource(ResourceUtil.getDrawableId("ic_coin_log"));
    }
}
