/*
 * Holds one row that contains a single radio button bound from the inflated layout.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.widget.RadioButton;

public class DuiHuanMoneyHolder extends BaseHolder {
    public RadioButton radioBtn;

    public DuiHuanMoneyHolder(Context context, String layoutName) {
        super(context, layoutName);
        radioBtn = (RadioButton) getWidgetView("radio_btn");
        // Because the button is not clickable, a tap cannot check it; its checked state must be
        // set in code.
        radioBtn.setClickable(false);
    }
}
