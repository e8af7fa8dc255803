/*
 * Shows the current role's details and bonus total, a tabbed pager holding one BonusFragment per
 * task type, and a title action that opens the activity rules in a web view. onViewStart asks the
 * inherited presenter to load data, and setRoleInfo, setPageData and setActivityRulesInfo receive
 * it. The view starts in the empty state and switches to the pager once page data arrives. It
 * registers on SDKEventBus in the constructor and unregisters in onViewDestroy; login and logout
 * events return the user center to its index.
 */
package com.seldenix.component.ui.ucenter.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.doraemon.eg.CheckUtils;
import com.doraemon.util.SizeUtils;
import com.branefen.sdk.user.view.UserCenterView;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.component.mvp.model.RedPkgTaskResult;
import com.seldenix.component.ui.ucenter.adapter.BonusPagerAdapter;
import com.seldenix.component.ui.ucenter.base.BaseHBViewWrapper;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.doraemon.event.SDKEventBus;
import com.seldenix.doraemon.event.Subscribe;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;
import com.seldenix.doraemon.widget.LabelViewPager;
import com.seldenix.doraemon.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RedPackageView extends BaseHBViewWrapper {
    private ScrollView slRoot;
    private TextView tvRoleName, tvRoleLevel, tvServerName, tvDate, tvMoney;
    private TabPageIndicator tabPageIndicator;
    private LabelViewPager viewPager;
    private View emptyContains;
    private LinearLayout roleContains;
    private View bonusContains, pageContains;
    private TextView tvTitleRight;
    private BonusPagerAdapter pagerAdapter;
    /**
     * Rules content for the web view; it is null until setActivityRulesInfo is called, and while
     * it is empty the title action only shows a toast.
     */
    private String mActivityRulesInfo;

    public RedPackageView(Context context) {
        super(context);
        SDKEventBus.getDefault().register(this);
    }

    /**
     * Login event: only result code 1 sends the user center back to its index, and every other
     * code is ignored.
     */
    @Subscribe(event = 3)
    public void onLoginResult(LoginResult result) {
        switch (result.getResultCode()){
            case 1:
                UserCenterView.getInstance(getContext()).enterIndex();
                break;
        }
    }

    /**
     * Logout event: always returns the user center to its index.
     */
    @Subscribe(event = 6)
    public void onLogoutResult(){
        UserCenterView.getInstance(getContext()).enterIndex();
    }

    /**
     * Finds widgets by resource name and sets the starting state: the empty container is shown and
     * the pager and bonus containers are hidden until data arrives.
     */
    @Override
    public void initView() {
        tvRoleName = (TextView) findViewByName("tv_role_name");
        tvRoleLevel = (TextView) findViewByName("tv_role_level");
        tvServerName = (TextView) findViewByName("tv_server_name");
        tvDate = (TextView) findViewByName("tv_date");
        tvMoney = (TextView) findViewByName("tv_money");
        tabPageIndicator = (TabPageIndicator) findViewByName("tab_page_indicator");
        viewPager = (LabelViewPager) findViewByName("view_pager");
        roleContains = (LinearLayout) findViewByName("ll_role_contains");
        slRoot = (ScrollView) findViewByName("sl_root");
        emptyContains = findViewByName("ll_empty_contains");
        bonusContains = findViewByName("rl_bonus_contains");
        pageContains = findViewByName("ll_pkg_page_contains");

        tvRoleName.setHint(getString("xf_not_role_info"));
        tvRoleName.setHintTextColor(ResourceUtil.getColor("main_black_383838"));

        tvRoleLevel.setHint(getString("xf_not_role_level"));
        tvRoleLevel.setHintTextColor(ResourceUtil.getColor("normal_hint_text"));

        pageContains.setVisibility(View.GONE);
        emptyContains.setVisibility(View.VISIBLE);
        bonusContains.setVisibility(View.GONE);

        TextView tvCommonTitle = (TextView) findViewByName("tv_common_title");
        tvCommonTitle.setText(getString("xf_title_role_info"));
        tvTitleRight = (TextView) findViewByName("tv_right");
        tvTitleRight.setText(getString("xf_activity_rule"));
        tvTitleRight.setVisibility(View.VISIBLE);
        ImageView ivLeftLogo = (ImageView) findViewByName("iv_info_icon");
        ivLeftLogo.setImageResource(ResourceUtil.getDrawableId("ic_account"));

        // The web view gets this action's own label text, trimmed, as its title.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtils.isNullOrEmpty(mActivityRulesInfo)) {
                    startView(new IMWebView(getContext(), tvTitleRight.getText().toString().trim(), false, mActivityRulesInfo));
                } else {
                    showToast(getString("xf_empty_tip"));
                }
            }
        });
    }

    /**
     * Builds one BonusFragment and one tab title per task result, in list order, then attaches a
     * BonusPagerAdapter and the indicator. Any exception restores the empty state. An empty list
     * still hides the empty container and shows a pager with no pages.
     */
    @Override
    public void setPageData(List<RedPkgTaskResult> pageTaskResults) {
        try {
            emptyContains.setVisibility(View.GONE);
            pageContains.setVisibility(View.VISIBLE);
            List<Fragment> fragments = new ArrayList<>();
            List<String> pageTitles = new ArrayList<>();
            for (RedPkgTaskResult result : pageTaskResults) {
                fragments.add(BonusFragment.newInstance(result.getType()));
                pageTitles.add(result.getType_name());
            }
            // Assumes the hosting activity is a FragmentActivity; otherwise the cast fails inside
            // the try, the pager is not set up and the empty page shows again.
            FragmentManager supportFragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
            // Only logged; the back-stack count does not affect the setup.
            int backStackCount = supportFragmentManager.getBackStackEntryCount();
            String numString = "++++++++++++++++++++++++++++++++++Fragment回退栈数量：" + backStackCount;
            SDKLoggerUtil.getLogger().e("Fragment :" + numString);
            pagerAdapter = new BonusPagerAdapter(supportFragmentManager, fragments, pageTitles);
            viewPager.setAdapter(pagerAdapter);
            tabPageIndicator.setViewPager(viewPager);
            //设置tab标签的颜色
            int colorTheme = ResourceUtil.getColor("color_theme");
            // Three or fewer tabs use the weight mode and more use the expanding mode, so 3 types
            // give MODE_WEIGHT_NOEXPAND_SAME and 4 give MODE_NOWEIGHT_EXPAND_SAME.
            tabPageIndicator.setIndicatorMode(fragments.size() <= 3 ? TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME : TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
            tabPageIndicator.setDividerColor(colorTheme);

            tabPageIndicator.setDividerPadding(SizeUtils.dp2px(10));
            //设置指示器颜色
            tabPageIndicator.setIndicatorColor(colorTheme);
            //设置选中的颜色
            tabPageIndicator.setTextColorSelected(colorTheme);
            tabPageIndicator.setTextColor(ResourceUtil.getColor("normal_text_color"));

            //设置展示效果
            tabPageIndicator.setTextSize(SizeUtils.sp2px(16));
            // Scrolls both the indicator and the outer ScrollView back to the top after the
            // content changes.
            tabPageIndicator.fullScroll(View.FOCUS_UP);
            slRoot.fullScroll(View.FOCUS_UP);

        } catch (Exception e) {
            e.printStackTrace();
            pageContains.setVisibility(View.GONE);
            emptyContains.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setActivityRulesInfo(String ruleInfo) {
        mActivityRulesInfo = ruleInfo;
    }


    /**
     * Reloads through the presenter on every start, not only the first.
     */
    @Override
    public void onViewStart() {
        super.onViewStart();
        mPresenter.doInitDataInfo();
    }

    /**
     * Closes any loading dialog when the view stops.
     */
    @Override
    public void onViewStop() {
        super.onViewStop();
        closeLoadingDialog();
    }


    /**
     * Removes the bus registration made in the constructor before the base teardown runs.
     */
    @Override
    public void onViewDestroy() {
        SDKEventBus.getDefault().unregister(this);
        super.onViewDestroy();
    }

    @Override
    public String getLayoutName() {
        return "view_red_package";
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Fills the role card and reveals the bonus container. The creation-date line is shown only
     * when a date is given. The bonus falls back to "0" when it is null or empty and always gets
     * the 元 suffix, so "12.5" shows as 12.5元 and null shows as 0元.
     */
    @Override
    public void setRoleInfo(RoleInfo roleInfo, String bonus) {
        tvRoleName.setText(roleInfo.getRoleName());
        tvRoleLevel.setText(roleInfo.getRoleLevel());
        tvServerName.setText(roleInfo.getServerName());
        if (!CheckUtils.isNullOrEmpty(roleInfo.getRoleCreateTime())) {
            String dateTip = "创角日期：";
            dateTip += roleInfo.getRoleCreateTime();
            tvDate.setText(dateTip);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        String bonusSum = "0";
        if (!CheckUtils.isNullOrEmpty(bonus)) {
            bonusSum = bonus;
        }
        bonusSum = bonusSum + "元";
        tvMoney.setText(bonusSum);
        bonusContains.setVisibility(View.VISIBLE);
    }


}
