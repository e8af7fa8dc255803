/*
 * Drives the user centre opened by RedPackageBase.openCentre through the red-packet page, the
 * account page, the red-packet records and the withdraw page, against the test server, checking
 * views, toasts, tracked events and the server's balance. The private helpers chain the
 * navigation: claimNewcomerBonus needs a centre opened with a role and ends on the red-packet
 * page, redPackageRow leaves the account page on top, and openWithdrawAndSelect binds phone and
 * WeChat through call before reaching the withdraw page. view() reads only the page on top of the
 * centre's stack, so each back() decides what later lookups find.
 */
package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.ui.ucenter.adapter.BonusListChildAdapter;
import com.seldenix.component.ui.ucenter.holder.BonusChildListHolder;
import com.seldenix.component.ui.ucenter.views.BonusFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The red-packet page, its bonus tabs and claims, the records and the withdraw page. */
public class RedPackageTest extends RedPackageBase {
    /** From the index: the red-packet page's first tab, where the newcomer bonus (state 1) is claimed. */
    private ListView claimNewcomerBonus() {
        click(view("ucenter_entry_red_package"));
        // waitFor hands back the first BonusFragment whose list has arrived; returning null keeps
        // it waiting while no fragment has its data yet.
        BonusFragment first = waitFor(() -> {
            for (Fragment f : centre.getSupportFragmentManager().getFragments())
                if (f instanceof BonusFragment && ((BonusFragment) f).getTaskBonusListData() != null)
                    return (BonusFragment) f;
            return null;
        });
        // Entry 2 of the loaded data is taken as the newcomer bonus, and the same index picks the
        // ListView row below, so the rows must follow the data order.
        TaskBonusResult newcomer = first.getTaskBonusListData().get(2);
        assertEquals(1, newcomer.getState());
        ListView list = (ListView) child(first.getView(), "list_view");
        click(child(list.getChildAt(2), "btn_status_red"));
        // This waits on the same object read above, so it passes only if the page changes that
        // entry's state in place after the claim.
        waitFor(() -> newcomer.getState() == 20);
        return list;
    }

    /** The account page's red-packet row (its records link and withdraw button). */
    private View redPackageRow() {
        click(view("ucenter_entry_account"));
        // The account list fills after the page opens, so waitFor hands back row 1 once it exists.
        return waitFor(() -> ((ListView) view("list_view")).getChildAt(1));
    }

    @Test
    public void redPackagePageShowsRoleTabsAndClaimsBonus() {
        openCentre(true);
        ListView list = claimNewcomerBonus();
        // These values come from ROLE in RedPackageBase: roleName Hero, roleLevel 12 and
        // serverName 七区.
        assertEquals("Hero", text("tv_role_name"));
        assertEquals("12", text("tv_role_level"));
        assertEquals("七区", text("tv_server_name"));
        // createTime 1700000000000 ms is 14 November 2023, 22:13:20 UTC, which is still November
        // in every time zone, so only the year and month are checked.
        assertTrue(text("tv_date").startsWith("创角日期：2023-11-"));
        assertEquals("0.00元", text("tv_money"));
        ViewPager pager = (ViewPager) view("view_pager");
        // The pager holds two tabs, the second titled 等级任务.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("等级任务", pager.getAdapter().getPageTitle(1));
        assertEquals("领取成功，获得 0.50 元", ShadowToast.getTextOfLatestToast());
        TextView state = (TextView) child(list.getChildAt(2), "btn_status");
        assertEquals("已领取", state.getText().toString());
        waitFor(() -> server.trackedEvents().contains("8224"));

        // The pager recreating one tab's view takes only that view out of the pager.
        assertEquals(2, pager.getChildCount());
        // Only a fragment whose view currently sits in the pager is recreated, and the loop stops
        // after the first one.
        for (Fragment f : centre.getSupportFragmentManager().getFragments())
            if (f instanceof BonusFragment && f.getView() != null && f.getView().getParent() == pager) {
                // onCreateView is called directly with the pager as container and its returned
                // view is dropped, so the child count goes from 2 to 1 rather than staying at 2.
                f.onCreateView(LayoutInflater.from(centre), pager, null);
                break;
            }
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void aRecycledShareRowInArrearsDoesNotShare() {
        // A bare row is bound with state 11, then rebound as state 10 through the same view, as a
        // ListView does when it reuses a row.
        TaskBonusResult row = new TaskBonusResult();
        row.setState(11);
        // List.of gives an immutable list, so it is copied into an ArrayList for the adapter.
        BonusListChildAdapter adapter = new BonusListChildAdapter(new ArrayList<>(List.of(row)));
        List<Object[]> clicks = new ArrayList<>();
        // Each click the listener receives is recorded with its Object[] arguments, so the list
        // size counts the clicks that reached it.
        adapter.setOnItemClickListener(clicks::add);
        ViewGroup parent = new FrameLayout(activity);
        View view = adapter.getView(0, null, parent);
        row.setState(10);
        // The earlier view goes back in as convertView, and the click below goes through the
        // holder kept in that view's tag, so the check relies on the adapter rebinding that same
        // view.
        adapter.getView(0, view, parent);
        ((BonusChildListHolder) view.getTag()).btnStatus.performClick();
        // Once the row's state is 10, no click may reach the listener.
        assertEquals(0, clicks.size());
    }

    @Test
    public void withoutRoleThePageIsEmptyAndLoginOrLogoutReturnToIndex() {
        // Opened without submitting ROLE, so the red-packet page has no role to show.
        openCentre(false);
        click(view("ucenter_entry_red_package"));
        waitFor(() -> "暂无角色信息，请先进入游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view("ll_empty_contains").isShown());
        assertFalse(view("ll_pkg_page_contains").isShown());
        // On this page tv_right answers only with the 暂无数据 toast.
        click(view("tv_right"));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // The logout goes through the bridge, then the page is told of it through pageCall.
        send("logout", "", "{}");
        pageCall("receiveLogout");
        // Null here means the page on top is no longer the red-packet page, so the centre is back
        // on its index.
        assertNull(view("tv_role_name"));
        click(view("ucenter_entry_red_package"));
        assertNotNull(view("tv_role_name"));
        // A fresh login likewise drops the red-packet page and leaves the index, with its invite
        // entry, on top.
        login(newAccount(), "secret1");
        assertNull(view("tv_role_name"));
        assertTrue(view("ucenter_entry_invite").isShown());
    }

    @Test
    public void recordsListTheClaimsAndNoneShowsTheEmptyTip() {
        openCentre(true);
        // tv_right in the account page's red-packet row opens the records.
        click(child(redPackageRow(), "tv_right"));
        // Before any claim the records page shows only its empty tip.
        waitFor(() -> view("tv_empty").isShown());
        assertEquals("暂无红包记录", text("tv_empty"));
        // Two backs: records to account page, then account page to index, where claimNewcomerBonus
        // starts.
        back();
        back();
        claimNewcomerBonus();
        // Back from the red-packet page to the index before opening the account page again.
        back();
        click(child(redPackageRow(), "tv_right"));
        ListView records = (ListView) view("list_view");
        // The adapter is set only once the records arrive; its count of 1 matches the single
        // newcomer claim.
        waitFor(() -> records.getAdapter() != null);
        assertEquals(1, records.getAdapter().getCount());
        // waitFor returns once the first row has been laid out, so its children can be read.
        waitFor(() -> records.getChildAt(0));
        // +0.50 matches the 0.50 claimed by claimNewcomerBonus.
        assertEquals("+0.50", ((TextView) child(records.getChildAt(0), "tv_money")).getText().toString());
        assertEquals("新人首日登录", ((TextView) child(records.getChildAt(0), "tv_status")).getText().toString());
    }

    /** Binds a phone and WeChat on the server, which the account page asks for before withdrawing. */
    private void bindPhoneAndWeChat() {
        // For a non-negative System.nanoTime() the sum lies between 100000000 and 999999998,
        // giving an 11-digit number starting with 13; a remainder of 5 gives 13100000005.
        String phone = "13" + (100000000L + System.nanoTime() % 899999999L);
        // Sending the code comes first; the bind then uses the code the test server holds for this
        // phone, and the WeChat code is built from the same phone.
        call(l -> UserNetwork.getInstance().doSendPhoneCode(phone, l));
        call(l -> UserNetwork.getInstance().doBindPhone(phone, server.smsCode(phone), l));
        call(l -> UserNetwork.getInstance().bindWeiXin("code" + phone, l));
    }

    /**
     * Turns a callback request into a blocking step: onSuc sets the flag that waitFor watches, and
     * onFail fails the test with the server's message.
     */
    private void call(Consumer<GameSDKListener> request) {
        // A one-element array lets the anonymous listener change the flag, since captured locals
        // must be effectively final.
        boolean[] done = {false};
        request.accept(new GameSDKListener() {
            public void onSuc(JSONObject json, String message) {
                done[0] = true;
            }

            public void onFail(String message, int code) {
                fail(message);
            }
        });
        waitFor(() -> done[0]);
    }

    /** From the index to the withdraw page; selects the first amount. */
    private void openWithdrawAndSelect() {
        bindPhoneAndWeChat();
        // Called for its navigation to the account page; the rows are read again below from the
        // live list.
        redPackageRow();
        // Until the server's copy of the user arrives, the rows show the stored one (no phone, no WeChat).
        ListView rows = (ListView) view("list_view");
        // Row 2's red corner going away is taken as the sign that the server's copy, with the
        // phone and WeChat bound above, is now shown.
        waitFor(() -> rows.getChildAt(2) != null
                && child(rows.getChildAt(2), "btn_red_corner").getVisibility() == View.GONE);
        // Row 1's red corner is the red-packet row's withdraw button.
        click(child(rows.getChildAt(1), "btn_red_corner"));
        // The tip mentioning 工作日 marks the withdraw page as loaded.
        waitFor(() -> text("tv_tip_info").contains("工作日"));
        ViewGroup amounts = (ViewGroup) view("grid_view");
        // The amount grid fills later; four options are expected, the first being 0.3 元.
        waitFor(() -> amounts.getChildCount() == 4);
        assertEquals("0.3 元", ((TextView) child(amounts.getChildAt(0), "radio_btn")).getText().toString());
        click(amounts.getChildAt(0));
        // Selecting an amount enables the confirm button.
        assertTrue(view("btn_confirm").isEnabled());
    }

    @Test
    public void withdrawPaysTheSelectedAmountAndClosesThePage() {
        openCentre(true);
        // Claiming first gives the account 0.50 to withdraw from.
        claimNewcomerBonus();
        back();
        openWithdrawAndSelect();
        assertEquals("温馨提示：1. 提现将在1-3个工作日内到账微信零钱；\n2. 每次提现需选择一个固定金额。", text("tv_tip_info"));
        click(view("btn_confirm"));
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The confirm button no longer being found means the withdraw page closed.
        assertNull(view("btn_confirm"));
        // The balance is in hundredths: 50 from the claim less 30 for the 0.3 元 picked leaves 20.
        assertEquals(20, server.balanceOf(UserManager.getInstance().getLoginUser().getUid()));
    }

    @Test
    public void withdrawWithoutRoleOrMoneyFails() {
        // No role and no claim: the first confirm fails on the missing role, the second, after
        // ROLE is submitted, on the balance.
        openCentre(false);
        openWithdrawAndSelect();
        click(view("btn_confirm"));
        // Checked straight after the click, unlike the balance answer below, which is awaited.
        assertEquals("数据异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        send("submitData", "", ROLE);
        click(view("btn_confirm"));
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open after a failed withdraw.
        assertTrue(view("btn_confirm").isShown());
        waitFor(() -> server.trackedEvents().contains("8225"));
        // The tracked 8225 event carries amount 30, the selected 0.3 元 in hundredths.
        assertTrue(ShadowLog.getLogsForTag("TrackCore").stream()
                .anyMatch(log -> log.msg.contains("\"event\":8225") && log.msg.contains("\"amount\":30")));
    }
}
