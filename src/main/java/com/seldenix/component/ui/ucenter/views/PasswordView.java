/*
 * Sends one set-password request built from two fields. The constructor flag picks the title,
 * whether the old-password row is shown, and whether that field is checked and sent. The confirm
 * button stays disabled while the request is in flight.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.user.network.UserNetwork;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;

/**
 * Sets a password, or changes it when one is set (then the old password is asked too). One
 * server call; its message is shown, and the page closes on success.
 */
public class PasswordView extends IViewWrapper {

    private TitleBar titleBar;
    private EditText edtOldPassword, edtNewPassword;
    private View lyOldPassword;
    private Button btnConfirm;
    /**
     * Decides the mode for the whole page: true means change an existing password.
     */
    private boolean mHasPassword;

    /**
     * Uses titleBar and lyOldPassword, which initView assigns, so both must be set by the time
     * super(context) returns.
     */
    public PasswordView(Context context, boolean hasPassword) {
        super(context);
        mHasPassword = hasPassword;
        titleBar.setTitle(getString(hasPassword ? "xf_tip_change_pass" : "title_set_pwd"));
        lyOldPassword.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getLayoutName() {
        return "ucenter_password";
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
        lyOldPassword = findViewByName("ly_old_password");
        edtOldPassword = (EditText) findViewByName("edt_old_password");
        edtNewPassword = (EditText) findViewByName("edt_new_password");
        btnConfirm = (Button) findViewByName("btn_confirm");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // With no password set, the old field is ignored even if it holds text. For example, a new
        // password "abc" sends doSetPassword("", "abc").
        String oldPassword = mHasPassword ? edtOldPassword.getText().toString().trim() : "";
        String newPassword = edtNewPassword.getText().toString().trim();
        // Both values are already trimmed, so whitespace-only input counts as empty. The old
        // password is required only in change mode.
        if (CheckUtil.isEmpty(newPassword) || (mHasPassword && CheckUtil.isEmpty(oldPassword))) {
            showToast(getString("ucenter_password_empty"));
            return;
        }
        btnConfirm.setEnabled(false);
        UserNetwork.getInstance().doSetPassword(oldPassword, newPassword, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String msg) {
                btnConfirm.setEnabled(true);
                showToast(msg);
                // The page closes only after success; the server's message is shown first.
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the page and its fields stay, so the user can retry.
                btnConfirm.setEnabled(true);
                showToast(msg);
            }
        });
    }
}
