/*
 * Helpers for Android runtime permissions: checking one permission for the current process,
 * requesting a set of permissions from an Activity, and, when access is missing, showing a dialog
 * that lists the needed permissions and can send the user to this app's system settings page.
 * warmTips ties these together by calling launchAppDetailsSettings from its positive button.
 */
package com.ralnerex.customservice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.dalrerio.mixsdk.sdk.dialog.CommonDialog;

import java.util.List;

public class PermissionUtil {

    /**
     * Checks against the calling process's own pid and uid, so the answer reflects what this app
     * holds; a null context throws instead of returning false.
     */
    public static boolean checkSelfPermission(@NonNull Context context,@NonNull String permissionName){
        if (context == null){
            throw new RuntimeException("the context can't be null...");
        }
        int permissionGranted = context.checkPermission(permissionName, Process.myPid(), Process.myUid());
        return permissionGranted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 直接获取权限
     * @param context   页面
     * @param permissions   进行请求权限
     */
    public static void requestPermissions(@NonNull Context context,@NonNull String[] permissions){
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException, which this catch does not cover; every request uses request code 0.
        try{
            ActivityCompat.requestPermissions((Activity) context,permissions,0);
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's system settings page. The result arrives with request code 233.
     */
    public static void launchAppDetailsSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 233);
    }

    /**
     * 友情提示
     * @param activity    用于弹出提示框的页面
     * @param list        权限
     */
    public static void warmTips(final Activity activity, List<String> list){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("为了提供更好的服务,");
        // A null or empty list produces a generic message; otherwise each permission adds one
        // indented line.
        if (list != null&&!list.isEmpty()){
            stringBuffer.append(",需要申请以下权限:");
            for (String permission:list){
                stringBuffer.append("\n\t");
                // Only storage read, camera and phone call have text; any other permission leaves
                // an empty indented line.
                switch (permission){
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        stringBuffer.append("允许设备图片、媒体和文件访问");
                        break;
                    case Manifest.permission.CAMERA:
                        stringBuffer.append("允许使用相机");
                        break;
                    case Manifest.permission.CALL_PHONE:
                        stringBuffer.append("允许拨打电话");
                        break;
                }
            }
            stringBuffer.append("\n");
        }else {
            stringBuffer.append(",需要申请权限,");
        }
        stringBuffer.append("是否马上去设置权限?");
        new CommonDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(stringBuffer)
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchAppDetailsSettings(activity);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).builder()
                .show();
    }

}
