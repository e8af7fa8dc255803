/*
 * Serializable set of strings carried in an Intent extra to WebViewActivity, which adds each
 * non-empty field to the page url as a query parameter. Every field starts null and changes only
 * through its setter.
 */
package com.ralnerex.customservice;

import java.io.Serializable;

/**
 * Player, role and device data handed to the customer-service page.
 */
public class ServiceEntity implements Serializable {

    /**
     * Kept fixed so that a serialized instance stays readable after fields are added; changing it
     * makes an older serialized form fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field matches the query key WebViewActivity uses for it, but the keys are written out
     * in its buildUrl, so renaming a field here does not change the key.
     */
    private String appv;
    private String c;
    private String charId;
    private String charLevel;
    private String charName;
    private String deviceId;
    private String extc;
    private String imei;
    private String loginToken;
    private String regionServer;
    private String sc;
    private String uid;
    private String vipLevel;

    /**
     * The no-arg constructor leaves every field null; callers fill them in through the setters
     * before the entity is put in the Intent.
     */
    public ServiceEntity() {
    }

    public String getAppv() {
        return appv;
    }

    public void setAppv(String appv) {
        this.appv = appv;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public String getCharLevel() {
        return charLevel;
    }

    public void setCharLevel(String charLevel) {
        this.charLevel = charLevel;
    }

    public String getCharName() {
        return charName;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtc() {
        return extc;
    }

    public void setExtc(String extc) {
        this.extc = extc;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getRegionServer() {
        return regionServer;
    }

    public void setRegionServer(String regionServer) {
        this.regionServer = regionServer;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
