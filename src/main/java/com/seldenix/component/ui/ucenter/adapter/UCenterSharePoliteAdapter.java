/*
 * Adapts a list of row descriptors into a screen with two row kinds: an invitation-code entry row
 * and a gift-list row. getItemViewType reads each item's inflater type, and getView creates or
 * recycles the matching holder, binds its kind-specific views, then fills the title, right text
 * and two icons that both holder kinds share. Clicks from either kind become SharePoliteClickType
 * codes passed to the single listener from setOnItemClickListener. Set that listener before rows
 * are bound, because the bind methods attach the view click handlers only when a listener is
 * already present.
 */
package com.seldenix.component.ui.ucenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.doraemon.eg.CheckUtils;
import com.seldenix.component.ui.ucenter.bean.SharePoliteClickType;
import com.seldenix.component.ui.ucenter.bean.SharePoliteInflaterType;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;
import com.seldenix.component.ui.ucenter.holder.BaseTitleCommonHolder;
import com.seldenix.component.ui.ucenter.holder.InvitationCodeHolder;
import com.seldenix.component.ui.ucenter.holder.SharePoliteHolder;
import com.seldenix.component.ui.ucenter.presenter.SharePolitePresenter;
import com.seldenix.component.utils.ResourceUtil;

import java.util.List;

public class UCenterSharePoliteAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so later changes to it appear once the adapter is
     * told to refresh.
     */
    private List<UCenterInflaterInfoBean> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * clickType is a SharePoliteClickType code, and obj carries its extra value: the trimmed
         * invitation code for SUBMIT_INVITE_CODE, the clicked gift object for
         * RECEIVER_RED_PACKAGE, and nothing for the others.
         */
        void onItemClick(int clickType, Object... obj);
    }

    public UCenterSharePoliteAdapter(List<UCenterInflaterInfoBean> data) {
        this.mDataList = data;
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
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        BaseTitleCommonHolder holder = null;
        // ListView only passes back a convertView built for the same type, so the casts of the
        // stored tag below match the holder class created for that type.
        int inflaterType = getItemViewType(position);

        switch (inflaterType) {
            case SharePoliteInflaterType.INVITATION_CODE:
                if (convertView == null) {
                    holder = new InvitationCodeHolder(parent.getContext(), "adapter_share_in_code");
                        convertView = holder.getContentView();
                        convertView.setTag(holder);
                    } else {
                        holder = (InvitationCodeHolder) convertView.getTag();
                    }

                    setInvitationCodeHolder((InvitationCodeHolder) holder, mDataList.get(position));

                break;
            case SharePoliteInflaterType.GIFT_LIST:

                if (convertView == null) {
                    holder = new SharePoliteHolder(parent.getContext(), "adapter_share_list");
                        convertView = holder.getContentView();
                        convertView.setTag(holder);
                    } else {
                        holder = (SharePoliteHolder) convertView.getTag();
                    }

                    setSharePoliteHolder((SharePoliteHolder) holder, mDataList.get(position));
                break;
            // Any other type gets no holder, so the shared field binding below is skipped.
            default:
                break;
        }

        // A field whose name is empty is cleared, so a recycled row shows nothing of the previous
        // item there.
        if (holder != null) {
            // These fields hold resource names, not ids, and ResourceUtil looks them up on every
            // bind.
            String rightTitle = mDataList.get(position).getRightTitle();
            holder.getTvRight().setText(CheckUtils.isNullOrEmpty(rightTitle) ? "" : ResourceUtil.getString(rightTitle));

            String title = mDataList.get(position).getTitle();
            holder.getTvCommonTitle().setText(CheckUtils.isNullOrEmpty(title) ? "" : ResourceUtil.getString(title));

            String titleImageName = mDataList.get(position).getLeftImageName();
            holder.getIvIcon().setImageResource(CheckUtils.isNullOrEmpty(titleImageName) ? 0 : ResourceUtil.getDrawableId(titleImageName));

            String rightImageName = mDataList.get(position).getRightImageName();
            holder.getIvRight().setImageResource(CheckUtils.isNullOrEmpty(rightImageName) ? 0 : ResourceUtil.getDrawableId(rightImageName));
        }

        return convertView;
    }

    private void setSharePoliteHolder(SharePoliteHolder sharePoliteHolder, UCenterInflaterInfoBean item) {
        // The presenter gets the holder's list view, empty-state view and the item's extra list.
        // Its clicks are translated here: onClick() or a null first argument becomes
        // OPEN_SHARE_VIEW, while onClick(gift) becomes RECEIVER_RED_PACKAGE carrying that gift.
        new SharePolitePresenter(sharePoliteHolder.listView, sharePoliteHolder.tvEmpty, item.getExtInfoList(), new com.seldenix.component.core.base.OnItemClickListener() {
            @Override
            public void onClick(Object... obj) {
                if (mOnItemClickListener != null) {
                    if (obj == null || obj.length == 0 || obj[0] == null) {
                        mOnItemClickListener.onItemClick(SharePoliteClickType.OPEN_SHARE_VIEW);
                    } else {
                        mOnItemClickListener.onItemClick(SharePoliteClickType.RECEIVER_RED_PACKAGE, obj[0]);
                    }
                }
            }
        });

        // This is checked at bind time, so a row bound with no listener leaves the right text
        // without a new click handler.
        if (mOnItemClickListener != null) {
            sharePoliteHolder.getTvRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(SharePoliteClickType.OPEN_ACTIVITY_RULE);
                }
            });
        }
    }

    private void setInvitationCodeHolder(final InvitationCodeHolder holder, UCenterInflaterInfoBean item) {
        if (mOnItemClickListener != null) {

            // One handler serves both the right icon and the confirm button and tells them apart
            // by view id. The code is read and trimmed at click time, so "  AB12 " is sent as
            // "AB12".
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (v.getId() == holder.getIvRight().getId()) {
                        mOnItemClickListener.onItemClick(SharePoliteClickType.OPEN_ACTIVITY_RULE);
                    }

                    if (v.getId() == holder.btnConfirm.getId()) {
                        mOnItemClickListener.onItemClick(SharePoliteClickType.SUBMIT_INVITE_CODE, holder.invitationCode.getText().toString().trim());
                    }
                }
            };

            holder.getIvRight().setOnClickListener(clickListener);
            holder.btnConfirm.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end falls back to BaseAdapter's default type 0, which
        // equals INVITATION_CODE.
        if (mDataList != null && position < mDataList.size()) {
            return mDataList.get(position).getInflaterType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Every stored inflaterType must be 0 or 1, because ListView uses the type as an index
        // into its per-type recycle pools.
        return SharePoliteInflaterType.TYPE_COUNT;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
