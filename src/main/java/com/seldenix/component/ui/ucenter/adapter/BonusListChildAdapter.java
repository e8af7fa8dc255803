/*
 * Backs a list of task bonus rows, reusing one BonusChildListHolder per recycled row view and
 * mapping each item's numeric state to which status button shows, what it says and whether it is
 * enabled. The adapter keeps the list handed to its constructor and edits it in place, so the
 * caller, getDataList and updateList all work on the same list object. Taps are reported through
 * an optional item listener, which must be set before rows are bound because each binding attaches
 * click handlers only when a listener is already present.
 */
package com.seldenix.component.ui.ucenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldenix.component.core.base.OnItemClickListener;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.ui.ucenter.holder.BonusChildListHolder;
import com.seldenix.component.utils.ResourceUtil;

import java.util.List;

public class BonusListChildAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; updateList clears and refills this same list object.
     */
    private List<TaskBonusResult> mDataList;
    /**
     * Checked at bind time, so rows bound while this is null get no handlers on the claim or share
     * buttons.
     */
    private OnItemClickListener mOnItemClickListener;

    public BonusListChildAdapter(List<TaskBonusResult> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        BonusChildListHolder viewHolder;
        // A null convertView means there is no recycled row, so a holder is inflated from the
        // named layout and stored in the tag; otherwise the tag stored here is read back.
        if (null == convertView) {
            viewHolder = new BonusChildListHolder(parent.getContext(), "adapter_pkg_bonus_item");
            convertView = viewHolder.getContentView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BonusChildListHolder) convertView.getTag();
        }

        setBonusChildListHolder(viewHolder, mDataList.get(position), position);
        return convertView;
    }

    private void setBonusChildListHolder(BonusChildListHolder viewHolder, final TaskBonusResult data, int position) {

        viewHolder.tvMoney.setText(data.getTask_name());
        viewHolder.tvDetail.setText(data.getIntroduction());

        // Each state shows exactly one of the two buttons: state 1 shows only btnStatusRed and
        // reports the row's data on tap, while states 10 and 11 show btnStatus enabled and states
        // 20 and 30 show it disabled; for example state 30 hides btnStatusRed, shows the expired
        // text in the hint colour and disables both btnStatus and ivRedPkg.
        switch (data.getState()) {
            case 1:
                viewHolder.ivRedPkg.setEnabled(true);
                viewHolder.btnStatus.setVisibility(View.GONE);
                viewHolder.btnStatusRed.setVisibility(View.VISIBLE);
                viewHolder.btnStatusRed.setText(ResourceUtil.getString("xf_immediately_receiver"));
                if (null != mOnItemClickListener) {
                    viewHolder.btnStatusRed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onClick(data);
                        }
                    });
                }
                break;
            case 10:
                setStatusEnabled(viewHolder, true, "xf_arrears");
                // Clears a handler a recycled state-11 row may have left, so this enabled button
                // does nothing when tapped.
                viewHolder.btnStatus.setOnClickListener(null);
                break;
            case 11:
                setStatusEnabled(viewHolder, true, "xf_immediately_share");
                if (null != mOnItemClickListener) {
                    viewHolder.btnStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share button reports the listener's no-argument click, unlike
                            // state 1, which passes the row's data.
                            mOnItemClickListener.onClick();
                        }
                    });
                }
                break;
            case 20:
                setStatusEnabled(viewHolder, false, "xf_already_received");
                break;
            case 30:
                setStatusEnabled(viewHolder, false, "xf_already_expired");
                break;
            default:
                break;
        }
    }

    /**
     * 不同奖金状态下的布局
     *
     * @param viewHolder
     * @param enabled
     * @param resString
     */
    private void setStatusEnabled(BonusChildListHolder viewHolder, boolean enabled, String resString) {
        // Every state routed here hides the red button and shows the plain one; enabled also picks
        // the text colour, normal for true and hint for false.
        viewHolder.btnStatusRed.setVisibility(View.GONE);
        viewHolder.btnStatus.setVisibility(View.VISIBLE);
        viewHolder.ivRedPkg.setEnabled(enabled);
        viewHolder.btnStatus.setText(ResourceUtil.getString(resString));
        viewHolder.btnStatus.setTextColor(enabled ? ResourceUtil.getColor("normal_text_color") : ResourceUtil.getColor("normal_hint_text"));
        viewHolder.btnStatus.setEnabled(enabled);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 更新
     */
    public void updateList(List<TaskBonusResult> newDatas) {
        // Clearing first means passing this adapter's own list, as returned by getDataList,
        // empties it before the copy and leaves no rows.
        mDataList.clear();
        mDataList.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * 获取当前列表数据
     *
     * @return
     */
    public List<TaskBonusResult> getDataList() {
        return mDataList;
    }
}
