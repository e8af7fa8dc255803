package com.branefen.sdk.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.core.manager.RoleInfoCacheManager;

/**
 * An XSDK account. Property names are the server's JSON keys, so fastjson maps the user object
 * both ways.
 */
public class XUser {
    private String uid;
    private String userName;
    private String nickname;
    private String avatar;
    private String phone;
    /**
     * 1 = a password is set.
     */
    private int passwordStatus;
    /**
     * 1 = real-name verified.
     */
    private int idcard_status;
    private IdentityInfo idcard_info;
    /**
     * 1 = WeChat official account bound.
     */
    private int wechat_mp_status;
    /**
     * Red-packet balance in yuan, as text.
     */
    private String userAmount;
    private String starToken;
    private boolean visitorModel;

    public XUser() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public int getIdcard_status() {
        return idcard_status;
    }

    public void setIdcard_status(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    // Named for the JSON key so the stored user keeps it.
    @JSONField(name = "idcard_info")
    public IdentityInfo getIdCardInfo() {
        return idcard_info;
    }

    @JSONField(name = "idcard_info")
    public void setIdcard_info(IdentityInfo idcard_info) {
        this.idcard_info = idcard_info;
    }

    public int getWechat_mp_status() {
        return wechat_mp_status;
    }

    public void setWechat_mp_status(int wechat_mp_status) {
        this.wechat_mp_status = wechat_mp_status;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }

    public String getStarToken() {
        return starToken;
    }

    public void setStarToken(String starToken) {
        this.starToken = starToken;
    }

    public boolean isVisitorModel() {
        return visitorModel;
    }

    public void setVisitorModel(boolean visitorModel) {
        this.visitorModel = visitorModel;
    }

    @JSONField(serialize = false)
    public boolean isRealName() {
        return idcard_status == 1;
    }

    /**
     * The role last submitted for this account, or null.
     */
    @JSONField(serialize = false)
    public RoleInfo getRoleInfo() {
        return RoleInfoCacheManager.getInstance().getRoleInfo(uid);
    }

    public static class IdentityInfo {
        private String real_name;
        private String card_no;

        public IdentityInfo() {
        }

        public IdentityInfo(String realName, String cardNo) {
            this.real_name = realName;
            this.card_no = cardNo;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }
    }
}
