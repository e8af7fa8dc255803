package com.branefen.sdk.exit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.branefen.sdk.common.callback.SDKCallBackUtil;

/**
 * Asks whether to leave the game: exit reports onExitApp (event 7), cancel only closes.
 */
public class ExitDialog extends DialogFragment {

    public ExitDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        return new AlertDialog.Builder(context)
                .setTitle(getText(context, "channel_exit_title"))
                .setMessage(getText(context, "channel_exit_message"))
                .setPositiveButton(getText(context, "channel_exit_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        SDKCallBackUtil.onExitApp();
                    }
                })
                .setNegativeButton(getText(context, "channel_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }

    private static String getText(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
