/*
 * Operations of the account screen presenter: refresh the user, build the rows, start WeChat
 * binding, fetch the user amount.
 */
package com.seldenix.component.mvp.presenter;

import android.app.Activity;

import com.seldenix.component.ui.ucenter.bean.UCenterInflaterInfoBean;

import java.util.List;

public interface AccountInfoPresenter {
    void updateUserInfo();
    List<UCenterInflaterInfoBean> initViewData();
    void bindWeiXin(Activity activity);
    void doGetUserAmount();
}
