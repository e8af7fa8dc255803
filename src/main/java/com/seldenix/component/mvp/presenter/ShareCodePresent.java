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
     * @param viewID the id of the tapped share button
     */
    void doJumpToThirdApp(int viewID, Context context, String clipData, String inviteCode);
}
