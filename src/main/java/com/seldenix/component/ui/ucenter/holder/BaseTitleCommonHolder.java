/*
 * Adds a shared title bar to BaseHolder. Once super has inflated the layout, it binds a title
 * text, an icon, and a right-hand image and text from the same tree. It exposes them through
 * getters so subclasses and callers can set the title content.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.component.utils.ResourceUtil;

public abstract class BaseTitleCommonHolder extends BaseHolder {
    protected TextView tvCommonTitle;
    protected ImageView ivIcon;
    protected ImageView ivRight;
    protected TextView tvRight;

    public BaseTitleCommonHolder(Context context, String layoutName) {
        super(context, layoutName);
        // These lookups depend on contentView, which super filled just above, so they must come
        // after it. Every layout used with this class needs views with these four names.
        tvCommonTitle = (TextView) ResourceUtil.getWidgetView(contentView, "tv_common_title");
        ivIcon = (ImageView) ResourceUtil.getWidgetView(contentView, "iv_info_icon");
        ivRight = (ImageView) ResourceUtil.getWidgetView(contentView, "iv_right");
        tvRight = (TextView) ResourceUtil.getWidgetView(contentView, "tv_right");
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvCommonTitle() {
        return tvCommonTitle;
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public View getContentView() {
        return contentView;
    }
}
