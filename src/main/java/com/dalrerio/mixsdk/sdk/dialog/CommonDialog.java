/*
 * Message dialog built through Builder: the builder collects title, message, up to two button
 * texts with listeners, and cancelability. builder() then passes it to the private constructor,
 * which applies the values to a layout found by name. The title is hidden when null or empty. A
 * button is hidden only when its text is null, so an empty string still shows a blank button.
 */
package com.dalrerio.mixsdk.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message dialog with up to two buttons; a button click dismisses the dialog, then runs the
 * button's listener.
 */
public class CommonDialog extends Dialog {

    private CommonDialog(final Builder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogRes.layout(builder.activity, "platform_common_dialog"));
        // One flag controls both the back key and touches outside, so the dialog can't be made to
        // allow one and block the other.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        TextView title = findViewById(DialogRes.id(builder.activity, "platform_dialog_title"));
        title.setText(builder.title);
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        TextView message = findViewById(DialogRes.id(builder.activity, "platform_dialog_message"));
        message.setText(builder.message);

        setButton(findViewById(DialogRes.id(builder.activity, "platform_dialog_positive")),
                builder.positiveText, builder.positiveListener);
        setButton(findViewById(DialogRes.id(builder.activity, "platform_dialog_negative")),
                builder.negativeText, builder.negativeListener);
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        // Only null hides the button; "" shows a blank button that still dismisses the dialog and
        // runs the listener.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that opens another dialog does
                // so after this one has begun closing. A null listener makes the button a plain
                // close button.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private CharSequence message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;
        /**
         * Cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public CommonDialog builder() {
            return new CommonDialog(this);
        }
    }
}
