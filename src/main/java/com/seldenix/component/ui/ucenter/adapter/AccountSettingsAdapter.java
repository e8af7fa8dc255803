package com.seldenix.component.ui.ucenter.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldenix.component.ui.ucenter.bean.SettingItemBean;
import com.seldenix.component.utils.ResourceUtil;

import java.util.List;

/**
 * Settings rows of the account page (phone, password, real name): title on the left, the
 * item's other info on the right in its own colour. A tap reports the row to the listener.
 */
public class AccountSettingsAdapter extends BaseAdapter {

    private List<SettingItemBean> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public AccountSettingsAdapter(List<SettingItemBean> dataList, OnItemClickListener listener) {
        this.mDataList = dataList;
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtil.getLayoutId("ucenter_item_setting"), parent, false);
        }
        final SettingItemBean item = mDataList.get(position);
        TextView tvTitle = (TextView) ResourceUtil.getWidgetView(convertView, "ucenter_setting_title");
        TextView tvOther = (TextView) ResourceUtil.getWidgetView(convertView, "ucenter_setting_other");
        tvTitle.setText(item.getTitle());
        tvOther.setText(item.getOtherInfo());
        tvOther.setTextColor(Color.parseColor(item.getOtherTextColor()));

        // Replaced on every bind so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position, item);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onClick(int position, SettingItemBean info);
    }
}
