/*
 * Fills a LabelListView with TaskBonusResult rows, or shows an empty tip in the given text view
 * when there are none. All the work happens in the constructor, which first picks which of the two
 * views is visible. It then attaches a BonusListChildAdapter carrying the click listener. Finally
 * it measures every row and fixes the list's height to the sum of its rows and dividers.
 */
package com.seldenix.component.ui.ucenter.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seldenix.component.core.base.OnItemClickListener;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.ui.ucenter.adapter.BonusListChildAdapter;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.doraemon.widget.LabelListView;

import java.util.List;

public class SharePolitePresenter {
    private LabelListView mListView;
    private List<TaskBonusResult> mBonusDataList;
    private BonusListChildAdapter politeAdapter;


    /**
     * On null or empty data it returns early with the fields still null, so no adapter is set and
     * no height is computed.
     */
    public SharePolitePresenter(LabelListView listView, TextView textView, List<TaskBonusResult> bonusDataList, OnItemClickListener mOnItemClickListener) {
        if (bonusDataList == null || bonusDataList.size() == 0) {
            textView.setText(ResourceUtil.getString("xf_empty_tip"));
            listView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            return;
        }

        textView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        this.mListView = listView;
        this.mBonusDataList = bonusDataList;

        if (politeAdapter == null) {
            politeAdapter = new BonusListChildAdapter(this.mBonusDataList);
        }
        politeAdapter.setOnItemClickListener(mOnItemClickListener);
        this.mListView.setAdapter(politeAdapter);
        // This must run after setAdapter, because the height is read from the adapter the list now
        // holds.
        setListViewHeightBasedOnChildren();
    }


    private void setListViewHeightBasedOnChildren() {
        if (mListView == null) {
            return;
        }

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            // 计算子项View的宽、高
            View listItem = listAdapter.getView(i, null, mListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size with no
            // width limit.
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // n rows have n - 1 dividers, so three rows of 100px with a 2px divider give 300 + 2 * 2 =
        // 304.
        params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
        // params.height设置成上面统计的高度
        mListView.setLayoutParams(params);
    }


}
