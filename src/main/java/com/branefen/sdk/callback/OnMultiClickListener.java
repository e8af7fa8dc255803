package com.branefen.sdk.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a repeat click arriving within MIN_CLICK_INTERVAL of the last one.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public OnMultiClickListener() {
    }

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
