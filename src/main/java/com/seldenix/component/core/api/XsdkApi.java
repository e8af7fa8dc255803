/*
 * Single entry point the game calls into the SDK through: a lazily created singleton that
 * initialises configuration, user, database, network and tracking services, then routes login,
 * certification, user center, payment, logout and exit requests to screens or managers. Setup runs
 * in two steps, initToApplication with the Application and then initSDK with the game's main
 * Activity. Most user actions first pass a shared fast-click check and fall back to login when no
 * user is logged in. Lifecycle methods show or remove the floating window and release network and
 * database resources.
 */
package com.seldenix.component.core.api;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.manager.VisitorManager;
import com.branefen.sdk.common.utils.ActivityUtil;
import com.branefen.sdk.common.utils.CacheUtils;
import com.branefen.sdk.common.utils.FloatWindowUtil;
import com.branefen.sdk.common.utils.LogUtil;
import com.branefen.sdk.common.utils.PermissionUtil;
import com.branefen.sdk.exit.ExitDialog;
import com.branefen.sdk.user.network.UserNetwork;
import com.star.libtrack.core.TrackCore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seldenix.component.bean.RoleCacheInfo;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.core.manager.NetWorkManager;
import com.seldenix.component.core.manager.RoleInfoCacheManager;
import com.seldenix.component.core.manager.TrackEventManager;
import com.seldenix.component.core.manager.UserHistoryDbManager;
import com.seldenix.component.mvp.presenter.login.LoginPresenterControl;
import com.seldenix.component.ui.activity.CertificationActivity;
import com.seldenix.component.ui.activity.LoginActivity;
import com.seldenix.component.ui.activity.PaymentActivity;
import com.seldenix.component.ui.activity.UserCenterActivity;
import com.seldenix.doraemon.utils.CheckUtil;
import com.seldenix.doraemon.utils.ContextUtil;
import com.seldenix.doraemon.utils.FastClickUtil;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;

import java.util.HashMap;

import org.json.JSONException;

public class XsdkApi {

    /**
     * Handler on the main looper, created with the instance and handed out through getMainHandler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by initSDK to decide whether to set up the floating window, so setIsVisitorLogin has to
     * be called before initSDK to take effect there.
     */
    public boolean mIsVisitorLogin = false;

    private XsdkApi() {
    }

    private static XsdkApi mInstance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static XsdkApi getInstance() {
        if (mInstance == null) {
            synchronized (XsdkApi.class) {
                if (mInstance == null) {
                    mInstance = new XsdkApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Order matters: initTrack runs last and reads its keys through SDKConfig.getGameConfig, after
     * SDKConfig.loadConfig has run on this context.
     */
    public void initToApplication(final Application context) {
        ContextUtil.getInstance().setApplication(context);
        //初始化数据统计
        TrackEventManager.getInstance().init();
        CacheUtils.init(context);
        SDKConfig.loadConfig(context);
        UserManager.init(context);
        UserHistoryDbManager.getInstance().initDatabase(context);
        NetWorkManager.getInstance().init(context.getApplicationContext());
        initTrack(context);
    }

    /**
     * Stores the game activity, asks for storage permission with request code 1 when it is
     * missing, passes IP, gameId and isLandscape to SDKConfig.setEnvironment, then starts page
     * tracking, posts a tracking event and fetches game info.
     */
    public void initSDK(Activity gameMainActivity, String IP, int gameId, boolean isLandscape) {
        ContextUtil.getInstance().setGameMainActivity(gameMainActivity);
        //申请sdk需要的权限文件读取权限
        if (!PermissionUtil.isHaveStoragePermission(gameMainActivity))
            PermissionUtil.applyStoragePermission(gameMainActivity, 1);
        //初始化点相关基础配置信息
        SDKConfig.setEnvironment(gameMainActivity, IP, gameId, isLandscape);
        //开启监听
        ActivityUtil.init(gameMainActivity);
        //非游客登录时初始化悬浮窗
        if (!mIsVisitorLogin)
            FloatWindowUtil.init(gameMainActivity);
        //判断是否需要开启微信相关
        regWxChat(gameMainActivity.getApplicationContext());
        //初始化PageTrack
        TrackCore.getInstance().initPageTrack(gameMainActivity);
        //埋点
        SDKEventPost.postTrack(8192);
        UserNetwork.getInstance().getGameInfo();
    }

    // 初始化ladder
    private boolean initTrack(Context context) {
        // Returns false without initialising tracking when ladder_host is empty; the logger is
        // configured before the other keys are validated, so it is set even when validation then
        // fails.
        String appHost = SDKConfig.getGameConfig("ladder_host");
        if (TextUtils.isEmpty(appHost)) {
            LogUtil.e("ladder host is null");
            return false;
        }
        String appChannel = SDKConfig.getGameConfig("channel");
        String appDebug = SDKConfig.getGameConfig("ladder_isdebug");
        String appWho = SDKConfig.getGameConfig("ladder_who");
        String appSalt = SDKConfig.getGameConfig("ladder_salt");
        String appGameId = SDKConfig.getGameConfig("xGameID");
        SDKLoggerUtil.setLoggerInfo("true".equals(appDebug), "xsdk_V1.2.0");
        // Channel, debug flag, who and salt must all be non-empty; xGameID is passed on without
        // this check.
        if (CheckUtil.checkTextEmpty(appChannel, appDebug, appWho, appSalt)) {
            LogUtil.e("xgame.properties config error");
            return false;
        }
        // Only a host containing applog.test is logged as the test environment; the debug flag
        // given to TrackCore is true only when ladder_isdebug is exactly the string true.
        LogUtil.d(appHost.contains("applog.test") ? "ladder 测试环境 " : "ladder 正式环境");
        TrackCore.getInstance().init(context, "1.2.0", appChannel, appGameId, "true".equals(appDebug), appWho, appHost, appSalt);
        //埋点
        SDKEventPost.postTrack(8193);
        return true;
    }

    /**
     * Skips WeChat setup when wx_appid is empty; otherwise registers the app id now and again on
     * every refresh broadcast, since the receiver captures the same api and appId.
     */
    private void regWxChat(final Context context) {
        final String appId = SDKConfig.getGameConfig("wx_appid");
        if (TextUtils.isEmpty(appId)) {
            LogUtil.d("wx reg fail appid empty");
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        boolean reg = api.registerApp(appId);
        LogUtil.d("reg wx " + reg);
        // 微信刷新时重新将该app注册到微信
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean reg = api.registerApp(appId);
                LogUtil.d("reg wx " + reg);
            }
        };
        context.registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Without a logged-in user this opens login instead of querying; otherwise the fastjson result
     * is re-parsed into org.json and reported with status 1, while a parse error or request
     * failure is reported with status 0 and its text.
     */
    public void doGetPlayerCertificationInfo(Activity callerActivity) {
        XUser xUser = UserManager.getInstance().getLoginUser();
        if (xUser == null) {
            doLogin(callerActivity, 1);
        } else {
            UserNetwork.getInstance().getPlayerCertificationInfo(new com.branefen.sdk.common.sdk.GameSDKListener() {
                @Override
                public void onSuc(JSONObject jsonObject, String message) {
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(jsonObject.toJSONString());
                        SDKCallBackUtil.onPlayerCertificationInfoResult(1, json.toString()); //状态必须为1成功.
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SDKCallBackUtil.onPlayerCertificationInfoResult(0, e.toString());
                    }
                }

                @Override
                public void onFail(String message, int code) {
                    SDKCallBackUtil.onPlayerCertificationInfoResult(0, message);
                }
            });
        }
    }

    /**
     * Opens CertificationActivity with argument 2 for a logged-in user, otherwise falls back to
     * login.
     */
    public void doBindCertification(Activity callerActivity) {
        if (isFastClick("doBindCertification")) {
            return;
        }

        XUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) {
            FastClickUtil.reset();  //由于提前验证了是否快速点击,所以这里需要重置一下点击效果.
            doLogin(callerActivity, 1);
        } else {
            CertificationActivity.start(callerActivity, 2);
        }
    }

    /**
     * Any fragment already tagged dialogFragment is removed in the same transaction that shows the
     * new ExitDialog, so repeated calls replace the dialog rather than stacking it.
     */
    public void doExit(Activity callerActivity) {
        if (isFastClick("doExit")) {
            return;
        }

        FragmentTransaction transaction = callerActivity.getFragmentManager().beginTransaction();
        Fragment fragment = callerActivity.getFragmentManager().findFragmentByTag("dialogFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(transaction, "dialogFragment");//调用show()同样可以显示DialogFragment
    }

    /**
     * Types 1 and 2 open LoginActivity, with the flag true only for 2; type 3 starts visitor
     * login; any other value does nothing after the fast-click check.
     */
    public void doLogin(Activity callerActivity, int loginType) {
        if (isFastClick("doLogin")) {
            return;
        }

        switch (loginType) {
            case 1:
            case 2:
                LoginActivity.start(callerActivity, "login", loginType == 2);
                break;
            case 3:
                LoginPresenterControl.visitorLogin();
                break;
        }
    }

    public void doOpenUserCenter(Activity callerActivity) {
        if (isFastClick("doOpenUserCenter")) {
            return;
        }
        XUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) {
            // Same reason as in doBindCertification: doLogin runs its own fast-click check right
            // after this one.
            FastClickUtil.reset();
            doLogin(callerActivity, 1);
        } else {
            UserCenterActivity.start(callerActivity);
        }
    }

    /**
     * Logged-in visitor accounts are sent to the certification dialog instead of payment;
     * paramsMap is only handed to PaymentActivity for other users.
     */
    public void doPayment(Activity gameMainActivity, HashMap<String, Object> paramsMap) {
        if (isFastClick("doPayment")) {
            Log.e("xsdk", "click to fast.");
            return;
        }

        XUser xUser = UserManager.getInstance().getLoginUser();
        if (xUser == null) {
            FastClickUtil.reset();  //由于提前验证了是否快速点击,所以这里需要重置一下点击效果.
            doLogin(gameMainActivity, 1);
        } else {
            if (xUser.isVisitorModel()) {
                VisitorManager.getInstance().openCertificationDialog(0);
                return;
            }
            PaymentActivity.start(gameMainActivity, paramsMap);
        }
    }

    /**
     * Resets the fast-click state after a passing check, then notifies the game through
     * SDKCallBackUtil that logout succeeded.
     */
    public void doLogout() {
        if (isFastClick("doLogout")) {
            return;
        }

        FastClickUtil.reset();
        SDKCallBackUtil.onLogoutSuccess();
    }

    /**
     * Unlike onDestroy, also calls UserManager.exitGame before removing the floating window,
     * releasing the database and cancelling requests.
     */
    public void destroy() {
        UserManager.getInstance().exitGame();
        FloatWindowUtil.destroy();
        UserHistoryDbManager.getInstance().release();
        NetWorkManager.getInstance().cancelAllRequest();
    }

    //提交角色进入游戏事件
    public void doSubmitEnterGameEvent() {
        SDKEventPost.postTrack(8197);
    }

    /**
     * 缓存当前登录用户的角色信息,未登录时打开登录
     */
    public void doSubmitRoleInfo(RoleInfo roleInfo) {
        // A null role only logs an error. With a logged-in user the role is cached together with
        // that user's uid and name; without one, login opens on the activity held by ContextUtil.
        if (roleInfo == null) {
            LogUtil.e("submit role info is empty");
            return;
        }
        XUser xUser = UserManager.getInstance().getLoginUser();
        if (xUser != null) {
            RoleCacheInfo info = new RoleCacheInfo();
            info.setUid(xUser.getUid());
            info.setUserName(xUser.getUserName());
            info.setRoleInfo(roleInfo);
            RoleInfoCacheManager.getInstance().saveCurrentRoleInfo(info);
        } else {
            doLogin(ContextUtil.getInstance().getActivity(), 1);
        }
    }

    public void setIsVisitorLogin(boolean visitorLogin) {
        this.mIsVisitorLogin = visitorLogin;
    }

    /**
     * The floating window is shown only while a user is logged in; onPause removes it again, so
     * each resume has to show it anew.
     */
    public void onResume() {
        VisitorManager.getInstance().onResume();
        if (UserManager.getInstance().getLoginUser() != null)
            FloatWindowUtil.show();
    }

    public void onPause() {
        VisitorManager.getInstance().onPause();
        FloatWindowUtil.destroy();
    }

    public void onDestroy() {
        NetWorkManager.getInstance().cancelAllRequest();
        UserHistoryDbManager.getInstance().release();
        FloatWindowUtil.destroy();
    }

    /**
     * Shared guard for user actions: returns FastClickUtil's verdict, logging an error when too
     * fast and otherwise an info line naming the action if one is given.
     */
    private boolean isFastClick(String fastAction) {
        boolean isFast = FastClickUtil.isFastClick();
        if (isFast)
            SDKLoggerUtil.getLogger().e("click to fast....");
        else if (!CheckUtil.isEmpty(fastAction))
            SDKLoggerUtil.getLogger().i("begin of %s ....", fastAction);
        return isFast;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
