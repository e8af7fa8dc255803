/*
 * Title-bar holder for a list screen: it shows the title bar's right-hand text and binds a
 * LabelListView plus an empty-state text view.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldenix.doraemon.widget.LabelListView;

/**
 * 礼包批量展示界面
 */
public class SharePoliteHolder extends BaseTitleCommonHolder {
    public LabelListView listView;
    public TextView tvEmpty;

    public SharePoliteHolder(Context context, String layoutName) {
        super(context, layoutName);
        getTvRight().setVisibility(View.VISIBLE);
        listView = (LabelListView) getWidgetView("list_view");
        tvEmpty = (TextView) getWidgetView("tv_empty");
    }
}
