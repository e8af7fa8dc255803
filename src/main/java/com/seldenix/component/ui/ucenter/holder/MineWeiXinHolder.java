/*
 * Adapts a shared card-style layout to a binding row: it looks up generic view names such as
 * tv_money, btn_red_corner and btn_gray_border, then restyles and relabels them. Text size depends
 * on orientation, and the image is forced to 60dp square with its own drawable. The bound-state
 * button starts hidden, so only the xf_bind_wx prompt shows at first.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doraemon.util.SizeUtils;
import com.branefen.sdk.common.config.SDKConfig;
import com.seldenix.component.utils.ResourceUtil;

public class MineWeiXinHolder extends BaseTitleCommonHolder {
    public TextView tvWXName;
    public Button btnNeedBind;
    public Button btnIsBind;
    public ImageView ivImage;

    private final LinearLayout btnContains;

    public MineWeiXinHolder(Context context, String layoutName) {
        super(context, layoutName);

        tvWXName = (TextView) getWidgetView("tv_money");
        // Landscape uses 18 and portrait uses 15, both in sp, the default unit of
        // setTextSize(float).
        if (SDKConfig.getIsLandscape()) {
            tvWXName.setTextSize(18);
        } else {
            tvWXName.setTextSize(15);
        }
        tvWXName.setTextColor(ResourceUtil.getColor("normal_hint_text"));
        btnNeedBind = (Button) getWidgetView("btn_red_corner");
        btnNeedBind.setText(ResourceUtil.getString("xf_bind_wx"));

        ivImage = (ImageView) getWidgetView("iv_image");
        // The params come from the inflated parent and are edited, then set back so the next
        // layout pass uses 60dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(60);
        layoutParams.width = SizeUtils.dp2px(60);
        ivImage.setLayoutParams(layoutParams);
        ivImage.setImageResource(ResourceUtil.getDrawableId("ic_weixin_log"));
        btnIsBind = (Button) getWidgetView("btn_gray_border");
        btnIsBind.setText(ResourceUtil.getString("xf_is_binding"));
        btnIsBind.setVisibility(View.GONE);

        btnContains = (LinearLayout) getWidgetView("ll_contains");
    }
}
