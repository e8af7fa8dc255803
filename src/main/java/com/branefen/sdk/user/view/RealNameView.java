/*
 * Shows a real-name verification form with a name field and an ID number field, inflated from the
 * layout named by getLayoutName. initView looks up views by name, creates the presenter and wires
 * up the title bar, the confirm button and the field helpers. A tap on confirm sends the trimmed
 * inputs to the presenter, which calls back into realNameComplete, showToastMessage and the
 * loading dialog methods. A user who is already verified sees read-only fields filled from the
 * cached account data, with no confirm button.
 */
package com.branefen.sdk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.common.views.LoadingDialog;
import com.seldenix.component.mvp.presenter.impl.RealNamePresenterImpl;
import com.seldenix.component.ui.ucenter.views.AccountInfoView;

public class RealNameView extends IViewWrapper implements com.seldenix.component.mvp.view.RealNameView {
    private EditText edtName, edtId;
    private Button btnComfir;
    private LinearLayout lyId, lyName;
    private LoadingDialog mLoadingDialog;
    private RealNamePresenterImpl mPresenter;
    private CommonTitleBar titleBar;

    public RealNameView(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "x_fragment_realname";
    }

    @Override
    public void initView() {
        maxLayout();
        mPresenter = new RealNamePresenterImpl(this);
        edtName = (EditText) findViewByName("edt_realname");
        edtId = (EditText) findViewByName("edt_idnumber");
        btnComfir = (Button) findViewByName("btn_confirm");
        lyId = (LinearLayout) findViewByName("ly_id");
        lyName = (LinearLayout) findViewByName("ly_name");
        View sfzTitle = findViewByName("rl_sfz");
        sfzTitle.setEnabled(false);
        titleBar = (CommonTitleBar) findViewByName("title_bar");
        titleBar.setTitle(getString("real_name"));
        titleBar.setLeftOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();

            }
        });
        // The confirm button's enabled state is tied to both input fields, and each field shows
        // its own delete icon through ViewUtil.
        ViewUtil.bindButtonEnable(btnComfir, edtName, edtId);
        ViewUtil.bindFocusVisiable(edtName, findViewByName("iv_delete_name"));
        ViewUtil.bindFocusVisiable(edtId, findViewByName("iv_delete_id"));
        btnComfir.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The ID number is passed first and the name second, matching the presenter's
                // parameter order.
                mPresenter.requestRealName(edtId.getText().toString().trim(), edtName.getText().toString().trim());
            }
        });
        updateViewForBind();

    }

    /**
     * Acts only for a user who is already verified. It fills the fields from the stored ID card
     * info when that info exists, then locks both rows and inputs and hides the confirm button so
     * that no second request can be sent.
     */
    private void updateViewForBind() {
        XUser user = AccountInfoView.getUserCache();
        if (user.isRealName()) {

            XUser.IdentityInfo identity_info = user.getIdCardInfo();
            if (identity_info != null) {
                edtName.setText(identity_info.getReal_name());
                edtId.setText(identity_info.getCard_no());
            }
            lyName.setEnabled(false);
            lyId.setEnabled(false);
            edtId.setEnabled(false);
            edtName.setEnabled(false);
            btnComfir.setVisibility(View.GONE);

        }

    }


    @Override
    public void realNameComplete(String msg) {
        // The persisted user gets status 1. The cached copy is updated from the entered fields,
        // and then the static cache is cleared. The same value 1 is reported as the certification
        // result before returning home.
        XUser user = UserManager.getInstance().getUser();
        user.setIdcard_status(1);
        UserManager.getInstance().saveUser(user);
        XUser cache = AccountInfoView.getUserCache();
        cache.setIdcard_status(1);
        cache.setIdcard_info(new XUser.IdentityInfo(edtName.getText().toString().trim(), edtId.getText().toString().trim()));
        AccountInfoView.setUserCache(null);
        showToast(msg);
        SDKCallBackUtil.onBindCertificationResult(1, msg);
        goHome();
    }

    @Override
    public void showToastMessage(boolean isMsgRes, String msg) {
        String tip = msg;
        // When isMsgRes is set, msg is a string resource name resolved with getString, for example
        // "real_name". An empty msg is shown as it is, without a lookup.
        if (isMsgRes && !CheckUtil.isEmpty(msg)) {
            tip = getString(msg);
        }
        showToast(tip);
    }

    @Override
    public void doShowLoadingDialog() {
        // The returned dialog is kept so that closeLoadingDialog can dismiss it.
        mLoadingDialog = showLoading(getString("xf_tip_request"));
    }

    @Override
    public void closeLoadingDialog() {
        // Guards against a close call that arrives before any dialog was shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
