/*
 * Title-bar holder for entering an invitation code: it binds the input field and confirm button,
 * and makes the title bar's right-hand image visible.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class InvitationCodeHolder extends BaseTitleCommonHolder {
    public Button btnConfirm;
    public EditText invitationCode;
    public InvitationCodeHolder(Context context, String layoutName) {
        super(context, layoutName);
        getIvRight().setVisibility(View.VISIBLE);
        invitationCode = (EditText) getWidgetView("edt_invitation_code");
        btnConfirm = (Button) getWidgetView("btn_confirm");
    }
}
