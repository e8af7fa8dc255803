/*
 * Covers mobile binding and the anti-addiction query through the bridge. showPhoneBind opens a
 * bind dialog that answers the page with state 1 after a bind. It answers state 0 when no one is
 * logged in or the dialog is dismissed. sendPhoneBindSms and phoneBind do the same work without a
 * dialog, and the SMS code is read back from the server by phone number each time.
 * getPlayerAntiAddictionInfo is checked for a visitor before and after real-name certification,
 * and for an account user.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.seldenix.component.core.api.XsdkApi;
import com.seldenix.component.ui.activity.CertificationActivity;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.doraemon.utils.FastClickUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Mobile binding on the platform's server (page and bridge calls) and the anti-addiction answer. */
public class PhoneBindTest extends GameTestBase {
    /**
     * Role data is passed as showPhoneBind's data and nested as gameInfo in phoneBind's.
     */
    private static final String GAME_INFO = "{\"serverId\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Hero\"}";

    @Before
    public void forgetEarlierClicks() {
        // The click guard is static and Robolectric's clock starts again for every test.
        FastClickUtil.reset();
    }

    @After
    public void noVisitorLogin() {
        // The visitor flag outlives the test, so it is cleared for the tests that follow.
        XsdkApi.getInstance().setIsVisitorLogin(false);
    }

    /** init, then the permission request screen is dropped from the started activities. */
    private void ready() {
        initSdk();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A phone number no other test uses. */
    private static String newPhone() {
        // The last eight digits of nanoTime, zero-padded, follow 139, giving eleven digits; a
        // remainder of 1234 gives 13900001234. Two tests clash only if their remainders match.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static String phoneJson(String phone) {
        return "{\"phone\":\"" + phone + "\"}";
    }

    private static void typeIn(Dialog dialog, String id, String text) {
        ((EditText) dialog.findViewById(ResourceUtil.getWidgetViewID(id))).setText(text);
    }

    private static void click(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getWidgetViewID(id)).performClick();
    }

    @Test
    public void showPhoneBindBindsOnThePage() throws Exception {
        ready();
        login(newAccount(), "secret1");
        send("showPhoneBind", "pb1", GAME_INFO);
        Dialog page = ShadowDialog.getLatestDialog();
        String phone = newPhone();
        typeIn(page, "platform_edt_phone", phone);
        click(page, "platform_btn_send_code");
        // The server has the code only after the send request reaches it, so it is polled; waitFor
        // returns the first non-null code.
        typeIn(page, "platform_edt_code", waitFor(() -> server.smsCode(phone)));
        click(page, "platform_btn_bind");

        assertEquals(1, answer("pb1").getInt("state"));
        // A successful bind closes the dialog as well as answering the page.
        assertFalse(page.isShowing());
    }

    @Test
    public void showPhoneBindFailuresAnswerState0() throws Exception {
        ready();
        // Sent before any login, so the call is refused without a dialog.
        send("showPhoneBind", "pb2", GAME_INFO);
        JSONObject answer = answer("pb2");
        assertEquals(0, answer.getInt("state"));
        assertEquals("please login first", answer.getString("msg"));

        login(newAccount(), "secret1");
        send("showPhoneBind", "pb3", GAME_INFO);
        // Dismissing the dialog, rather than binding, is what answers pb3.
        ShadowDialog.getLatestDialog().dismiss();
        answer = answer("pb3");
        assertEquals(0, answer.getInt("state"));
        assertEquals("bind cancel", answer.getString("msg"));
    }

    @Test
    public void bridgeCallsBindThePhoneForTheNextLogin() throws Exception {
        ready();
        String account = newAccount();
        login(account, "secret1");
        String phone = newPhone();
        send("sendPhoneBindSms", "sms1", phoneJson(phone));
        assertEquals(1, answer("sms1").getInt("state"));
        // Read after sms1 is answered, so the server already holds the code.
        String code = server.smsCode(phone);

        // Picking 111111 only when the real code is 000000 guarantees a wrong code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        send("phoneBind", "bind1", "{\"captcha\":\"" + wrong + "\",\"phone\":\"" + phone + "\",\"gameInfo\":" + GAME_INFO + "}");
        JSONObject answer = answer("bind1");
        assertEquals(0, answer.getInt("state"));
        assertEquals("验证码错误", answer.getString("msg"));

        send("phoneBind", "bind2", "{\"captcha\":\"" + code + "\",\"phone\":\"" + phone + "\",\"gameInfo\":" + GAME_INFO + "}");
        // The right code still binds after one failed attempt.
        assertEquals(1, answer("bind2").getInt("state"));

        // Logging in again fetches isBindMobile anew; login() returns receiveLoginInfo, whose data
        // is itself a JSON string.
        JSONObject loginData = new JSONObject(login(account, "secret1").getString("data"));
        assertEquals("1", loginData.getString("isBindMobile"));
    }

    @Test
    public void aVisitorGetsTheRealNameInfoAfterRealName() throws Exception {
        ready();
        XsdkApi.getInstance().setIsVisitorLogin(true);
        send("login", "", "{}");
        pageCall("receiveLoginInfo");
        send("getPlayerAntiAddictionInfo", "aa1", "{}");
        JSONObject info = answer("aa1");
        // Before real name a visitor reports state 0 and carries no identity.
        assertEquals(0, info.getInt("antiAddictionState"));
        assertFalse(info.has("identity"));

        // Real name through the certification dialog a visitor's payment brings up.
        send("pay", "pay1", "{\"money\":6,\"gameOrderId\":\"G-1\",\"roleLevel\":\"1\"}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CertificationActivity realName = startedActivity(CertificationActivity.class);
        type(realName, "edt_realname", "张三");
        type(realName, "edt_idnumber", "110101200001011234");
        // The clock is moved past the click guard's interval, because the confirm click follows
        // other actions closely.
        passTime();
        realName.findViewById(ResourceUtil.getWidgetViewID("btn_confirm")).performClick();
        // Certification finishes the screen only after the server answers; isFinishing serves as
        // waitFor's Boolean probe.
        waitFor(realName::isFinishing);

        send("getPlayerAntiAddictionInfo", "aa2", "{}");
        info = answer("aa2");
        assertEquals(1, info.getInt("antiAddictionState"));
        assertEquals("张三", info.getString("identity"));
        // The expected age is worked out from the current year, so the check does not go stale as
        // years pass.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, info.getInt("age"));
    }

    @Test
    public void anAccountUserGetsTheDefaultInfo() throws Exception {
        ready();
        login(newAccount(), "secret1");
        send("getPlayerAntiAddictionInfo", "aa3", "{}");
        JSONObject info = answer("aa3");
        // An account user without real name reports -1 and no age, unlike a visitor's 0.
        assertEquals(-1, info.getInt("antiAddictionState"));
        assertFalse(info.has("age"));
    }
}
