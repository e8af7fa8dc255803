/*
 * Drives the page's pay call against the billing layer, whose processor a test can replace to
 * record the charge. A normal payment logs in a fresh account, sends the order and then acts on
 * PaymentActivity. With no processor the payment answers failure, a recording processor answers
 * success, and back answers cancel. Visitors, logged-out users and orders with a missing or
 * non-numeric roleLevel never reach the payment screen. The processor and the visitor flag are
 * static, so @After restores both for later tests.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.seldenix.component.core.api.XsdkApi;
import com.seldenix.component.ui.activity.CertificationActivity;
import com.seldenix.component.ui.activity.LoginActivity;
import com.seldenix.component.ui.activity.PaymentActivity;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.doraemon.utils.FastClickUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.billing.BillingStandIn;

/** The page's pay: PaymentActivity and the billing stand-in; visitors, logged-out users, bad roleLevel. */
public class PayTest extends GameTestBase {
    /**
     * The order is left without its closing brace, so each test appends roleLevel, or only the
     * brace, and varies that one field.
     */
    private static final String ORDER = "{\"money\":6,\"currency\":\"CNY\",\"gameOrderId\":\"G-42\","
            + "\"gameNotifyUrl\":\"http://127.0.0.1/notify\",\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"productId\":\"p60\",\"productName\":\"60 gems\",\"productDesc\":\"gems\","
            + "\"moneynum\":\"60\",\"vipLevel\":\"0\",\"gameExtension\":\"x\"";

    @Before
    public void forgetEarlierClicks() {
        // The click guard is static and Robolectric's clock starts again for every test.
        FastClickUtil.reset();
    }

    /** init, then the permission request screen is dropped from the started activities. */
    private void ready() {
        initSdk();
        // Clearing the started activities means a later startedActivity or null check sees only
        // screens started after init.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void restoreBilling() {
        // null restores the default processor, under which a payment fails as
        // payShowsProductAndIsUnpaidByDefault expects.
        BillingStandIn.setProcessor(null);
        XsdkApi.getInstance().setIsVisitorLogin(false);
    }

    /** Logs in a new account and starts a payment; returns the payment screen. */
    private PaymentActivity openPayment(String callbackId) {
        ready();
        login(newAccount(), "secret1");
        send("pay", callbackId, ORDER + ",\"roleLevel\":\"12\"}");
        return startedActivity(PaymentActivity.class);
    }

    private void tapPay(PaymentActivity payment) {
        payment.findViewById(ResourceUtil.getWidgetViewID("btn_pay")).performClick();
    }

    /** No answer to this callback id and no screen started. */
    private void assertNothingHappened(String callbackId) {
        // Pending main-looper work runs first, so a late answer or screen would be caught by the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // Any recorded script naming the callback id would be an answer to that call.
        for (String script : RecordingWebViewShadow.SCRIPTS)
            assertFalse(script, script.contains(callbackId));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payShowsProductAndIsUnpaidByDefault() throws Exception {
        PaymentActivity payment = openPayment("pay1");
        assertEquals("商品：60 gems", text(payment, "tv_product_name"));
        // The price is the order's money, 6, followed by its currency.
        assertEquals("价格：6 CNY", text(payment, "tv_product_price"));

        tapPay(payment);
        JSONObject answer = answer("pay1");
        assertEquals(0, answer.getInt("state"));
        assertEquals("pay failed.", answer.getString("msg"));
        // The failure answer also closes the payment screen.
        assertTrue(payment.isFinishing());
    }

    @Test
    public void aPayingProcessorGetsTheGameOrder() throws Exception {
        final List<String> charged = new ArrayList<>();
        // The processor records order id, product name and price joined by "|", so one charge of
        // ORDER yields G-42|60 gems|6.
        BillingStandIn.setProcessor((orderId, productName, price) -> charged.add(orderId + "|" + productName + "|" + price));
        tapPay(openPayment("pay2"));

        JSONObject answer = answer("pay2");
        assertEquals(1, answer.getInt("state"));
        assertEquals("pay success", answer.getString("msg"));
        assertEquals(List.of("G-42|60 gems|6"), charged);
    }

    @Test
    public void backOnThePaymentScreenCancels() throws Exception {
        PaymentActivity payment = openPayment("pay3");
        // Back answers state 2, which keeps cancel apart from failure's 0 and success's 1.
        payment.onBackPressed();
        JSONObject answer = answer("pay3");
        assertEquals(2, answer.getInt("state"));
        assertEquals("pay cancel", answer.getString("msg"));
    }

    @Test
    public void aVisitorIsSentToRealNameInsteadOfPaying() {
        ready();
        // Setting the visitor flag before the login call makes that call log in a visitor without
        // LoginActivity.
        XsdkApi.getInstance().setIsVisitorLogin(true);
        send("login", "", "{}");
        pageCall("receiveLoginInfo");
        send("pay", "pay4", ORDER + ",\"roleLevel\":\"12\"}");

        // Instead of PaymentActivity a visitor gets a dialog; its positive button leads to
        // CertificationActivity.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CertificationActivity certification = startedActivity(CertificationActivity.class);
        assertTrue(certification.findViewById(ResourceUtil.getWidgetViewID("edt_realname")).isShown());
        // The pay call stays unanswered, and certification is the last screen started.
        assertNothingHappened("pay4");
    }

    @Test
    public void loggedOutPayOpensLogin() {
        ready();
        send("pay", "pay5", ORDER + ",\"roleLevel\":\"12\"}");
        // The login screen opens in place of payment, and the pay call is left without an answer.
        startedActivity(LoginActivity.class);
        assertNothingHappened("pay5");
    }

    @Test
    public void missingOrNonNumericRoleLevelFailsThePayment() throws Exception {
        ready();
        login(newAccount(), "secret1");
        // Closing ORDER with only a brace leaves roleLevel out altogether.
        send("pay", "pay6", ORDER + "}");
        assertEquals(0, answer("pay6").getInt("state"));
        send("pay", "pay7", ORDER + ",\"roleLevel\":\"ten\"}");
        assertEquals(0, answer("pay7").getInt("state"));
        // Both bad orders are answered without opening PaymentActivity; the LoginActivity started
        // during login() was already taken by startedActivity there.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String text(PaymentActivity screen, String id) {
        return ((TextView) screen.findViewById(ResourceUtil.getWidgetViewID(id))).getText().toString();
    }
}
