/*
 * One call that loads the details shown for WeChat binding.
 */
package com.seldenix.component.mvp.presenter;

public interface BindWechatPresenter {
    void getBindWechatInfo();
}
