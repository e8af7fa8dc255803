/*
 * A titled text page whose title and body are set once, in the constructor; the back button only
 * closes it.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;

/**
 * A titled text page (activity rules); empty content shows the empty tip.
 */
public class IMWebView extends IViewWrapper {

    private TitleBar titleBar;
    private TextView tvContent;

    /**
     * Reads titleBar and tvContent, which initView assigns, so both must be set by the time
     * super(context) returns.
     */
    public IMWebView(Context context, String title, boolean isUrl, String content) {
        super(context);
        titleBar.setTitle(title);
        // Null or empty content shows the xf_empty_tip string; any other content is shown as
        // given.
        if (CheckUtils.isNullOrEmpty(content)) {
            tvContent.setText(getString("xf_empty_tip"));
        } else {
            tvContent.setText(content);
        }
    }

    @Override
    public String getLayoutName() {
        return "ucenter_im_web";
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvContent = (TextView) findViewByName("tv_content");
    }
}
