package com.seldenix.component.widget;

import android.content.Context;

/**
 * The channel's loading dialog (spinner and message), not cancelable, for the user-centre fragments.
 */
public class LoadingDialog extends com.branefen.sdk.common.views.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setLoadingMessage(String msg) {
        setMessage(msg);
    }
}
