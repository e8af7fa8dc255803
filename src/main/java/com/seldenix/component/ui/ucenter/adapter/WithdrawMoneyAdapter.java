/*
 * Shows withdrawal amounts as radio rows that allow only one selection. Clicking a row calls
 * changeSelect, which marks that bean and clears the rest of the shared list, refreshes the list,
 * and then reports the position and bean to the listener. getSelectItem later reads the chosen
 * bean back. Selection lives in the beans, not the views, so it survives row recycling.
 */
package com.seldenix.component.ui.ucenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.doraemon.eg.CheckUtils;
import com.seldenix.component.ui.ucenter.bean.DuiHuanMoneyBean;
import com.seldenix.component.ui.ucenter.holder.DuiHuanMoneyHolder;

import java.util.Iterator;
import java.util.List;

public class WithdrawMoneyAdapter extends BaseAdapter {

    private List<DuiHuanMoneyBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    public WithdrawMoneyAdapter(List<DuiHuanMoneyBean> listData, OnItemClickListener listener) {
        this.mListData = listData;
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DuiHuanMoneyHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DuiHuanMoneyHolder(parent.getContext(), "adapter_duihuan_item");
            convertView = viewHolder.getContentView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DuiHuanMoneyHolder) convertView.getTag();
        }

        // The handler is rebound on every getView because it captures this row's position, and a
        // recycled view would otherwise report its old position.
        viewHolder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelect(position);
                mOnItemClickListener.onClick(position, mListData.get(position));
            }
        });

        viewHolder.radioBtn.setChecked(mListData.get(position).isSelected());

        if (!CheckUtils.isNullOrEmpty(mListData.get(position).getMoney())) {
            // A currency suffix is appended, so "50" is shown as "50 元".
            String money = mListData.get(position).getMoney() + " 元";
            viewHolder.radioBtn.setText(money);
        }

        return convertView;
    }

    /**
     * For example, with A selected and C clicked, C is marked and A and B are cleared. Clicking a
     * row that is already selected changes nothing but still refreshes the list.
     */
    public void changeSelect(int position) {
        //未被选中
        if (!mListData.get(position).isSelected()) {
            mListData.get(position).setSelected(true);
            int count = mListData.size();
            for(int i = 0; i < count; i++) {
                if (i != position)
                    mListData.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected bean in list order, or null when none is selected, as before any
     * click.
     */
    public DuiHuanMoneyBean getSelectItem() {
        Iterator<DuiHuanMoneyBean> iterator = mListData.iterator();
        while (iterator.hasNext()) {
            DuiHuanMoneyBean bean = iterator.next();
            if (bean.isSelected()) {
                return bean;
            }
        }

        return null;
    }

    public interface OnItemClickListener {
        void onClick(int position, DuiHuanMoneyBean bean);
    }
 }
