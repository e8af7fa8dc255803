package com.seldenix.component.mvp.presenter;

import android.content.Context;

/**
 * Presenter contract for the share code screen.
 */
public interface ShareCodePresent {
    void createThirdShareView();

    void createQRCode(String url);

    void dismissCountDown();

    /**
     * @param type 分享类型
     */
    void doJumpToThirdApp(int type, Context context, String title, String desc);
}
