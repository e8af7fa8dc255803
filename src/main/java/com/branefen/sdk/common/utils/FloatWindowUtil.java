package com.branefen.sdk.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldenix.component.core.api.XsdkApi;

import java.lang.ref.WeakReference;

/**
 * The float button over the game activity that opens the user centre. init names the activity,
 * show adds the button (XsdkApi calls it only while a user is logged in), destroy removes it.
 */
public class FloatWindowUtil {
    private static WeakReference<Activity> sActivity;
    private static View sFloatView;

    public static void init(Activity activity) {
        destroy();
        sActivity = new WeakReference<>(activity);
    }

    public static void show() {
        final Activity activity = sActivity == null ? null : sActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sFloatView != null) {
            sFloatView.setVisibility(View.VISIBLE);
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView button = new TextView(activity);
        int id = activity.getResources().getIdentifier("channel_float_button", "string", activity.getPackageName());
        button.setText(id != 0 ? activity.getString(id) : "");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCCE70614);
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XsdkApi.getInstance().doOpenUserCenter(activity);
            }
        });
        int size = dp(activity, 48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        params.leftMargin = dp(activity, 8);
        content.addView(button, params);
        sFloatView = button;
    }

    public static void destroy() {
        if (sFloatView != null) {
            ViewGroup parent = (ViewGroup) sFloatView.getParent();
            if (parent != null) {
                parent.removeView(sFloatView);
            }
            sFloatView = null;
        }
    }

    private static int dp(Activity activity, int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
