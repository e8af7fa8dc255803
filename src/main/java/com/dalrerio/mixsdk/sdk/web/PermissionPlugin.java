/*
 * Requests storage and phone-state permissions when the host page first resumes. If
 * PermissionUtils reports the required set as granted, it registers the SDK plugin and replays the
 * page's stored "init" call. The page's "init" call only stores its callback. The ON_RESUME
 * handler starts the request, and the grant or denial callback either initialises or shows a
 * dialog. The dialog offers a retry, the app's settings page or leaving the game. The isCheck and
 * isStartSetting flags limit checking to one run, and the check is re-armed after a return from
 * settings or after plugin removal.
 */
package com.dalrerio.mixsdk.sdk.web;

import android.Manifest.permission;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.doraemon.util.PermissionUtils;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.dialog.CommonDialog;
import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewPlugin;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewWrapper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 授予写入读取文件的权限(插件) {@link com.dalrerio.mixsdk.sdk.web.base.IWebViewPlugin}
 */
public class PermissionPlugin extends BridgeWebViewPlugin {

    /**
     * Set on resume so later resumes do not ask again; cleared by onPluginRemoved, and by ON_STOP
     * after the settings page was opened.
     */
    private boolean isCheck = false;
    /**
     * Callback from the page's "init" call, held until initSDK can replay it; if the page never
     * calls "init" it stays null and initSDK only adds the plugin.
     */
    private CallBackFunction mInitCallBackFunction;
    /**
     * Required set that gates initSDK and the choice of dialog; being empty,
     * somePermissionPermanentlyDenied over it loops zero times and returns false, so the denial
     * branch shows the retry dialog.
     */
    private final String[] mustPermissions = {};
    private final String[] permissions = new String[]{
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE,
            permission.READ_PHONE_STATE
    };
    /**
     * Static, so shared by all instances; set only when the settings activity was actually
     * launched.
     */
    private static boolean isStartSetting = false;
    private static final int mSettingRequestCode = 10335;
    private static final int mPermissionRequestCode = 10334;

    public PermissionPlugin(BridgeWebViewWrapper webviewWrapper) {
        super(webviewWrapper);
    }

    /**
     * 初始化sdk
     */
    private void initSDK() {
        // Each call builds and registers a new plugin instance on the same wrapper, and its names
        // replace any earlier entries of the same name in the manager's map.
        EaglePlugin eaglePlugin = new EaglePlugin((BridgeWebViewWrapper) webviewWrapper);
        webviewWrapper.addWebViewPlugin(eaglePlugin);
        if (mInitCallBackFunction != null) {
            // Routed through the manager's name map, so the callback reaches the new plugin only
            // if that plugin declares "init"; otherwise it comes back to this plugin's onHandle.
            webviewWrapper.getPluginManager().onHandle("init", null, mInitCallBackFunction);
        }
    }

    /**
     * 判断是否存在有效意图
     */
    private static boolean isIntentAvailable(Intent intent) {
        // True when at least one activity handles the intent with the default category; checked so
        // startActivityForResult is never given an intent nothing resolves, which Android would
        // reject with ActivityNotFoundException.
        return EagleSDK.getInstance().getApplication().getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Launch the application's details settings.
     */
    private void launchAppDetailsSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getApplication().getPackageName()));
        if (isIntentAvailable(intent)) {
            // The flag is set only in this branch, so with no settings activity ON_STOP never
            // re-arms the check.
            activity.startActivityForResult(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), requestCode);
            // 标记
            isStartSetting = true;
        }
    }

    /**
     * perms is captured by the retry dialog, so a retry asks for the same set.
     */
    private void requestPermission(final String[] perms) {
        PermissionUtils.permission(perms).
                callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        // Initialises only when the required set is reported granted; the granted
                        // list itself is not inspected.
                        if (PermissionUtils.isGranted(mustPermissions)) {
                            // 所有必须的权限都已通过, 在初始化SDK
                            initSDK();
                        }
                    }

                    // Even with some permissions refused, the game still initialises if the
                    // required set passed; otherwise one of two dialogs asks the user to act.
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                        // 存在部分权限未通过,提示消息
                        if (PermissionUtils.isGranted(mustPermissions)) {
                            // 所有必须的权限都已通过, 在初始化SDK
                            initSDK();
                        } else {
                            // 存在必须的权限被拒绝
                            if (somePermissionPermanentlyDenied(Arrays.asList(mustPermissions))) {

                                // 如果存在再次拒绝并不再询问,引导到App设置页
                                new CommonDialog.Builder(getActivity())
                                        .setTitle("权限申请")
                                        .setMessage("为了保障游戏的正常运行,需要申请文件存储权限存储游戏数据~")
                                        .setPositiveButton("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // On return from settings, the ON_STOP/ON_RESUME
                                                // pair runs the check again.
                                                launchAppDetailsSettings(getActivity(), mSettingRequestCode);
                                            }
                                        })
                                        .setNegativeButton("结束游戏", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EagleSDK.getInstance().exitGame();
                                            }
                                        })
                                        .setCancelable(false)
                                        .builder()
                                        .show();

                            } else {
                                new CommonDialog.Builder(getActivity())
                                        .setTitle("温馨提示")
                                        .setMessage("为了保障游戏的正常运行,需要申请文件存储权限存储游戏数据~")
                                        .setPositiveButton("开始申请", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Re-requests with the same array, so refusing again
                                                // brings this dialog back.
                                                requestPermission(perms);
                                            }
                                        })
                                        .setNegativeButton("结束游戏", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EagleSDK.getInstance().exitGame();
                                            }
                                        })
                                        .setCancelable(false)
                                        .builder()
                                        .show();
                            }
                        }
                    }
                }).request();
    }

    /**
     * 是否应该显示权限请求原理
     */
    private boolean shouldShowRequestPermissionRationale(@NonNull final String permission) {
        // ActivityCompat returns false both for a permission never requested and for one denied
        // with "don't ask again".
        return ActivityCompat.
                shouldShowRequestPermissionRationale(getActivity(), permission);
    }

    /**
     * 检查权限
     */
    public void checkPermission() {
        requestPermission(permissions);
    }

    @Override
    public String[] getName() {

        // Registers this plugin under "init", so the manager sends the page's init call here.
        return new String[]{"init"};
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHandle(String functionName, JSONObject params, CallBackFunction callBack) {

        super.onHandle(functionName, params, callBack);

        switch (functionName) {
            case "init":
                // Only stores the callback, and a later "init" call overwrites it; initialisation
                // waits for the permission result.
                mInitCallBackFunction = callBack;
                break;

            default:

                break;
        }
    }

    @Override
    public void onPluginRemoved() {

        // Re-arms the check so a re-added plugin asks again on its next resume.
        super.onPluginRemoved();

        // 移除插件状态
        isCheck = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs the result; the decisions are made in the PermissionUtils callbacks.
        Log.i("EagleSDK-Shell", "onRequestPermissionsResult " + requestCode);
        Log.i("EagleSDK-Shell", "onRequestPermissionsResult " + Arrays.toString(permissions));
        Log.i("EagleSDK-Shell", "onRequestPermissionsResult " + Arrays.toString(grantResults));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        super.onStateChanged(source, event);

        switch (event) {
            case ON_RESUME:
                // 检查权限
                if (!isCheck) {
                    checkPermission();
                }
                // Set even when the check was skipped, so it stays true until re-armed.
                isCheck = true;
                break;

            case ON_STOP:

                // Trace: tapping "去设置" sets isStartSetting, and the host stops. This ON_STOP
                // clears both flags, so the next ON_RESUME sees isCheck false and runs
                // checkPermission.
                if (isStartSetting) {
                    // 重置
                    isStartSetting = false;
                    isCheck = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 是否存在一些权限永久拒绝
     */
    public boolean somePermissionPermanentlyDenied(@NonNull final List<String> permissions) {

        // Returns true at the first permission whose rationale flag is false. An empty list
        // returns false. Example: for ["A","B"] with A false, it returns true without checking B.
        for (String permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission) == false) {
                return true;
            }
        }
        return false;
    }
}
