/*
 * Untitled dialog whose content is the layout named platform_loading_dialog, resolved by name at
 * run time.
 */
package com.dalrerio.mixsdk.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A progress spinner with a short text.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogRes.layout(context, "platform_loading_dialog"));
    }
}
