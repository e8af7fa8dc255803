/*
 * Shows an invitation code with a copy button, a QR code for a share link and a row of third-party
 * share icons. initView creates ShareCodePresentImpl and asks it for the share icons; the
 * constructor then fills in the code and asks the presenter to build the QR image. The
 * InvitationCodeView methods below take the presenter's results: showQRCode, addThirdShareIcon,
 * showToastJumpTip and the jumps that open QQ or WeChat. onPause stops the presenter's countdown.
 */
package com.seldenix.component.ui.ucenter.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.view.IViewWrapper;
import com.seldenix.component.mvp.presenter.impl.ShareCodePresentImpl;
import com.seldenix.component.mvp.view.InvitationCodeView;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.component.utils.ThirdAppUtil;
import com.seldenix.doraemon.utils.ContextUtil;
import com.seldenix.doraemon.widget.circular.CircularModel;
import com.seldenix.doraemon.widget.circular.HorizontalScrollCircularView;

import java.util.List;

public class ShareCodeView extends IViewWrapper implements View.OnClickListener, InvitationCodeView {

    /**
     * Created in initView and used by the constructor, the click handlers and onPause.
     */
    private ShareCodePresentImpl mPresent;
    private TextView tvInvitationCode;
    private View btnCopy;
    private ImageView ivQrCode;
    private HorizontalScrollCircularView scrollCircularView;

    /**
     * Text sent to third-party apps; while it is empty, tapping a share icon shows a load-failure
     * toast instead.
     */
    private String mShareContent;

    /**
     * Uses tvInvitationCode and mPresent right after super(context), so initView must already have
     * set them during the base construction; for the same reason these fields must not get
     * initializers, which would run after super and reset them to null. An empty code leaves the
     * text view as it is, and an empty URL means no QR image is requested.
     */
    public ShareCodeView(Context context, String inviteCode, String shareDownloadUrl, String shareContent) {
        super(context);
        mShareContent = shareContent;
        if (!CheckUtils.isNullOrEmpty(inviteCode)) {
            tvInvitationCode.setText(inviteCode);
        }
        if (!CheckUtils.isNullOrEmpty(shareDownloadUrl)) {
            mPresent.createQRCode(shareDownloadUrl);
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(findViewByName("layout_title"));
        titleBar.setTitle(getString("xf_share_with_gift"));
        titleBar.setBackClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        mPresent = new ShareCodePresentImpl(this);
        tvInvitationCode = (TextView) findViewByName("tv_invitation_code");
        btnCopy = findViewByName("btn_copy");
        ivQrCode = (ImageView) findViewByName("iv_qr_code");
        scrollCircularView = (HorizontalScrollCircularView) findViewByName("horizontal_scroll_view");
        mPresent.createThirdShareView();
        setUIListener();
    }

    private void setUIListener() {
        btnCopy.setOnClickListener(this);
    }


    @Override
    public String getLayoutName() {
        return "view_share_gift_code";
    }


    /**
     * Copies the trimmed code to the clipboard and confirms with a 1500 ms toast; an empty code
     * does nothing, and any exception shows the copy-failure toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btnCopy.getId()) {
            try {
                String invitationCode = tvInvitationCode.getText().toString().trim();
                if (!CheckUtils.isNullOrEmpty(invitationCode)) {
                    // 复制到剪贴板
                    ThirdAppUtil.setPrimaryClipData(getContext(), invitationCode);
                    ToastUtil.showToast(getActivity(), ResourceUtil.getStringContainFormat("xf_in_code_copy_data", invitationCode), 1500L, false);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString("xf_in_code_copy_fail"), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void showQRCode(Bitmap codeBitmap) {
        ivQrCode.setImageBitmap(codeBitmap);
    }

    /**
     * Adds icons only for a non-empty list. Each tap passes the icon's index, the share content
     * and the current trimmed code to the presenter.
     */
    @Override
    public void addThirdShareIcon(List<CircularModel> circularModels) {
        if (circularModels != null && circularModels.size() > 0) {
            scrollCircularView.addImages(circularModels).setOnClickListener(new HorizontalScrollCircularView.OnCircularViewItemClick() {
                @Override
                public void onItemClick(int index) {
                    if (!CheckUtils.isNullOrEmpty(mShareContent)) {
                        mPresent.doJumpToThirdApp(index, getContext(), mShareContent, tvInvitationCode.getText().toString().trim());
                    } else {
                        ToastUtil.showToast(getActivity(), getString("xf_share_load_fail"));
                    }

                }
            }).commit();
        }
    }

    // 弹出toast 展示提示内容
    @Override
    public void showToastJumpTip(String thirdApp) {
        ToastUtil.showToast(getActivity(),
                ResourceUtil.getStringContainFormat("xf_in_share_link_tip", thirdApp), 1500L, false);
    }

    /**
     * Falls back to the activity held by ContextUtil when this view's activity is missing or
     * finishing, so the jump still has an activity to start from.
     */
    @Override
    public void jumpToQQ() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            activity = ContextUtil.getInstance().getActivity();
        }
        ThirdAppUtil.jumpToQQ(activity);
    }


    /**
     * Uses the same activity fallback as jumpToQQ.
     */
    @Override
    public void jumpToWeChat() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            activity = ContextUtil.getInstance().getActivity();
        }
        ThirdAppUtil.jumpToWeChat(activity);
    }

    /**
     * Stops the presenter's countdown when the view pauses, if a presenter exists.
     */
    @Override
    public void onPause() {
        if (mPresent != null) {
            mPresent.dismissCountDown();
        }
    }
}
