/*
 * Hosts a bridged WebView. onCreate wraps the view, attaches permission, ad and loading plugins,
 * shows loading and loads the configured URL. Later intent, resume, destroy, activity-result,
 * permission and key events are passed on to the wrapper. The activity also acts as the wrapper's
 * page, handing it the Activity and letting it add or remove observers on this activity's
 * Lifecycle.
 */
package com.dalrerio.game;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dalrerio.game.base.BaseActivity;
import com.dalrerio.game.base.Config;
import com.dalrerio.game.base.Constants;
import com.dalrerio.mixsdk.sdk.web.AdMixPlugin;
import com.dalrerio.mixsdk.sdk.web.LoadingPlugin;
import com.dalrerio.mixsdk.sdk.web.PermissionPlugin;
import com.dalrerio.mixsdk.sdk.web.base.IAppPage;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewWrapper;

public class MainActivity extends BaseActivity implements IAppPage {
    /**
     * Created in onCreate; the null checks in the forwarding callbacks guard calls that arrive
     * before it exists.
     */
    BridgeWebViewWrapper webViewWrapper;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webViewWrapper != null)
            webViewWrapper.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.CGAppTheme);
        setContentView(R.layout.activity_cloud_game_main);
        WebView webView= findViewById(R.id.wb_bridge);
        webViewWrapper=new BridgeWebViewWrapper(webView,this);

        LoadingPlugin loadingPlugin=new LoadingPlugin(webViewWrapper);
        // addWebViewPlugin returns the wrapper, so the three plugins can be chained. The loading
        // plugin is kept in a variable so loading can be shown directly just below.
        webViewWrapper.addWebViewPlugin(new PermissionPlugin(webViewWrapper))
                .addWebViewPlugin(new AdMixPlugin(webViewWrapper))
               .addWebViewPlugin(loadingPlugin);

        //show loading
        loadingPlugin.onHandle("showLoading",null,null);

        // Config returns an empty string, never null, for a missing key, so when Cloud_Game_Url is
        // unset no page is loaded.
        String url= Config.getConfig().getString("Cloud_Game_Url");
        if(!TextUtils.isEmpty(url))
            webViewWrapper.loadUrl(url);
        hideBottomUIMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webViewWrapper!=null)
            webViewWrapper.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle=false;
        // Back is consumed and sent to the plugin manager as an "exit" action instead of closing
        // the activity; other keys go to the base class.
        if(event!=null&&keyCode==KeyEvent.KEYCODE_BACK){
            webViewWrapper.getPluginManager().onHandle("exit",null,null);
            isHandle=true;
        }
        else isHandle=super.onKeyDown(keyCode,event);
        return isHandle;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webViewWrapper!=null)
            webViewWrapper.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webViewWrapper!=null)
            webViewWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(webViewWrapper!=null)
            webViewWrapper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called on every focus change as well as at the end of onCreate.
        hideBottomUIMenu();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addLifeCycleObserve(LifecycleObserver lifecycleObserver) {
        // Logs the observer's simple class name under the shared tag before adding it to this
        // activity's lifecycle.
        Log.i(Constants.TAG,"addLifeCycleObserve:"+lifecycleObserver.getClass().getSimpleName());
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver lifecycleObserver) {
        getLifecycle().removeObserver(lifecycleObserver);
    }

}
