package com.branefen.sdk.common.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Wraps an included layout_title view: its back button (id iv_back) and title (id tv_title).
 */
public class TitleBar {
    private final View ivBack;
    private final TextView tvTitle;

    public TitleBar(View titleLayout) {
        ivBack = findByName(titleLayout, "iv_back");
        tvTitle = (TextView) findByName(titleLayout, "tv_title");
    }

    public void setBackClickListener(View.OnClickListener listener) {
        if (ivBack != null) {
            ivBack.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private static View findByName(View root, String name) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
