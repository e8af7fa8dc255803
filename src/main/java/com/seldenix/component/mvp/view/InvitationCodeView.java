package com.seldenix.component.mvp.view;

import android.graphics.Bitmap;

import com.seldenix.doraemon.widget.circular.CircularModel;

import java.util.List;

/**
 * 用户邀请码 view
 */
public interface InvitationCodeView {

    /**
     * 添加三方的图标
     *
     * @param socialModels
     */
    void addThirdShareIcon(List<CircularModel> socialModels);

    /**
     * 打开QQ
     */
    void jumpToQQ();

    /**
     * 打开微信
     */
    void jumpToWeChat();

    /**
     * 显示跳转提示
     */
    void showToastJumpTip(String msg);

    /**
     * 显示邀请二维码
     *
     * @param qrBitmap
     */
    void showQRCode(Bitmap qrBitmap);
}
