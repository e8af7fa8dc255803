package com.seldenix.component.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.branefen.sdk.user.view.UserCenterView;

/**
 * Hosts the user centre's page stack (UserCenterView), starting at the index page. Back closes
 * the top page; at the index it closes the activity.
 */
public class UserCenterActivity extends FragmentActivity {

    public static void start(Activity caller) {
        caller.startActivity(new Intent(caller, UserCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved state is passed on: the pages are rebuilt from the index, and the red-packet
        // pager's fragments must not come back without their page.
        super.onCreate(null);
        UserCenterView centerView = UserCenterView.getInstance(this);
        setContentView(centerView.getView());
        showFirstPage(centerView);
    }

    protected void showFirstPage(UserCenterView centerView) {
        centerView.enterIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserCenterView.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        UserCenterView.getInstance(this).onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!UserCenterView.getInstance(this).onBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        UserCenterView.getInstance(this).destroy();
        super.onDestroy();
    }
}
