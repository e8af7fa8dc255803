package com.dalrerio.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branefen.sdk.user.view.UserCenterView;
import com.seldenix.component.ui.activity.UserCenterActivity;
import com.seldenix.component.utils.ResourceUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared by RedPackageTest and InviteTest: a logged-in player in the user centre, opened from the float button. */
public abstract class RedPackageBase extends GameTestBase {
    static final String ROLE = "{\"event\":2,\"serverId\":\"7\",\"serverName\":\"七区\",\"roleId\":\"r7\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"ext\":{\"createTime\":1700000000000}}";
    protected UserCenterActivity centre;
    private ActivityController<UserCenterActivity> centreController;

    /** Pages registered on the event bus must not outlive the test. */
    @After
    public void closeCentre() {
        if (centreController != null)
            centreController.pause().stop().destroy();
    }

    /** Logs a new user in, submits the role (when asked) and opens the user centre's index. */
    protected void openCentre(boolean submitRole) {
        initSdk();
        login(newAccount(), "secret1");
        if (submitRole)
            send("submitData", "", ROLE);
        controller.pause().resume();
        ViewGroup content = activity.findViewById(android.R.id.content);
        click(content.getChildAt(content.getChildCount() - 1));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        centreController = Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
        centre = centreController.get();
    }

    /** A view of the page on top of the user centre's stack. */
    protected View view(String id) {
        ViewGroup pages = (ViewGroup) UserCenterView.getInstance(centre).getView();
        return pages.getChildAt(pages.getChildCount() - 1).findViewById(ResourceUtil.getWidgetViewID(id));
    }

    protected static View child(View parent, String id) {
        return parent.findViewById(ResourceUtil.getWidgetViewID(id));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(View v) {
        passTime();
        v.performClick();
    }

    protected void back() {
        passTime();
        centre.onBackPressed();
    }
}
