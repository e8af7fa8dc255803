package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;

/**
 * A titled text page (activity rules). The content is text, or a page address loaded in a
 * WebView when isUrl is set; empty content shows the empty tip.
 */
public class IMWebView extends IViewWrapper {

    private TitleBar titleBar;
    private TextView tvContent;
    private FrameLayout webContainer;
    private WebView mWebView;

    public IMWebView(Context context, String title, boolean isUrl, String content) {
        super(context);
        titleBar.setTitle(title);
        if (CheckUtils.isNullOrEmpty(content)) {
            tvContent.setText(getString("xf_empty_tip"));
        } else if (isUrl) {
            tvContent.setVisibility(View.GONE);
            mWebView = new WebView(context);
            webContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webContainer.setVisibility(View.VISIBLE);
            mWebView.loadUrl(content);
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
        webContainer = (FrameLayout) findViewByName("ucenter_web_container");
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        if (mWebView != null) {
            webContainer.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
