package com.branefen.sdk.user.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.branefen.sdk.common.views.LoadingDialog;

/**
 * A page of the user centre. The constructor inflates the layout named by getLayoutName() and
 * runs initView() before it returns, so subclass fields set in initView are ready right after
 * super(context). Pages are stacked by the UserCenterView of their activity, which calls
 * onViewStart each time the page is shown and onViewStop when it is covered or closed.
 */
public abstract class IViewWrapper {

    private final Context mContext;
    private final View mContentView;
    private LoadingDialog mLoadingDialog;

    public IViewWrapper(Context context) {
        mContext = context;
        // Inflated against a throwaway FrameLayout so the root keeps its layout params from XML.
        mContentView = LayoutInflater.from(context).inflate(getIdentifier(getLayoutName(), "layout"),
                new FrameLayout(context), false);
        initView();
    }

    public abstract String getLayoutName();

    public abstract void initView();

    View getContentView() {
        return mContentView;
    }

    private int getIdentifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * A view of this page by its id resource name, or null.
     */
    public View findViewByName(String name) {
        return mContentView.findViewById(getIdentifier(name, "id"));
    }

    /**
     * A string resource by name; an unknown name comes back as it is.
     */
    public String getString(String name) {
        int id = getIdentifier(name, "string");
        return id == 0 ? name : mContext.getString(id);
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a loading dialog with the message (none when empty) and returns it for dismissing.
     */
    public LoadingDialog showLoading(String msg) {
        LoadingDialog dialog = new LoadingDialog(mContext);
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        dialog.show();
        mLoadingDialog = dialog;
        return dialog;
    }

    /**
     * Opens another page on top of this one.
     */
    public void startView(IViewWrapper view) {
        UserCenterView.getInstance(mContext).startView(view);
    }

    /**
     * Closes this page.
     */
    public void finish() {
        UserCenterView.getInstance(mContext).finishView(this);
    }

    /**
     * Back to the user-centre index; a container without an index closes.
     */
    public void goHome() {
        UserCenterView.getInstance(mContext).goHome();
    }

    /**
     * Lets the page fill the whole container.
     */
    public void maxLayout() {
        mContentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * true when the page handled Back itself; false leaves it to the container (close the page).
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onViewStart() {
    }

    public void onViewStop() {
    }

    /**
     * The page is closed for good; a loading dialog it left open is dismissed.
     */
    public void onViewDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * The hosting activity paused while this page was on top.
     */
    public void onPause() {
    }

    /**
     * The hosting activity resumed while this page was on top.
     */
    public void onResume() {
    }

    public Activity getActivity() {
        return UserCenterView.findActivity(mContext);
    }

    public Context getContext() {
        return mContext;
    }
}
