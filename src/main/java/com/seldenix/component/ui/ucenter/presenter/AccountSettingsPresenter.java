/*
 * Fills the account page's settings LabelListView with SettingItemBean rows. All the work happens
 * in the constructor: it attaches an AccountSettingsAdapter carrying the click listener, then fixes
 * the list's height to the sum of its rows and dividers, since the list sits inside another list.
 */
package com.seldenix.component.ui.ucenter.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.seldenix.component.ui.ucenter.adapter.AccountSettingsAdapter;
import com.seldenix.component.ui.ucenter.bean.SettingItemBean;
import com.seldenix.doraemon.widget.LabelListView;

import java.util.List;

public class AccountSettingsPresenter {
    private LabelListView mListView;
    private AccountSettingsAdapter mAdapter;

    public AccountSettingsPresenter(LabelListView listView, List<SettingItemBean> items,
                                    AccountSettingsAdapter.OnItemClickListener listener) {
        this.mListView = listView;
        this.mAdapter = new AccountSettingsAdapter(items, listener);
        this.mListView.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren();
    }

    private void setListViewHeightBasedOnChildren() {
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight + (count > 0 ? mListView.getDividerHeight() * (count - 1) : 0);
        mListView.setLayoutParams(params);
    }
}
