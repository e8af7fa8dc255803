package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;
import com.branefen.sdk.user.view.RealNameView;
import com.seldenix.component.core.api.XsdkApi;
import com.seldenix.component.mvp.presenter.impl.AccountInfoPresenterImpl;
import com.seldenix.component.mvp.view.InfoView;
import com.seldenix.component.ui.ucenter.adapter.UCenterAccountInfoAdapter;
import com.seldenix.component.ui.ucenter.bean.AccountClickType;
import com.seldenix.component.ui.ucenter.bean.AccountInflaterType;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.component.utils.ThirdAppUtil;

import java.util.List;

/**
 * Account page of the user centre: name and real-name state, red-packet balance, WeChat,
 * settings and QQ service rows. The user shown here is kept in a static cache that the real-name
 * page reads; the server copy is fetched each time the page is shown.
 */
public class AccountInfoView extends IViewWrapper implements InfoView {

    private static XUser sUserCache;

    private ListView mListView;
    private UCenterAccountInfoAdapter mAdapter;
    private AccountInfoPresenterImpl mPresenter;
    private List<UCenterInflaterInfoBean> mDataList;
    private LoadingDialog mLoadingDialog;
    private boolean mDestroyed;

    /**
     * The user shown in the account page; while none is set (or once cleared) the stored user is
     * read instead, null when nobody is logged in.
     */
    public static XUser getUserCache() {
        return sUserCache != null ? sUserCache : UserManager.getInstance().getUser();
    }

    public static void setUserCache(XUser user) {
        sUserCache = user;
    }

    public AccountInfoView(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "ucenter_account_info";
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setTitle(getString("xf_mine_account_title"));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewByName("list_view");
        mPresenter = new AccountInfoPresenterImpl(this);
        mDataList = mPresenter.initViewData();
        mAdapter = new UCenterAccountInfoAdapter(mDataList);
        mAdapter.setOnItemClickListener(new UCenterAccountInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int clickType, Object... objs) {
                onAccountClick(clickType, objs);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void onAccountClick(int clickType, Object... objs) {
        switch (clickType) {
            case AccountClickType.SWITCH_ACCOUNT_TYPE:
                // Logout, then the user centre closes (closing clears the cache).
                XsdkApi.getInstance().doLogout();
                getActivity().finish();
                break;
            case AccountClickType.PASSWORD_SET_TYPE:
                XUser user = getUserCache();
                startView(new PasswordView(getContext(), user != null && user.getPasswordStatus() == 1));
                break;
            case AccountClickType.PHONE_SET_TYPE:
                startView(new BindPhoneView(getContext(), null, false));
                break;
            case AccountClickType.IDENTIFY_BIND_PHONE:
                // (phone, whether real name is still needed): real name follows a successful bind.
                String phone = objs.length > 0 ? (String) objs[0] : null;
                boolean needRealName = objs.length > 1 && Boolean.TRUE.equals(objs[1]);
                startView(new BindPhoneView(getContext(), phone, needRealName));
                break;
            case AccountClickType.REAL_NAME_TYPE:
            case AccountClickType.IDENTIFY_REAL_NAME:
                startView(new RealNameView(getContext()));
                break;
            case AccountClickType.ACCOUNT_SETTING:
                scrollToSettings();
                break;
            case AccountClickType.GET_PACKAGE_DETAIL:
                startView(new RedPackageDetailView(getContext()));
                break;
            case AccountClickType.DUI_HUAN_MONEY:
                startView(new WithdrawMoneyView(getContext()));
                break;
            case AccountClickType.JUMP_QQ_CUSTOMER:
            case AccountClickType.JUMP_QQ_GROUP_CUSTOMER:
                // The number is copied for pasting into QQ's search, then QQ is opened.
                String number = objs.length > 0 ? (String) objs[0] : null;
                if (!CheckUtil.isEmpty(number)) {
                    ThirdAppUtil.setPrimaryClipData(getContext(), number);
                    showToast(ResourceUtil.getStringContainFormat("ucenter_qq_copied", number));
                }
                ThirdAppUtil.jumpToQQ(getActivity());
                break;
            case AccountClickType.BIND_WEI_XIN:
                // Authorisation through the WeChat app (its code comes back on resume), and the
                // page for binding through the official account.
                mPresenter.bindWeiXin(getActivity());
                startView(new WechatBindView(getContext()));
                break;
            case AccountClickType.SHOW_TOAST_MSG:
                if (objs.length > 0 && objs[0] instanceof String) {
                    showToast(getString((String) objs[0]));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Code 7 (the settings icon of the account row) brings the settings row into view.
     */
    private void scrollToSettings() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getInflaterType() == AccountInflaterType.MINE_SETTINGS) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    @Override
    public void onViewStart() {
        super.onViewStart();
        mPresenter.handleCallbackWXResult();
        mPresenter.updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from WeChat's authorisation: the code left by WXEntryActivity is bound now.
        mPresenter.handleCallbackWXResult();
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        mDestroyed = true;
        setUserCache(null);
    }

    @Override
    public List<UCenterInflaterInfoBean> getAccountInfoList() {
        return mDataList;
    }

    @Override
    public void onCompleteUpdate(XUser user) {
        // An answer that arrives after the page closed must not bring the cache back.
        if (!mDestroyed) {
            setUserCache(user);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToastMessage(boolean isMsgRes, String msg) {
        if (isMsgRes && !CheckUtil.isEmpty(msg)) {
            msg = getString(msg);
        }
        showToast(msg);
    }

    @Override
    public void doShowLoadingDialog() {
        closeLoadingDialog();
        mLoadingDialog = showLoading(null);
    }

    @Override
    public void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
