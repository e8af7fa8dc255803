package com.seldenix.component.mvp.view;

import com.seldenix.component.core.base.BaseView;

/**
 * 实名认证 view
 */
public interface RealNameView extends BaseView {

    /**
     * 实名认证成功
     *
     * @param msg server message
     */
    void realNameComplete(String msg);
}
