package com.branefen.sdk.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ViewUtil {

    /**
     * Keeps the button enabled only while every field holds non-blank text.
     */
    public static void bindButtonEnable(final Button button, final EditText... edits) {
        TextWatcher watcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(allFilled(edits));
            }
        };
        for (EditText edit : edits) {
            edit.addTextChangedListener(watcher);
        }
        button.setEnabled(allFilled(edits));
    }

    /**
     * Shows the clear icon while the field has focus and text; a click on it clears the field.
     */
    public static void bindFocusVisiable(final EditText edit, final View clearView) {
        if (clearView == null) {
            return;
        }
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearView(edit, clearView);
            }
        });
        edit.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearView(edit, clearView);
            }
        });
        updateClearView(edit, clearView);
    }

    private static void updateClearView(EditText edit, View clearView) {
        boolean show = edit.isEnabled() && edit.hasFocus() && edit.getText().length() > 0;
        clearView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private static boolean allFilled(EditText[] edits) {
        for (EditText edit : edits) {
            if (edit.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
