/*
 * Reads the order parameters from the intent, shows the product name and price, and on the pay
 * button runs the charge call and reports its outcome through SDKCallBackUtil.onPayResult. pay and
 * onBackPressed share the mReported flag, and each closes the screen after reporting.
 */
package com.seldenix.component.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.seldenix.component.utils.ResourceUtil;

import java.util.HashMap;

import standin.billing.BillingStandIn;

/**
 * Shows the product and its price; the pay button charges through the billing stand-in and
 * reports paid (1) or failed (0). Back reports cancelled (2). Only the first result is reported.
 */
public class PaymentActivity extends Activity {

    private static final String EXTRA_PARAMS = "pay_params";

    private HashMap<String, Object> mParams;
    // Set once a result is reported, so a second tap or a late Back reports nothing more.
    private boolean mReported;

    public static void start(Activity caller, HashMap<String, Object> params) {
        Intent intent = new Intent(caller, PaymentActivity.class);
        // The map travels as a Serializable extra, so its values must be serializable for the
        // intent to carry them.
        intent.putExtra(EXTRA_PARAMS, params);
        caller.startActivity(intent);
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // With no extra an empty map is used, so every label shows empty values instead of
        // crashing.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        setContentView(ResourceUtil.getLayoutId("activity_payment"));
        ((TextView) findView("tv_product_name")).setText(
                ResourceUtil.getStringContainFormat("xf_pay_product", getParam("product_name")));
        ((TextView) findView("tv_product_price")).setText(
                ResourceUtil.getStringContainFormat("xf_pay_price", getParam("product_price"), getParam("currency")));
        findView("btn_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        if (mReported) {
            return;
        }
        mReported = true;
        // The charge runs on the main thread in the click handler and returns its answer directly;
        // the flag is set before it, so a quick second tap returns early.
        boolean paid = BillingStandIn.charge(getParam("cp_order_id"), getParam("product_name"), getParam("product_price"));
        if (paid) {
            SDKCallBackUtil.onPayResult(1, "pay success");
        } else {
            SDKCallBackUtil.onPayResult(0, "pay failed");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mReported) {
            return;
        }
        mReported = true;
        // super is not called; finish closes the screen after the cancel is reported.
        SDKCallBackUtil.onPayResult(2, "pay cancel");
        finish();
    }

    private String getParam(String key) {
        Object value = mParams.get(key);
        // Missing or null values become empty text and others go through String.valueOf, so an
        // Integer price of 6 shows as 6.
        return value == null ? "" : String.valueOf(value);
    }

    private View findView(String name) {
        return findViewById(ResourceUtil.getWidgetViewID(name));
    }
}
