/*
 * Drives the user centre under Robolectric, mostly by logging a new account in, taking the intent
 * the program used to start UserCenterActivity and rebuilding that activity from it. Views are
 * found by resource name, and the pages are stacked as children of UserCenterView's view, so the
 * last child is the page on top and a back press pops it. Steps that wait on the server poll
 * toasts or text through waitFor, and the main looper is idled after each click so posted page
 * changes run before anything is checked. centreController and list hold the current activity and
 * account list, and openCentre and enterAccountPage replace them.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.LoginFilter;
import com.branefen.sdk.user.network.UserNetwork;
import com.branefen.sdk.user.view.UserCenterView;
import com.dalrerio.game.wxapi.WXEntryActivity;
import com.dalrerio.mixsdk.sdk.StarSDK;
import com.seldenix.component.core.api.XsdkApi;
import com.seldenix.component.ui.activity.CertificationActivity;
import com.seldenix.component.ui.activity.LoginActivity;
import com.seldenix.component.ui.activity.UserCenterActivity;
import com.seldenix.component.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.Consumer;

/**
 * The user centre's account page (opened by the float window or StarSDK.showAccountCenter), its
 * click codes, and the real-name, password, phone and WeChat pages it leads to.
 */
public class AccountCenterTest extends GameTestBase {
    // Rows of the account page.
    private static final int ACCOUNT = 0, RED_PACKET = 1, WECHAT = 2, SETTINGS = 3, QQ = 4;
    /**
     * The user centre rebuilt from the program's intent; it stays null until openCentre and is
     * torn down by closeCentre before each rebuild and after each test.
     */
    private ActivityController<UserCenterActivity> centreController;
    /**
     * The account page's ListView, looked up again on each enterAccountPage so it always belongs
     * to the page entered last.
     */
    private ListView list;

    @After
    public void closeCentre() {
        // Tests that never open the centre leave the controller null, so there is nothing to
        // destroy.
        if (centreController != null)
            centreController.pause().stop().destroy();
    }

    @Test
    public void floatWindowAndShowAccountCenterOpenTheAccountPage() {
        initSdk();
        // A pause and resume with no logged-in user must not add the float window.
        controller.pause().resume();
        assertNull(floatButton());
        passTime();
        // Before login, showAccountCenter returns false and starts LoginActivity instead of the
        // centre.
        assertFalse(StarSDK.getInstance().showAccountCenter());
        assertStarted(LoginActivity.class);
        String name = loginAndOpenAccountPage();
        // The new account's rows: the verification banner is shown, the balance is zero, WeChat
        // has its red corner, the two settings offer phone binding and the password change, and
        // the configured customer-service QQ number is shown.
        assertEquals(View.VISIBLE, find(row(ACCOUNT), "iv_banner_indentify").getVisibility());
        assertEquals("0.00 元", text(row(RED_PACKET), "tv_money"));
        assertEquals(View.VISIBLE, find(row(WECHAT), "btn_red_corner").getVisibility());
        assertEquals("绑定手机", text(setting(0), "ucenter_setting_title"));
        assertEquals("修改密码", text(setting(1), "ucenter_setting_title"));
        assertEquals("客服QQ：800001001", text(row(QQ), "tv_qq"));
        // Without both QQ numbers there is no QQ row.
        String group = SDKConfig.getQQGroupNumber();
        // Clears only the group number and passes the other two settings back unchanged; the
        // finally block restores the group so later tests see the full configuration.
        SDKConfig.setGameInfo(SDKConfig.getQQCustomerNumber(), "", SDKConfig.getShareModeType());
        try {
            passTime();
            // With a user logged in, the call returns true and starts the centre directly.
            assertTrue(StarSDK.getInstance().showAccountCenter());
            openCentre();
            // The wait keeps the row count from being read before the account row holds this
            // user's name.
            waitFor(() -> name.equals(text(row(ACCOUNT), "tv_user_name")));
            // Four rows instead of five, because the QQ row at index 4 is gone.
            assertEquals(4, list.getAdapter().getCount());
        } finally {
            SDKConfig.setGameInfo(SDKConfig.getQQCustomerNumber(), group, SDKConfig.getShareModeType());
        }
    }

    @Test
    public void clickCodesLeadToTheirPages() {
        openAccountPage();
        // Click code 7: before it the settings row at index 3 lies past the last visible row, and
        // after it that row is in view.
        assertTrue(list.getLastVisiblePosition() < SETTINGS);
        find(row(ACCOUNT), "iv_right").performClick();                        // 7
        idle();
        assertTrue(list.getLastVisiblePosition() >= SETTINGS);
        // The settings' children are ordered as 0 phone, 1 password and 2 real name, and each
        // click must open the page that holds the given field.
        clickAndBack(setting(1), "edt_old_password");                        // 2
        clickAndBack(setting(0), "edt_phone");                               // 3
        clickAndBack(setting(2), "edt_realname");                            // 4
        clickAndBack(find(row(ACCOUNT), "iv_banner_indentify"), "edt_phone"); // 5
        clickAndBack(find(row(RED_PACKET), "btn_red_corner"), "edt_phone");   // 9 without a phone: 5
        // Code 8 opens the page that holds tv_empty.
        clickAndBack(find(row(RED_PACKET), "tv_right"), "tv_empty");          // 8
        // Robolectric's clipboard keeps what each copy click stored, so the primary clip can be
        // read back.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Code 11 copies the group number; code 10 copies the customer number, shows a toast and
        // starts QQ by package, and the activity's shadow records that start.
        find(row(QQ), "tv_group_qq").performClick();                        // 11
        assertEquals("100001001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        find(row(QQ), "tv_qq").performClick();                              // 10
        assertEquals("800001001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("800001001 已复制，可在QQ中搜索", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mobileqq", shadowOf(centreController.get()).getNextStartedActivity().getPackage());
        passTime();
        find(row(ACCOUNT), "btn_logout").performClick();                    // 1
        // Logout, code 1, is passed to the page as receiveLogout and finishes the centre activity.
        assertNotNull(pageCall("receiveLogout"));
        assertTrue(centreController.get().isFinishing());
    }

    @Test
    public void bindPhoneThenRealNameAndWithdrawAsksForWechat() {
        openAccountPage();
        find(row(ACCOUNT), "iv_banner_indentify").performClick();           // 5: phone, then real name
        idle();
        View page = top();
        // With the phone field empty, sending a code is refused by a toast before any request goes
        // out.
        find(page, "btn_send_code").performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        typeIn(page, "edt_phone", phone);
        // Once a phone is typed in, the code request reaches the server, so its toast has to be
        // awaited.
        find(page, "btn_send_code").performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming without a code is refused by a toast as well.
        find(page, "btn_confirm").performClick();
        assertEquals("请输入手机号码和验证码", ShadowToast.getTextOfLatestToast());
        // The test server hands out the SMS code it issued for this phone.
        typeIn(page, "edt_code", server.smsCode(phone));
        find(page, "btn_confirm").performClick();
        waitFor(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, code 5 goes on to the real-name page.
        assertNotNull(find(top(), "edt_realname"));
        back();
        // Back on the account page, the phone setting's title changes and its second line shows
        // the bound number.
        waitFor(() -> "更换手机号".equals(text(setting(0), "ucenter_setting_title")));
        assertEquals(phone, text(setting(0), "ucenter_setting_other"));
        // With a phone bound, the banner click opens the real-name page directly.
        clickAndBack(find(row(ACCOUNT), "iv_banner_indentify"), "edt_realname"); // 6
        find(row(RED_PACKET), "btn_red_corner").performClick();            // 9 without WeChat: 13
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameIsSentAndThenReadOnly() {
        openAccountPage();
        // Asks for the certification info first and consumes its answer, so the later
        // answer("cert") can only be the one the certification triggers.
        send("getPlayerAntiAddictionInfo", "cert", "{}");
        answer("cert");
        setting(2).performClick();
        idle();
        View page = top();
        // A blank name keeps confirm disabled even with an ID number filled in; setText fires the
        // fields' watchers as typing would.
        typeIn(page, "edt_realname", " ");
        typeIn(page, "edt_idnumber", "110101199001011234");
        assertFalse(find(page, "btn_confirm").isEnabled());
        typeIn(page, "edt_realname", "张三");
        find(page, "btn_confirm").performClick();
        waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        // Event 9 reaches StarSDK, which asks for the certification info again for the page.
        assertNotNull(answer("cert"));
        enterAccountPage();                       // real name done, the page went home
        waitFor(() -> "根据国家规定，游戏用户需完成实名认证".equals(text(setting(2), "ucenter_setting_other")));
        setting(2).performClick();
        idle();
        page = top();
        // Reopened, the page shows the saved name, locks the ID field and hides confirm.
        assertEquals("张三", text(page, "edt_realname"));
        assertFalse(find(page, "edt_idnumber").isEnabled());
        assertEquals(View.GONE, find(page, "btn_confirm").getVisibility());
    }

    @Test
    public void doBindCertificationOpensCertificationActivity() {
        initSdk();
        passTime();
        // Without a login the call starts LoginActivity instead.
        XsdkApi.getInstance().doBindCertification(activity);
        assertStarted(LoginActivity.class);
        login(newAccount(), "secret1");
        passTime();
        XsdkApi.getInstance().doBindCertification(activity);
        Intent intent = assertStarted(CertificationActivity.class);
        // This path passes type 2, and the activity built from the intent must show an editable
        // name field.
        assertEquals(2, intent.getIntExtra(CertificationActivity.EXTRA_TYPE, -1));
        CertificationActivity certification = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        assertTrue(find(UserCenterView.getInstance(certification).getView(), "edt_realname").isEnabled());
    }

    @Test
    public void failedUserInfoWithNoCachedUserKeepsTheSettings() {
        openAccountPage();
        // Leaves the account page so that entering it again requests the user info with the token
        // set below.
        back();
        // These two calls set up the case the test is named for: a token the server rejects and no
        // cached user.
        UserManager.getInstance().getLoginUser().setStarToken("expired");
        UserManager.getInstance().saveUser(null);
        int toasts = ShadowToast.shownToastCount();
        enterAccountPage();
        // Counts toasts instead of matching their text; any new toast marks the failed request.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The settings keep what they showed before the failure.
        assertEquals("绑定手机", text(setting(0), "ucenter_setting_title"));
    }

    @Test
    public void passwordPageChangesThePassword() {
        openAccountPage();
        setting(1).performClick();
        idle();
        View page = top();
        // A new password alone is refused before any request goes out.
        typeIn(page, "edt_new_password", "secret2");
        find(page, "btn_confirm").performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        typeIn(page, "edt_old_password", "secret1");
        find(page, "btn_confirm").performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the password page closes and the account list is on top again.
        assertNotNull(find(top(), "list_view"));
    }

    @Test
    public void wechatIsBoundWithTheCodeFromWechat() throws Exception {
        openAccountPage();
        // Reaches SDKConfig's private static Properties by reflection and removes the WeChat app
        // id, so the bind attempt below ends in the failure toast; the finally block puts it back.
        Field field = SDKConfig.class.getDeclaredField("sGameConfig");
        field.setAccessible(true);
        Properties config = (Properties) field.get(null);
        Object appId = config.remove("wx_appid");
        try {
            // Code 12 opens the bind-code page even when binding fails.
            clickAndBack(find(row(WECHAT), "btn_red_corner"), "tv_bind_code");   // 12
            assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        } finally {
            config.put("wx_appid", appId);
        }
        // The second click shows the install toast, keeps the bind-code page on top and then fills
        // in a six-digit code.
        find(row(WECHAT), "btn_red_corner").performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        View page = top();
        waitFor(() -> text(page, "tv_bind_code").matches("绑定码：\\d{6}"));
        assertEquals("公众号：星游服务号", text(page, "tv_app_name"));
        assertEquals("微信号：xsdk_service", text(page, "tv_app_code"));

        // nanoTime makes the code new on each run, so the check on LoginFilter.wxcode can't match
        // a leftover value.
        String code = "wx" + System.nanoTime();
        // Starting WXEntryActivity with this intent is how the code reaches LoginFilter.wxcode.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(code)).setup();
        assertEquals(code, LoginFilter.wxcode);
        back();                                    // shown again, the account page binds the code
        waitFor(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is cleared once it is used, so it is bound only once.
        assertNull(LoginFilter.wxcode);
        waitFor(() -> text(row(WECHAT), "tv_money").startsWith("微信用户"));

        // Binds a phone straight through the network client, without the pages, so that withdrawal
        // then sees both a phone and WeChat.
        String phone = newPhone();
        request(l -> UserNetwork.getInstance().doSendPhoneCode(phone, l));
        request(l -> UserNetwork.getInstance().doBindPhone(phone, server.smsCode(phone), l));
        back();
        // Entering again reloads the page with the new bindings.
        enterAccountPage();
        waitFor(() -> find(row(WECHAT), "btn_red_corner").getVisibility() == View.GONE);
        clickAndBack(find(row(RED_PACKET), "btn_red_corner"), "grid_view");   // 9 with phone and WeChat
    }

    /** What WeChat sends to its callback activity after the user agrees to the login request. */
    private static Intent wechatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "star_wx_login";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras that the callback activity reads
        // back.
        resp.toBundle(extras);
        // The message content names the configured app id, so it has to match SDKConfig's
        // wx_appid.
        String content = "weixin://sendresp?appid=" + SDKConfig.getGameConfig("wx_appid");
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // WeChat signs its message with the SDK's checksum.
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
    }

    /**
     * Returns the new account's name for later checks.
     */
    private String openAccountPage() {
        initSdk();
        return loginAndOpenAccountPage();
    }

    /** Logs a new user in, returns to the game, taps the float window and opens the account page. */
    private String loginAndOpenAccountPage() {
        String name = newAccount();
        login(name, "secret1");
        // A pause and resume after login lets the game activity add the float window, which
        // floatButton then finds.
        controller.pause().resume();
        passTime();
        // floatButton returns null when the window is missing, so this click then throws
        // NullPointerException.
        floatButton().performClick();
        openCentre();
        waitFor(() -> name.equals(text(row(ACCOUNT), "tv_user_name")));
        return name;
    }

    /** Shows the user centre the program started, and enters its account page. */
    private void openCentre() {
        // Uses the program's own started intent, so the rebuilt activity gets the same extras.
        Intent intent = assertStarted(UserCenterActivity.class);
        // Destroys any earlier centre first, so only one is alive.
        closeCentre();
        centreController = Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
        enterAccountPage();
    }

    private void enterAccountPage() {
        // The entry click puts a new page on top, and the list is looked up on that page.
        find(top(), "ucenter_entry_account").performClick();
        list = (ListView) find(top(), "list_view");
    }

    private View floatButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float window is the content view's last child; with no children, getChildAt(-1)
        // returns null and null fails the instanceof check.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView && "我的".contentEquals(((TextView) last).getText()) ? last : null;
    }

    private static String newPhone() {
        // Eleven digits starting with 13 for a non-negative nanoTime: a remainder of 5 gives
        // 13100000005, and the time makes each call's number new.
        return "13" + (100000000 + System.nanoTime() % 900000000);
    }

    /** One request of the program's XSDK client, answered. */
    private void request(Consumer<GameSDKListener> call) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        boolean[] done = {false};
        call.accept(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String message) {
                done[0] = true;
            }

            @Override
            public void onFail(String message, int code) {
                // Any failure ends the test with the server's message.
                fail(message);
            }
        });
        waitFor(() -> done[0]);
    }

    /** The program's last started screen (not the system's permission request). */
    private static Intent assertStarted(Class<?> type) {
        Intent intent;
        // Skips started intents without a component, such as implicit ones, until an explicit
        // screen turns up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks, expects the page with this view on top, and goes back. */
    private void clickAndBack(View view, String id) {
        passTime();
        view.performClick();
        // Idles so that the click's posted page change runs before the id is looked for.
        idle();
        // The id doubles as the failure message.
        assertNotNull(id, find(top(), id));
        back();
    }

    private void back() {
        // Back goes through the activity, so the user centre's page stack pops its top.
        centreController.get().onBackPressed();
        idle();
    }

    private View top() {
        // Pages are stacked as children of the user centre's root view.
        ViewGroup pages = (ViewGroup) UserCenterView.getInstance(centreController.get()).getView();
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    /** The account page's row, scrolled into view. */
    private View row(int position) {
        // setSelection followed by idle lays the row out; ListView only has children for visible
        // rows, so the index is offset by the first visible position, e.g. first visible 2 and
        // position 3 give child 1.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private View setting(int position) {
        // The settings are a nested list inside the settings row.
        return ((ViewGroup) find(row(SETTINGS), "list_view")).getChildAt(position);
    }

    /**
     * setText runs the field's TextWatchers, as typing would.
     */
    private static void typeIn(View page, String id, String text) {
        ((TextView) find(page, id)).setText(text);
    }

    private static View find(View root, String id) {
        // Ids are resolved by name at run time, the way ResourceUtil resolves them for the
        // program.
        return root.findViewById(ResourceUtil.getWidgetViewID(id));
    }

    private static String text(View root, String id) {
        // A null root gives empty text, so waitFor conditions can poll a row that isn't laid out
        // yet.
        return root == null ? "" : ((TextView) find(root, id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
