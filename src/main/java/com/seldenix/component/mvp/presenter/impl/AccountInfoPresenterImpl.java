/*
 * Fills and refreshes the account screen rows from network replies. initViewData builds the row
 * beans. updateUserInfo fetches the user, keeps the stored starToken, pushes the user to the view
 * and rows, then chains doGetUserAmount. The amount and WeChat-bind replies patch the user cached
 * by AccountInfoView and redraw. setUserInfo edits the beans the view returns from
 * getAccountInfoList and then asks the view to redraw once. Each request opens a loading dialog
 * that both of its callbacks close.
 */
package com.seldenix.component.mvp.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.LoginFilter;
import com.branefen.sdk.user.network.UserNetwork;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seldenix.component.mvp.presenter.AccountInfoPresenter;
import com.seldenix.component.mvp.view.InfoView;
import com.seldenix.component.ui.ucenter.bean.AccountInflaterType;
import com.seldenix.component.ui.ucenter.bean.SettingItemBean;
import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;
import com.seldenix.component.ui.ucenter.views.AccountInfoView;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.doraemon.utils.CheckUtil;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoPresenterImpl implements AccountInfoPresenter {
    /**
     * Set once in the constructor; every callback reports to this view.
     */
    InfoView mView;

    public AccountInfoPresenterImpl(InfoView mView) {
        this.mView = mView;
    }

    @Override
    public void updateUserInfo() {
        mView.doShowLoadingDialog();
        UserNetwork.getInstance().getUserInfo(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String msg) {
                mView.closeLoadingDialog();
                // fastjson maps the reply fields onto a new XUser.
                XUser user = json.toJavaObject(XUser.class);
                XUser olduser = UserManager.getInstance().getUser();
                if (null != olduser) {
                    // The new object takes the stored user's starToken; if no user is stored, the
                    // value from the reply stands.
                    user.setStarToken(olduser.getStarToken());
                }
                mView.onCompleteUpdate(user);
                // The view gets the user before the rows are refilled. The amount request then
                // opens a second loading dialog after this one has closed.
                setUserInfo(user);
                doGetUserAmount();
            }

            @Override
            public void onFail(String error, int code) {
                mView.closeLoadingDialog();
                mView.showToastMessage(false, error);
                // On failure the list is refilled from the cached user, so the rows still render;
                // this user may be null, and then the settings rows keep their texts.
                setUserInfo(UserManager.getInstance().getUser());
            }
        });
    }

    /**
     * Every bean gets the user, even a null one; only MINE_SETTINGS rows have their sub-items
     * retitled, and only for a non-null user. notifyDataSetChanged runs once, after the loop.
     */
    private void setUserInfo(XUser user) {
        List<UCenterInflaterInfoBean> dataList = mView.getAccountInfoList();
        for (UCenterInflaterInfoBean accountInfoViewBean : dataList) {
            accountInfoViewBean.setUser(user);
            if (accountInfoViewBean.getInflaterType() == AccountInflaterType.MINE_SETTINGS && user != null) {
                updateSettingsInfo(user, accountInfoViewBean);
            }
        }
        mView.notifyDataSetChanged();
    }

    private void updateSettingsInfo(XUser user, UCenterInflaterInfoBean accountInfoViewBean) {
        List<SettingItemBean> infoList = accountInfoViewBean.getExtInfoList();
        // TextUtils.isEmpty treats both null and "" as no bound phone.
        boolean isBindPhone = !TextUtils.isEmpty(user.getPhone());
        boolean isRealName =user.isRealName();
        if (infoList != null) {
            for (SettingItemBean accountInfoBean : infoList) {
                switch (accountInfoBean.getItemType()) {
                    case SettingItemBean.ItemType.PASSWORD:
                        // Only passwordStatus 1 shows the change-password title; any other value,
                        // such as 0, shows title_set_pwd.
                        accountInfoBean.setTitle(user.getPasswordStatus() == 1
                                ? getString("xf_tip_change_pass") : getString("title_set_pwd"));
                        break;
                    case SettingItemBean.ItemType.PHONE:
                        if (isBindPhone) {
                            accountInfoBean.setTitle(getString("xf_tip_change_phone"));
                            accountInfoBean.setOtherInfo(user.getPhone());
                            // Both branches set the title, text and colour, so a row that was
                            // built in the unbound state loses its red hint once a phone appears.
                            accountInfoBean.setOtherTextColor("");
                        } else {
                            accountInfoBean.setTitle(getString("bind_phone"));
                            accountInfoBean.setOtherInfo(getString("xf_tip_reset_pwd"));
                            accountInfoBean.setOtherTextColor("#E70614");
                        }
                        break;

                    case SettingItemBean.ItemType.REAL_NAME:
                        if (isRealName) {
                            accountInfoBean.setOtherInfo(getString("xf_tip_real_name"));
                        } else {
                            // Cleared rather than left alone, so a real-name text set earlier does
                            // not remain.
                            accountInfoBean.setOtherInfo("");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public List<UCenterInflaterInfoBean> initViewData() {
        // Rows come in a fixed order: account index, red package, WeChat, settings, then customer
        // service when it applies. Top-level titles and image names are stored as resource names,
        // while settings sub-item texts are resolved right away through getString.
        List<UCenterInflaterInfoBean> viewBeanList = new ArrayList<>();
        UCenterInflaterInfoBean accountIndexBean = new UCenterInflaterInfoBean();
        accountIndexBean.setTitle("xf_mine_account_title");
        accountIndexBean.setLeftImageName("ic_account");
        accountIndexBean.setRightImageName("ic_setting");
        accountIndexBean.setInflaterType(AccountInflaterType.MINE_ACCOUNT_INDEX);
        viewBeanList.add(accountIndexBean);

        UCenterInflaterInfoBean redBean = new UCenterInflaterInfoBean();
        redBean.setTitle("xf_mine_red_package");
        redBean.setLeftImageName("ic_red_package");
        redBean.setRightTitle("xf_red_package_detail");
        redBean.setInflaterType(AccountInflaterType.MINE_RED_PACKAGE);
        viewBeanList.add(redBean);

        UCenterInflaterInfoBean wxBean = new UCenterInflaterInfoBean();
        wxBean.setTitle("xf_mine_wx");
        wxBean.setLeftImageName("ic_weixin");
        wxBean.setInflaterType(AccountInflaterType.MINE_WEI_XIN);
        viewBeanList.add(wxBean);

        UCenterInflaterInfoBean settingsBean = new UCenterInflaterInfoBean();
        settingsBean.setTitle("xf_mine_settings_title");
        settingsBean.setLeftImageName("ic_setting");
        settingsBean.setInflaterType(AccountInflaterType.MINE_SETTINGS);
        // Settings type
        List<SettingItemBean> extraList = new ArrayList<>();
        // Defaults match an unbound phone with a red hint; updateSettingsInfo overwrites them once
        // a user arrives.
        extraList.add(new SettingItemBean(getString("bind_phone")
                , getString("xf_tip_reset_pwd"), "#E70614", SettingItemBean.ItemType.PHONE));

        extraList.add(new SettingItemBean(getString("xf_tip_change_pass"), SettingItemBean.ItemType.PASSWORD));
        extraList.add(new SettingItemBean(getString("real_name"), SettingItemBean.ItemType.REAL_NAME));
        settingsBean.setExtInfoList(extraList);
        viewBeanList.add(settingsBean);
        // Customer service entry needs both the QQ customer and QQ group numbers
        boolean noCustomerService = CheckUtils.isNullOrEmpty(SDKConfig.getQQCustomerNumber())
                || CheckUtils.isNullOrEmpty(SDKConfig.getQQGroupNumber());

        // Example: a customer number is set but the group number is empty, so no customer row is
        // added and the list has four entries.
        if (!noCustomerService) {
            UCenterInflaterInfoBean customerBean = new UCenterInflaterInfoBean();
            customerBean.setTitle("xf_mine_customer_service");
            customerBean.setLeftImageName("ic_customer");
            customerBean.setInflaterType(AccountInflaterType.CUSTOM_SERVICE);
            viewBeanList.add(customerBean);
        }
        return viewBeanList;
    }

    private String getString(String resStringName) {
        // Looks up the string by its resource name, not by a numeric id.
        return ResourceUtil.getString(resStringName);
    }


    @Override
    public void bindWeiXin(Activity activity) {
        // A null or empty app id stops here. With the flag true the toast gets a resource name;
        // the network failures pass false with server text.
        String wxAppId = SDKConfig.getGameConfig("wx_appid");
        if (TextUtils.isEmpty(wxAppId)) {
            mView.showToastMessage(true, "xf_bind_fail");
        } else {

            // The third argument asks the WeChat SDK to check the app signature.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            if (!api.isWXAppInstalled()) {
                mView.showToastMessage(true, "xf_need_install_wx");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for user-info authorization; WeChat returns the
                // state value with its reply.
                req.scope = "snsapi_userinfo";
                req.state = "star_wx_login";
                // Nothing here waits for the reply; handleCallbackWXResult later picks up a code
                // from LoginFilter.wxcode.
                api.sendReq(req);
            }
        }
    }

    @Override
    public void doGetUserAmount() {
        mView.doShowLoadingDialog();
        UserNetwork.getInstance().doGetUserAmount(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String msg) {
                mView.closeLoadingDialog();
                if (json.containsKey("user_amount")) {
                    String userAmount = json.getString("user_amount");
                    XUser userCache = AccountInfoView.getUserCache();
                    if (null != userCache) {
                        userCache.setUserAmount(userAmount);
                        mView.onCompleteUpdate(userCache);
                        setUserInfo(userCache);
                        // The UserManager copy is a separate object, so it gets the amount too and
                        // is saved through saveUser.
                        XUser olduser = UserManager.getInstance().getUser();
                        if (null != olduser) {
                            olduser.setUserAmount(userAmount);
                            UserManager.getInstance().saveUser(olduser);
                        }
                    }
                }
            }

            @Override
            public void onFail(String error, int code) {
                mView.closeLoadingDialog();
                mView.showToastMessage(false, error);
            }
        });
    }

    public void handleCallbackWXResult() {
        // The static code is cleared before the request, so a later call does not send the same
        // code twice; null or empty does nothing.
        if (!CheckUtil.isEmpty(LoginFilter.wxcode)) {
            String code = LoginFilter.wxcode;
            LoginFilter.wxcode = null;
            onCompleteBindWeiXin(code);
        }
    }

    /**
     * 微信授权后，获取授权信息，然后请求接口获得腾讯服务返回数据
     */
    private void onCompleteBindWeiXin(String code) {
        // Logs a fixed text at error level, not the code.
        SDKLoggerUtil.getLogger().e("wx code received");
        mView.doShowLoadingDialog();
        UserNetwork.getInstance().bindWeiXin(code, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject data, String msg) {
                mView.closeLoadingDialog();
                // Both keys are required; without them only the dialog closes and no message is
                // shown.
                if (data.containsKey("nickname") && data.containsKey("avatar")) {
                    String avatar = data.getString("avatar");
                    String nickname = data.getString("nickname");
                    XUser userCache = AccountInfoView.getUserCache();
                    userCache.setAvatar(avatar);
                    userCache.setNickname(nickname);
                    mView.onCompleteUpdate(userCache);
                    setUserInfo(userCache);
                    // On success the toast shows the server's own message.
                    mView.showToastMessage(false, msg);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                mView.closeLoadingDialog();
                mView.showToastMessage(false, msg);
            }
        });
    }
}
