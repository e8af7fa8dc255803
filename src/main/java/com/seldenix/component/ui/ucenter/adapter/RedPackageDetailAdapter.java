/*
 * Binds red package detail records to list rows, reusing one holder per recycled row through the
 * view tag. Each row shows the record's type name, amount, remark and date as given, and colours
 * the amount by record type. The list passed to the constructor is kept by reference and supplies
 * both the row count and the row data.
 */
package com.seldenix.component.ui.ucenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldenix.component.mvp.model.RedPkgDetailResult;
import com.seldenix.component.ui.ucenter.holder.RedPackageDetailHolder;
import com.seldenix.component.utils.ResourceUtil;

import java.util.List;

public class RedPackageDetailAdapter extends BaseAdapter {

    private List<RedPkgDetailResult> mListData;

    public RedPackageDetailAdapter(List<RedPkgDetailResult> listData) {
        this.mListData = listData;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        RedPackageDetailHolder viewHolder;
        // With no recycled view a holder is inflated and kept in the tag; a recycled view hands
        // its holder back through the same tag.
        if (null == convertView) {
            viewHolder = new RedPackageDetailHolder(parent.getContext(), "adapter_package_detail_item");
            convertView = viewHolder.getContentView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedPackageDetailHolder) convertView.getTag();
        }

        RedPkgDetailResult detailResult = mListData.get(position);
        viewHolder.tvTitle.setText(detailResult.getType_name());
        viewHolder.tvMoney.setText(detailResult.getAmount());
        viewHolder.tvStatus.setText(detailResult.getRemark());
        viewHolder.tvTime.setText(detailResult.getDate());

        // Type 1 uses the theme colour and every other type the hint colour, so type 2 shows a
        // grey-toned amount; setting the colour on both branches stops a recycled row from keeping
        // its previous record's colour.
        if (detailResult.getType() == 1) {
            viewHolder.tvMoney.setTextColor(ResourceUtil.getColor("color_theme"));
        } else {
            viewHolder.tvMoney.setTextColor(ResourceUtil.getColor("normal_hint_text"));
        }

        return convertView;
    }
}
