package com.seldenix.component.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.branefen.sdk.user.view.RealNameView;
import com.branefen.sdk.user.view.UserCenterView;

/**
 * Hosts the real-name page as its only page; the activity closes when that page finishes or goes
 * home (after a successful real-name request).
 */
public class CertificationActivity extends FragmentActivity {

    public static final String EXTRA_TYPE = "certification_type";

    /**
     * type: where the request comes from (0 a visitor's payment, 2 the game's bind call).
     */
    public static void start(Activity caller, int type) {
        Intent intent = new Intent(caller, CertificationActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        caller.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenterView centerView = UserCenterView.getInstance(this);
        setContentView(centerView.getView());
        centerView.startView(new RealNameView(this));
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
