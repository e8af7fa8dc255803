/*
 * Describes one user-center row: a title, right text, two image resource names, an inflater type
 * that chooses the row layout, an optional user, and an untyped extra list that the gift-list row
 * hands to its presenter.
 */
package com.seldenix.component.ui.ucenter.bean;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;

import java.util.List;

public class UCenterInflaterInfoBean {
    private String title;
    private String leftImageName;
    private String rightTitle;
    private String rightImageName;

    private XUser mUser;
    /**
     * Package-private with a default of 0, so a bean whose type is never set is treated as
     * INVITATION_CODE by the share adapter.
     */
    int inflaterType;
    private List<?> mExtInfoList;

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightImageName() {
        return rightImageName;
    }

    public void setRightImageName(String rightImageName) {
        this.rightImageName = rightImageName;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getLeftImageName() {
        return leftImageName;
    }

    public void setLeftImageName(String leftImageName) {
        this.leftImageName = leftImageName;
    }

    public XUser getUser() {
        // Falls back to the UserManager's current user whenever no user was set, so a null here
        // means the manager returned null.
        return mUser == null ? UserManager.getInstance().getUser() : mUser;
    }

    public void setUser(XUser mUser) {
        this.mUser = mUser;
    }

    /**
     * Callers get the list typed as they expect it.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getExtInfoList() {
        // The cast is unchecked, so a wrong element type shows up as a ClassCastException only
        // where an element is used.
        return (List<T>) mExtInfoList;
    }

    public <T> void setExtInfoList(List<T> mExtInfoList) {
        this.mExtInfoList = mExtInfoList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInflaterType() {
        return inflaterType;
    }

    public void setInflaterType(int inflaterType) {
        this.inflaterType = inflaterType;
    }


}
