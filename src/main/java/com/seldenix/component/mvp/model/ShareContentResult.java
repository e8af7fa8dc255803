/*
 * Data holder for share data: a share link, an invite code, the share text and the activity rules,
 * each a String with its own getter and setter. Nothing is set in a constructor, so every field
 * reads null until its setter is called.
 */
package com.seldenix.component.mvp.model;

public class ShareContentResult {
    private String share_link;
    private String invite_code;

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_code() {
        return invite_code;
    }

    //分享内容
    private String share_content;
    //分享规则
    private String share_activity_rules;

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_activity_rules() {
        return share_activity_rules;
    }

    public void setShare_activity_rules(String share_activity_rules) {
        this.share_activity_rules = share_activity_rules;
    }
}
