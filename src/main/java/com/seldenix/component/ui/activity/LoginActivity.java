/*
 * Account login screen built from a layout, with views looked up by resource name. The login
 * button checks both fields, disables itself and calls LoginPresenterControl.accountLogin, which
 * reports the login result before calling back here. On success this screen only closes; on
 * failure it shows the error and re-enables the button. Close and Back both go through cancel.
 */
package com.seldenix.component.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.seldenix.component.mvp.presenter.login.LoginPresenterControl;
import com.seldenix.component.utils.ResourceUtil;

/**
 * Account and password login. A failure shows the server message and keeps the screen open;
 * Back or close reports a cancelled login.
 */
public class LoginActivity extends Activity {

    /**
     * Read only to choose the title: true shows the switch-account title, false or missing shows
     * the login title.
     */
    private static final String EXTRA_SWITCH_ACCOUNT = "switch_account";

    private EditText edtAccount;
    private EditText edtPassword;
    private Button btnLogin;
    private TextView tvMessage;

    public static void start(Activity caller, String action, boolean switchAccount) {
        Intent intent = new Intent(caller, LoginActivity.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_SWITCH_ACCOUNT, switchAccount);
        caller.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("activity_login"));
        TextView tvTitle = findView("tv_title");
        tvTitle.setText(ResourceUtil.getString(getIntent().getBooleanExtra(EXTRA_SWITCH_ACCOUNT, false)
                ? "xf_switch_account_title" : "xf_login_title"));
        edtAccount = findView("edt_account");
        edtPassword = findView("edt_password");
        btnLogin = findView("btn_login");
        tvMessage = findView("tv_message");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        findView("btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    private void doLogin() {
        String account = edtAccount.getText().toString().trim();
        // The password is trimmed too, so leading or trailing spaces never reach the server; a
        // field of only spaces counts as empty.
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            tvMessage.setText(ResourceUtil.getString("xf_login_input_empty"));
            return;
        }
        tvMessage.setText("");
        // Disabled while the request runs, so one tap sends one login.
        btnLogin.setEnabled(false);
        LoginPresenterControl.accountLogin(account, password, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String message) {
                // Nothing else to do on success: the user is already stored and event 3 sent
                // before this listener runs.
                finish();
            }

            @Override
            public void onFail(String message, int code) {
                // Re-enabled so the user can retry after reading the server message.
                btnLogin.setEnabled(true);
                tvMessage.setText(message);
            }
        });
    }

    private void cancel() {
        // Reports event 3 with code 0 before closing, so the game learns the login ended without a
        // user.
        LoginPresenterControl.loginCancelled();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; cancel finishes the activity itself after reporting.
        cancel();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(String name) {
        // Ids are looked up by name at run time. The cast is unchecked, so asking for the wrong
        // view type fails with ClassCastException where the result is assigned.
        return (T) findViewById(ResourceUtil.getWidgetViewID(name));
    }
}
