package com.branefen.sdk.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar built in code: a back button on the left and a centred title.
 */
public class CommonTitleBar extends RelativeLayout {
    private TextView tvBack;
    private TextView tvTitle;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = dp(12);
        tvBack = new TextView(context);
        int backId = getResources().getIdentifier("channel_title_back", "string", context.getPackageName());
        tvBack.setText(backId != 0 ? context.getString(backId) : "<");
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvBack.setGravity(Gravity.CENTER_VERTICAL);
        tvBack.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(tvBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);
        setMinimumHeight(dp(44));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
