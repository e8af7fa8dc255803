/*
 * Exercises the invite features of the user centre that RedPackageBase opens. These are entering a
 * friend's invite code, claiming the invite bonus from the gift list and reading the rules, and
 * the share-code page with its code, QR image, copy and share buttons. A second user is simulated
 * by posting forms straight to the server's xsdk endpoints over HttpURLConnection, outside the
 * app. This way the server already holds the binding between the two accounts before the pages
 * load. Invite codes are read back from the server by uid, so the tests never depend on codes
 * shown in the UI being correct.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.manager.UserManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** The invite page (SharePoliteView), its gift list and rules, and the share-code page. */
public class InviteTest extends RedPackageBase {

    /** A friend on another device: logs in (the server makes the account) and enters the code when given one. */
    private String friend(String code) throws Exception {
        // Logging in through user/login creates the account; the uid and starToken from its data
        // authorise the bind call.
        JSONObject user = xsdk("user/login", "account=" + newAccount() + "&password=secret1");
        // With null the friend only gets an account, whose own code the caller can then enter
        // elsewhere.
        if (code != null)
            xsdk("share/bindInviteCode", "uid=" + user.getString("uid") + "&token=" + user.getString("starToken")
                    + "&invite_code=" + code);
        // The friend's own code is returned, so a test can type it into the logged-in user's page.
        return server.inviteCodeOf(user.getString("uid"));
    }

    /**
     * Posts a form to the server and returns the data object of its JSON answer; any code other
     * than 200 fails the test. The form values are joined in as they are, without URL encoding, so
     * callers pass only plain text.
     */
    private JSONObject xsdk(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/xsdk/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request; an HTTP error status surfaces as an
        // IOException from getInputStream rather than as a code check.
        JSONObject answer = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(200, answer.getIntValue("code"));
        return answer.getJSONObject("data");
    }

    /**
     * Looks up the code of whoever is logged in to the app, by uid on the server, so it needs a
     * login first.
     */
    private String myCode() {
        return server.inviteCodeOf(UserManager.getInstance().getLoginUser().getUid());
    }

    /** Opens the invite page: the invite-code row (share mode 2) and the gift list's row. */
    private ListView openInvitePage() {
        // The rows load after the entry is clicked, so the row count is polled until both rows
        // exist.
        click(view("ucenter_entry_invite"));
        ListView rows = (ListView) view("list_view");
        waitFor(() -> rows.getChildCount() == 2);
        return rows;
    }

    /** The gift list (task type 3), once it has arrived. */
    private ListView gifts(ListView rows) {
        // The gift list sits inside the second row and is shown only once the task data has
        // arrived; returning null keeps waitFor polling.
        return waitFor(() -> {
            View list = child(rows.getChildAt(1), "list_view");
            return list.isShown() ? (ListView) list : null;
        });
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void invitePageTakesAFriendsCode() throws Exception {
        openCentre(false);
        View codeRow = openInvitePage().getChildAt(0);
        // Confirming with an empty field only raises a toast, so no request is made yet.
        click(child(codeRow, "btn_confirm"));
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) child(codeRow, "edt_invitation_code")).setText(friend(null));
        click(child(codeRow, "btn_confirm"));
        // The success toast follows the server's answer, so it is waited for rather than read at
        // once.
        waitFor(() -> "邀请码绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giftListClaimsTheInviteBonusAndShowsTheRules() throws Exception {
        openCentre(true);
        // The friend binds this user's code before the invite page opens, so the first gift row
        // already counts one invite and can be claimed.
        friend(myCode());
        ListView rows = openInvitePage();
        ListView gifts = gifts(rows);
        assertEquals("邀请1位好友", text(child(gifts.getChildAt(0), "tv_money")));
        assertEquals("去分享", text(child(gifts.getChildAt(1), "btn_status")));
        // Claiming uses the red button of the row; after success the row's plain status button
        // reads as claimed.
        click(child(gifts.getChildAt(0), "btn_status_red"));
        waitFor(() -> "领取成功，获得 1.00 元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取", text(child(gifts.getChildAt(0), "btn_status")));

        // tv_right in the gift list's row opens the rules page.
        click(child(rows.getChildAt(1), "tv_right"));
        assertEquals("活动规则", text(view("tv_title")));
        assertTrue(text(view("tv_content")).startsWith("1. 好友在邀请页填写你的邀请码即完成邀请"));
    }

    @Test
    public void shareCodePageShowsCodeAndQrCodeAndCopiesAndShares() throws Exception {
        openCentre(true);
        // The first gift row's status button leads to the share-code page.
        click(child(gifts(openInvitePage()).getChildAt(0), "btn_status"));
        String code = myCode();
        assertEquals(code, text(view("tv_invitation_code")));
        // The QR bitmap's pixels are copied row by row into an int array, the form
        // RGBLuminanceSource takes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) view("iv_qr_code")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap holds nothing but the code; without PURE_BARCODE zxing's detector misses many crisp codes.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The QR code carries the game page's address with the user's own code as its invite_code
        // parameter.
        assertEquals(server.baseUrl() + "/game/index.html?invite_code=" + code, link);

        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        click(view("btn_copy"));
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码 " + code + " 已复制", ShadowToast.getTextOfLatestToast());

        // Sharing copies text containing the link and shows a toast, and it starts the other app
        // only later, so the looper is run two seconds ahead before the started intent is read.
        click(view("iv_wechat_share"));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(link));
        assertEquals("分享内容已复制，正在打开微信…", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target app is identified by package name only.
        assertEquals("com.tencent.mm", wechat.getPackage());
    }
}
