package com.branefen.sdk.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seldenix.component.ui.activity.CertificationActivity;
import com.seldenix.doraemon.utils.ContextUtil;

/**
 * Tells a visitor that the action needs real-name certification and leads to it. A dialog still
 * open when the game pauses is closed and shown again on resume.
 */
public class VisitorManager {
    private static VisitorManager mInstance;

    private AlertDialog mDialog;
    private int mPendingType = -1;

    private VisitorManager() {
    }

    public static VisitorManager getInstance() {
        if (mInstance == null) {
            synchronized (VisitorManager.class) {
                if (mInstance == null) {
                    mInstance = new VisitorManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * type goes on to CertificationActivity (0 when a visitor tries to pay).
     */
    public void openCertificationDialog(final int type) {
        final Activity activity = ContextUtil.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(getText(activity, "channel_certification_title"))
                .setMessage(getText(activity, "channel_certification_message"))
                .setPositiveButton(getText(activity, "channel_certification_go"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog = null;
                        mPendingType = -1;
                        CertificationActivity.start(activity, type);
                    }
                })
                .setNegativeButton(getText(activity, "channel_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog = null;
                        mPendingType = -1;
                    }
                })
                .setCancelable(false)
                .create();
        mPendingType = type;
        mDialog.show();
    }

    public void onResume() {
        if (mDialog == null && mPendingType >= 0) {
            openCertificationDialog(mPendingType);
        }
    }

    public void onPause() {
        // mPendingType stays set, so onResume opens it again.
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    private static String getText(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
