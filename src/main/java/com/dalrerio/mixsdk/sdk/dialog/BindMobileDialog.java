/*
 * Dialog whose views are found by resource name through DialogRes. The send-code button calls
 * EaglePlatform.sendBMVerifyCode and only updates the message text, leaving the dialog open. The
 * bind button calls bindMobile, and its answer closes the dialog. The answered flag makes sure the
 * listener is told exactly once, whichever way the dialog closes.
 */
package com.dalrerio.mixsdk.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;

/**
 * The bind-mobile page: phone, send-code button, code, bind button. The bind answer (1, or 0 with
 * the message) closes the page and goes to the listener; closing it otherwise answers 0.
 */
public class BindMobileDialog extends Dialog {
    private final EagleBindMobileListener listener;
    /**
     * Set on the first answer, so the "bind cancel" that the dismiss listener sends after a real
     * bind answer is dropped.
     */
    private boolean answered;

    public BindMobileDialog(final Activity activity, final String gameInfoJson, EagleBindMobileListener listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogRes.layout(activity, "platform_bind_mobile"));
        // Only touches outside are blocked; the back key still cancels, which dismisses the dialog
        // and reports 0 with "bind cancel".
        setCanceledOnTouchOutside(false);

        final EditText phone = findViewById(DialogRes.id(activity, "platform_edt_phone"));
        final EditText code = findViewById(DialogRes.id(activity, "platform_edt_code"));
        final TextView message = findViewById(DialogRes.id(activity, "platform_tv_bind_message"));

        findViewById(DialogRes.id(activity, "platform_btn_send_code")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EaglePlatform.getInstance().sendBMVerifyCode(phone.getText().toString().trim(), new EagleBindMobileListener() {
                    @Override
                    public void onResult(int resultCode, String msg) {
                        // On 1 the dialog shows its own "code sent" string, otherwise the message
                        // from the answer.
                        message.setText(resultCode == 1 ? DialogRes.string(activity, "platform_bind_code_sent") : msg);
                    }
                });
            }
        });
        findViewById(DialogRes.id(activity, "platform_btn_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are only trimmed; empty values are sent as they are, and
                // bindMobile's answer decides.
                EaglePlatform.getInstance().bindMobile(code.getText().toString().trim(),
                        phone.getText().toString().trim(), gameInfoJson, new EagleBindMobileListener() {
                            @Override
                            public void onResult(int resultCode, String msg) {
                                // answer runs before dismiss, so the listener gets this result
                                // rather than the "bind cancel" from the dismiss listener.
                                answer(resultCode, msg);
                                dismiss();
                            }
                        });
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                answer(0, "bind cancel");
            }
        });
    }

    private void answer(int code, String msg) {
        if (!answered) {
            answered = true;
            listener.onResult(code, msg);
        }
    }
}
