/*
 * Builds the parts of the invitation-share screen: two share icons as CircularModel items, a 160dp
 * QR code bitmap, and a delayed jump to the chosen app. doJumpToThirdApp copies the share text to
 * the clipboard, posts tracking event 8226, and starts a 1.2 s CountDownTimer whose finish opens
 * the tapped app. The timer field is not cleared when the timer finishes, so later taps are
 * ignored until dismissCountDown cancels it and sets it to null.
 */
package com.seldenix.component.mvp.presenter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import com.doraemon.util.SizeUtils;
import com.seldenix.component.core.api.SDKEventPost;
import com.seldenix.component.mvp.presenter.ShareCodePresent;
import com.seldenix.component.mvp.view.InvitationCodeView;
import com.seldenix.component.utils.QRCodeUtil;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.component.utils.ThirdAppUtil;
import com.seldenix.doraemon.widget.circular.CircularModel;

import java.util.ArrayList;
import java.util.List;

public class ShareCodePresentImpl implements ShareCodePresent {

    /**
     * These names are resolved to view ids both when the icons are built and when a tap is
     * matched, so the two places compare the same ids.
     */
    private final static String ID_QQ_SHARE = "iv_qq_share";
    private final static String ID_WE_CHAT_SHARE = "iv_wechat_share";

    InvitationCodeView mView;
    private CountDownTimer mCountDownTimer;

    public ShareCodePresentImpl(InvitationCodeView view) {
        this.mView = view;
    }

    @Override
    public void createThirdShareView() {
        List<CircularModel> circularModelList = new ArrayList<>();
        Drawable qqDrawable = ResourceUtil.getDrawable("ic_qq_share");
        int qqViewID = ResourceUtil.getWidgetViewID(ID_QQ_SHARE);
        circularModelList.add(new CircularModel(qqViewID, qqDrawable, 1.0f));
        Drawable wxDrawable = ResourceUtil.getDrawable("ic_wechat_share");
        int wxViewID = ResourceUtil.getWidgetViewID(ID_WE_CHAT_SHARE);
        circularModelList.add(new CircularModel(wxViewID, wxDrawable, 1.0f));
        mView.addThirdShareIcon(circularModelList);
    }

    @Override
    public void createQRCode(String data) {
        // A null bitmap leaves the view unchanged.
        Bitmap qrCode = QRCodeUtil.createQRCode(data, SizeUtils.dp2px(160));
        if (qrCode != null) {
            mView.showQRCode(qrCode);
        }
    }

    @Override
    public void doJumpToThirdApp(int viewID, Context context, String clipData, String inviteCode) {
        // A non-null timer means a jump is pending or already done, so the tap does nothing.
        if (mCountDownTimer == null) {
            // 分享复制到剪贴板
            ThirdAppUtil.setPrimaryClipData(context, clipData);
            // 复制成功后埋点
            int qqViewID = ResourceUtil.getWidgetViewID(ID_QQ_SHARE);
            int weChatViewID = ResourceUtil.getWidgetViewID(ID_WE_CHAT_SHARE);
            String platform = "";
            // A view id that matches neither icon leaves the platform as "" and shows no toast,
            // but the text is still copied and tracked, and the timer's finish opens nothing.
            if (qqViewID == viewID) {
                platform = "qq";
                mView.showToastJumpTip("QQ");
            } else if (weChatViewID == viewID) {
                platform = "wechat";
                mView.showToastJumpTip("微信");
            }
            SDKEventPost.postTrack(8226, platform, clipData, inviteCode);
            // 延时跳转
            mCountDownTimer = new CountDownTimer(1200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mView != null) {
                        if (qqViewID == viewID) {
                            mView.jumpToQQ();
                        } else if (weChatViewID == viewID) {
                            mView.jumpToWeChat();
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void dismissCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
