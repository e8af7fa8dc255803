package com.seldenix.component.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.branefen.sdk.user.view.RealNameView;
import com.branefen.sdk.user.view.UserCenterView;

/**
 * Hosts the real-name page as its only page; the activity closes when that page finishes or goes
 * home (after a successful real-name request).
 */
public class CertificationActivity extends UserCenterActivity {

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
    protected void showFirstPage(UserCenterView centerView) {
        centerView.startView(new RealNameView(this));
    }
}
