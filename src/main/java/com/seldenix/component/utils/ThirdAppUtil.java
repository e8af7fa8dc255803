/*
 * Launching builds a MAIN and LAUNCHER intent restricted to one package, so only that app's entry
 * activity can match it. If nothing resolves, the not-installed tip is looked up by name through
 * ResourceUtil and shown as a short toast. Copying puts a plain-text clip on the system clipboard.
 */
package com.seldenix.component.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens QQ or WeChat and copies text to the clipboard for sharing.
 */
public class ThirdAppUtil {

    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";

    public static void jumpToQQ(Activity activity) {
        launchApp(activity, PACKAGE_QQ, "xf_need_install_qq");
    }

    public static void jumpToWeChat(Activity activity) {
        launchApp(activity, PACKAGE_WECHAT, "xf_need_install_wx");
    }

    public static void setPrimaryClipData(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text varies from call to call.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // Starts the app's launcher activity; a toast tells the user when it is not installed.
    private static void launchApp(Activity activity, String packageName, String notInstalledTip) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // The target app opens in a task of its own, apart from the caller's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, ResourceUtil.getString(notInstalledTip), Toast.LENGTH_SHORT).show();
        }
    }
}
