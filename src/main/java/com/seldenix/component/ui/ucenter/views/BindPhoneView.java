/*
 * Collects a phone number and an SMS code; each button sends one UserNetwork request built from
 * the trimmed field text. Each request disables its own button until either callback arrives, then
 * enables it again, so repeated taps cannot start a second request meanwhile. The constructor may
 * prefill the phone, and the thenRealName flag only changes what a successful bind does.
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
import com.branefen.sdk.user.view.RealNameView;

/**
 * Binds a phone number: send the SMS code, then bind with it. Server messages are shown; on
 * success the page closes, or gives way to the real-name page when that was asked for.
 */
public class BindPhoneView extends IViewWrapper {

    /**
     * These fields have no initialisers. A field initialiser runs after super(context) returns, so
     * adding one would overwrite anything assigned while the superclass constructor runs.
     */
    private EditText edtPhone, edtCode;
    private Button btnSendCode, btnConfirm;
    /**
     * Set once in the constructor; read only in the bind success callback.
     */
    private boolean mThenRealName;

    /**
     * Uses edtPhone, which initView assigns, so that field must already be set when super(context)
     * returns.
     */
    public BindPhoneView(Context context, String phone, boolean thenRealName) {
        super(context);
        mThenRealName = thenRealName;
        // A null or empty phone leaves the field as the layout made it.
        if (!CheckUtil.isEmpty(phone)) {
            edtPhone.setText(phone);
        }
    }

    @Override
    public String getLayoutName() {
        return "ucenter_bind_phone";
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setTitle(getString("bind_phone"));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtPhone = (EditText) findViewByName("edt_phone");
        edtCode = (EditText) findViewByName("edt_code");
        btnSendCode = (Button) findViewByName("btn_send_code");
        btnConfirm = (Button) findViewByName("btn_confirm");
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }

    private void sendCode() {
        // Only emptiness is checked, after trimming, so "  " is treated as empty and gets the
        // toast. The number's format is left to the server.
        String phone = edtPhone.getText().toString().trim();
        if (CheckUtil.isEmpty(phone)) {
            showToast(getString("ucenter_phone_empty"));
            return;
        }
        // Stays disabled until the server replies.
        btnSendCode.setEnabled(false);
        UserNetwork.getInstance().doSendPhoneCode(phone, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String msg) {
                // Enabled again on success too, so another code can be requested at once.
                btnSendCode.setEnabled(true);
                showToast(msg);
            }

            @Override
            public void onFail(String msg, int code) {
                btnSendCode.setEnabled(true);
                showToast(msg);
            }
        });
    }

    private void bindPhone() {
        String phone = edtPhone.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        // If either field is empty after trimming, one shared toast is shown and no request is
        // sent.
        if (CheckUtil.isEmpty(phone) || CheckUtil.isEmpty(code)) {
            showToast(getString("ucenter_phone_code_empty"));
            return;
        }
        btnConfirm.setEnabled(false);
        UserNetwork.getInstance().doBindPhone(phone, code, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String msg) {
                btnConfirm.setEnabled(true);
                showToast(msg);
                // The real-name page goes on top first, so closing this page shows no page between.
                if (mThenRealName) {
                    startView(new RealNameView(getContext()));
                }
                // Runs after startView whether or not the real-name page was opened.
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the page stays open with what was entered, so the user can correct it
                // and retry.
                btnConfirm.setEnabled(true);
                showToast(msg);
            }
        });
    }
}
