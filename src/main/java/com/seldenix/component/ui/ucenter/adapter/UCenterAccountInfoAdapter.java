/*
 * Drives the user centre list, where each item bean's inflater type selects one of five row
 * layouts: account header, red package balance, custom settings, WeChat binding and customer
 * service. getView creates or reuses the matching holder, runs the binder for that type, then
 * applies the bean's shared title, right text and icon resource names. Binders turn taps into
 * click-type codes sent through the nested OnItemClickListener with optional extra arguments,
 * leaving the host to act on each code. An AsyncImageLoader fetches WeChat avatars, and most
 * binders attach handlers only when a listener was set before binding.
 */
package com.seldenix.component.ui.ucenter.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.seldenix.component.ui.ucenter.bean.AccountClickType;
import com.seldenix.component.ui.ucenter.bean.AccountInflaterType;
import com.seldenix.component.ui.ucenter.bean.SettingItemBean;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;
import com.seldenix.component.ui.ucenter.holder.BaseTitleCommonHolder;
import com.seldenix.component.ui.ucenter.holder.CustomerServiceHolder;
import com.seldenix.component.ui.ucenter.holder.MineAccountHolder;
import com.seldenix.component.ui.ucenter.holder.MineSettingsHolder;
import com.seldenix.component.ui.ucenter.holder.MineWeiXinHolder;
import com.seldenix.component.ui.ucenter.holder.RedPackageHolder;
import com.seldenix.component.ui.ucenter.presenter.AccountSettingsPresenter;
import com.seldenix.component.ui.ucenter.presenter.AsyncImageLoader;
import com.seldenix.component.utils.ResourceUtil;

import java.util.List;

public class UCenterAccountInfoAdapter extends BaseAdapter {

    /**
     * Set through setOnItemClickListener; most binders read it when a row is bound, the settings
     * row reads it when an item is tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<UCenterInflaterInfoBean> mDataList;
    /**
     * Created once in the constructor and shared by every WeChat row this adapter binds.
     */
    private AsyncImageLoader asyncImageLoader;//异步加载图片--真实头像地址

    public UCenterAccountInfoAdapter(List<UCenterInflaterInfoBean> data) {
        this.mDataList = data;
        asyncImageLoader = new AsyncImageLoader();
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

        // The type comes from the bean, and ListView only hands back a convertView of the same
        // type, which keeps each cast of the tag to that case's holder class valid.
        int type = getItemViewType(position);
        // Stays null for a type no case matches, which skips the shared binding after the switch.
        BaseTitleCommonHolder holder = null;
        switch (type) {
            case AccountInflaterType.MINE_ACCOUNT_INDEX://用户名与实名
                if (null == convertView) {
                    holder = new MineAccountHolder(parent.getContext(), "adapter_account_index");
                    convertView = holder.getContentView();
                    convertView.setTag(holder);
                } else {
                    holder = (BaseTitleCommonHolder) convertView.getTag();
                }

                setMineAccountHolder((MineAccountHolder) holder, mDataList.get(position));

                break;
            case AccountInflaterType.MINE_RED_PACKAGE://红包余额
                if (null == convertView) {
                    holder = new RedPackageHolder(parent.getContext(), "adapter_account_common");
                    convertView = holder.getContentView();
                    convertView.setTag(holder);
                } else {
                    holder = (BaseTitleCommonHolder) convertView.getTag();
                }

                setRedPackageHolder((RedPackageHolder) holder, mDataList.get(position));
                break;
            case AccountInflaterType.MINE_SETTINGS://自定义的设置
                if (null == convertView) {
                    holder = new MineSettingsHolder(parent.getContext(), "adapter_account_settings");
                    convertView = holder.getContentView();
                    convertView.setTag(holder);
                } else {
                    holder = (BaseTitleCommonHolder) convertView.getTag();
                }

                setMineSettingsHolder((MineSettingsHolder) holder, mDataList.get(position));
                break;
            case AccountInflaterType.MINE_WEI_XIN://绑定微信
                if (null == convertView) {
                    holder = new MineWeiXinHolder(parent.getContext(), "adapter_account_common");
                    convertView = holder.getContentView();
                    convertView.setTag(holder);
                } else {
                    holder = (BaseTitleCommonHolder) convertView.getTag();
                }

                setMineWeiXinHolder((MineWeiXinHolder) holder, mDataList.get(position));
                break;
            case AccountInflaterType.CUSTOM_SERVICE:
                if (null == convertView) {
                    holder = new CustomerServiceHolder(parent.getContext(), "adapter_account_customer_service");
                    convertView = holder.getContentView();
                    convertView.setTag(holder);
                } else {
                    holder = (BaseTitleCommonHolder) convertView.getTag();
                }

                setCustomerServiceHolder((CustomerServiceHolder) holder, mDataList.get(position));
                break;
            default:
                break;
        }

        // Shared binding for every holder type: each resource name is looked up only when
        // non-empty, so an empty name leaves that view as the layout or the type binder set it.
        if (null != holder) {
            if (!CheckUtils.isNullOrEmpty(mDataList.get(position).getRightTitle())) {
                holder.getTvRight().setText(ResourceUtil.getString(mDataList.get(position).getRightTitle()));
            }

            if (!CheckUtils.isNullOrEmpty(mDataList.get(position).getRightImageName())) {
                holder.getIvRight().setImageResource(ResourceUtil.getDrawableId(mDataList.get(position).getRightImageName()));
            }

            if (!CheckUtils.isNullOrEmpty(mDataList.get(position).getTitle())) {
                holder.getTvCommonTitle().setText(ResourceUtil.getString(mDataList.get(position).getTitle()));
            }

            if (!CheckUtils.isNullOrEmpty(mDataList.get(position).getLeftImageName())) {
                holder.getIvIcon().setImageResource(ResourceUtil.getDrawableId(mDataList.get(position).getLeftImageName()));
            }
        }

        return convertView;
    }

    private void setCustomerServiceHolder(final CustomerServiceHolder holder, UCenterInflaterInfoBean accountInfoViewBean) {
        // Both strings are format resources filled with the customer number and group number from
        // SDKConfig.
        String qqNumber = ResourceUtil.getStringContainFormat("xf_qq_number", SDKConfig.getQQCustomerNumber());
        String qqGroupNumber = ResourceUtil.getStringContainFormat("xf_qq_group_number", SDKConfig.getQQGroupNumber());

        //设置下划线
        holder.tvQQ.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on afterwards.
        holder.tvQQ.getPaint().setAntiAlias(true);//抗锯齿
        holder.tvQQ.setText(qqNumber);

        holder.tvQQGroup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tvQQGroup.getPaint().setAntiAlias(true);//抗锯齿
        holder.tvQQGroup.setText(qqGroupNumber);
        if (null != mOnItemClickListener) {
            // One handler serves both texts and tells them apart by view id; the number sent with
            // each click type is read from SDKConfig again at tap time.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == holder.tvQQ.getId()) {
                        mOnItemClickListener.onItemClick(AccountClickType.JUMP_QQ_CUSTOMER, SDKConfig.getQQCustomerNumber());
                    }

                    if (v.getId() == holder.tvQQGroup.getId()) {
                        mOnItemClickListener.onItemClick(AccountClickType.JUMP_QQ_GROUP_CUSTOMER, SDKConfig.getQQGroupNumber());
                    }
                }
            };
            holder.tvQQ.setOnClickListener(clickListener);
            holder.tvQQGroup.setOnClickListener(clickListener);
        }
    }

    private void setMineWeiXinHolder(final MineWeiXinHolder holder, UCenterInflaterInfoBean accountInfoViewBean) {

        // A null user leaves the whole row as the layout or an earlier binding left it.
        final XUser user = accountInfoViewBean.getUser();
        if (null != user) {

            if (!CheckUtils.isNullOrEmpty(user.getNickname())) {
                holder.tvWXName.setText(user.getNickname());
            } else {
                holder.tvWXName.setText("");
            }

            if (!CheckUtils.isNullOrEmpty(user.getAvatar())) {
                // Tagging the ImageView with the avatar URL lets the callback find it with
                // findViewWithTag; if the row has since been rebound to another URL the lookup
                // returns null and the late image is dropped.
                holder.ivImage.setTag(user.getAvatar());
                Drawable userDrawable = asyncImageLoader.loadDrawable(user.getAvatar(), new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        try {
                            ImageView imageViewByTag = (ImageView) holder.getContentView().findViewWithTag(imageUrl);
                            if (imageViewByTag != null) {
                                imageViewByTag.setImageDrawable(imageDrawable);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

                // A non-null drawable is shown straight away; null shows the WeChat placeholder
                // until the callback supplies the image.
                if (null == userDrawable) {
                    holder.ivImage.setImageResource(ResourceUtil.getDrawableId("ic_weixin_log"));
                } else {
                    holder.ivImage.setImageDrawable(userDrawable);
                }

            } else {
                holder.ivImage.setImageResource(ResourceUtil.getDrawableId("ic_weixin_log"));
            }

            // Only status 1 counts as bound; any other value shows the bind button, which reports
            // BIND_WEI_XIN with no extra arguments.
            boolean isBindWx = user.getWechat_mp_status() == 1;
            if (!isBindWx) {
                holder.btnNeedBind.setVisibility(View.VISIBLE);
                holder.btnIsBind.setVisibility(View.GONE);
                if (null != mOnItemClickListener) {
                    holder.btnNeedBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(AccountClickType.BIND_WEI_XIN);
                        }
                    });
                }
            } else {
                holder.btnNeedBind.setVisibility(View.GONE);
                holder.btnIsBind.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setMineAccountHolder(final MineAccountHolder holder, UCenterInflaterInfoBean accountInfoViewBean) {

        final XUser user = accountInfoViewBean.getUser();
        // The right arrow is shown even when the user is null, because it opens account settings.
        holder.getIvRight().setVisibility(View.VISIBLE);
        if (null != user) {
            final boolean isBindPhone = !TextUtils.isEmpty(user.getPhone());
            final boolean isRealName = user.isRealName();

            holder.tvUserName.setText(user.getUserName());

            // The identify button is hidden only when the user has both a non-empty phone and
            // real-name status.
            if (isRealName && isBindPhone) {
                holder.ivIdentify.setVisibility(View.GONE);
                holder.ivIsIdentify.setBackgroundResource(ResourceUtil.getDrawableId("ucenter_ic_identidy"));
            } else {
                holder.ivIdentify.setVisibility(View.VISIBLE);
                if (null != mOnItemClickListener) {
                    holder.ivIdentify.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            // A missing phone is handled first: no phone and not real-named sends
                            // IDENTIFY_BIND_PHONE with the phone value as it is and true, marking
                            // real-name as still needed, while a bound phone without real name
                            // sends IDENTIFY_REAL_NAME.
                            if (!isBindPhone) {//没有绑定手机号码
                                mOnItemClickListener.onItemClick(AccountClickType.IDENTIFY_BIND_PHONE, user.getPhone(), !isRealName);
                            } else if (!isRealName) {
                                mOnItemClickListener.onItemClick(AccountClickType.IDENTIFY_REAL_NAME);
                            }
                        }
                    });
                }
                holder.ivIsIdentify.setBackgroundResource(ResourceUtil.getDrawableId("ucenter_ic_not_identidy"));
            }
        }

        if (null != mOnItemClickListener) {
            // One handler for the right arrow and the logout button, matched by view id to
            // ACCOUNT_SETTING and SWITCH_ACCOUNT_TYPE.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == holder.getIvRight().getId()) {
                        mOnItemClickListener.onItemClick(AccountClickType.ACCOUNT_SETTING);
                    }
                    if (v.getId() == holder.btnLogout.getId()) {
                        mOnItemClickListener.onItemClick(AccountClickType.SWITCH_ACCOUNT_TYPE);
                    }
                }
            };
            holder.getIvRight().setOnClickListener(clickListener);
            holder.btnLogout.setOnClickListener(clickListener);
        }
    }

    private void setMineSettingsHolder(MineSettingsHolder holder, UCenterInflaterInfoBean accountInfoViewBean) {
        // A new AccountSettingsPresenter is built for holder.lvAccount on every bind, using the
        // bean's extra item list; password, phone and real-name items map to their click types and
        // other item types are ignored.
        new AccountSettingsPresenter(holder.lvAccount, accountInfoViewBean.getExtInfoList(),
                new AccountSettingsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, SettingItemBean info) {
                        // The listener is checked when an item is tapped rather than at bind time,
                        // so a listener set after binding still gets these clicks.
                        if (null != mOnItemClickListener) {
                            switch (info.getItemType()) {
                                case SettingItemBean.ItemType.PASSWORD:
                                    mOnItemClickListener.onItemClick(AccountClickType.PASSWORD_SET_TYPE);
                                    break;
                                case SettingItemBean.ItemType.PHONE:
                                    mOnItemClickListener.onItemClick(AccountClickType.PHONE_SET_TYPE);
                                    break;
                                case SettingItemBean.ItemType.REAL_NAME:
                                    mOnItemClickListener.onItemClick(AccountClickType.REAL_NAME_TYPE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    private void setRedPackageHolder(final RedPackageHolder holder, final UCenterInflaterInfoBean accountInfoViewBean) {
        final XUser user = accountInfoViewBean.getUser();
        // Falls back to "0" when the user or its amount is missing, then formats the value into
        // the balance string.
        String userAmount = "0";
        if (null != user && !CheckUtils.isNullOrEmpty(user.getUserAmount())) {
            userAmount = user.getUserAmount();
        }

        holder.tvMoney.setText(ResourceUtil.getStringContainFormat("xf_red_package_money", userAmount));

        if (null != mOnItemClickListener) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The right text opens the package detail list; btnDuiHuan starts the exchange
                    // checks below.
                    if (v.getId() == holder.getTvRight().getId()) {
                        //红包明细
                        mOnItemClickListener.onItemClick(AccountClickType.GET_PACKAGE_DETAIL);
                    } else if (v.getId() == holder.btnDuiHuan.getId()) {
                        //兑换
                        XUser user = accountInfoViewBean.getUser();
                        // The user is read from the bean again at tap time, and exchange requires
                        // a bound phone first, then WeChat status 1; for example a phone with
                        // status 0 sends SHOW_TOAST_MSG with the xf_need_bind_wx key, and a null
                        // user goes straight to DUI_HUAN_MONEY.
                        if (null != user) {
                            boolean isBindPhone = !TextUtils.isEmpty(user.getPhone());
                            boolean isBindWx = user.getWechat_mp_status() == 1;

                            if (!isBindPhone) {//没有绑定手机号码

                                mOnItemClickListener.onItemClick(AccountClickType.IDENTIFY_BIND_PHONE, user.getPhone(), !user.isRealName());

                            } else if (!isBindWx) {
                                mOnItemClickListener.onItemClick(AccountClickType.SHOW_TOAST_MSG, "xf_need_bind_wx");
                            } else {
                                mOnItemClickListener.onItemClick(AccountClickType.DUI_HUAN_MONEY);
                            }
                        } else {
                            //跳转兑换
                            mOnItemClickListener.onItemClick(AccountClickType.DUI_HUAN_MONEY);
                        }
                    }
                }
            };
            // The right text is wired and shown only when a listener exists and the bean names a
            // right title; INVISIBLE rather than GONE keeps its space in the layout.
            String rightTitle = accountInfoViewBean.getRightTitle();
            if (!CheckUtils.isNullOrEmpty(rightTitle)) {
                holder.getTvRight().setText(ResourceUtil.getString(rightTitle));
                holder.getTvRight().setOnClickListener(clickListener);
                holder.getTvRight().setVisibility(View.VISIBLE);
            } else {
                holder.getTvRight().setVisibility(View.INVISIBLE);
            }

            holder.btnDuiHuan.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to BaseAdapter's default type, 0.
        if (null != mDataList && position < mDataList.size()) {
            return mDataList.get(position).getInflaterType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value getItemViewType returns to lie from 0 up to one less than
        // this count.
        return AccountInflaterType.TYPE_COUNT;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Extra arguments depend on the click type: IDENTIFY_BIND_PHONE sends the phone and whether
     * real-name is still needed, the QQ types send the number, SHOW_TOAST_MSG sends a string
     * resource key, and the other types send nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(int clickType, Object... objs);
    }
}
