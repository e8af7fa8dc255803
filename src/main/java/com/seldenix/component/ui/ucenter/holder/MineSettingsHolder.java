/*
 * Title-bar holder whose layout carries one LabelListView, bound under the name list_view for
 * callers to fill.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;

import com.seldenix.doraemon.widget.LabelListView;

public class MineSettingsHolder extends BaseTitleCommonHolder {
    public LabelListView lvAccount;

    public MineSettingsHolder(Context context, String layoutName) {
        super(context, layoutName);
        lvAccount = (LabelListView) getWidgetView("list_view");
    }
}
