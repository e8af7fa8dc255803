/*
 * Plain mutable holder for one payment request, filled by setters and read by getters. It does no
 * validation or conversion: strings default to null and ints to 0 until set. Amounts, ids and
 * texts are kept exactly as the game passes them, so any parsing or format check is the job of the
 * code that reads them.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * Payment parameters; orderID is the id sent to the channel (EaglePlatform fills it from gameOrderID).
 */
public class PayParams {
    /**
     * Kept separate from gameOrderID; this class never copies one into the other, so a caller that
     * reads orderID must make sure it was filled.
     */
    private String orderID;
    private String gameOrderID;
    /**
     * Money is a string with no format check, so "6", "6.00" and "" are all stored as given.
     */
    private String money;
    private String currency;
    private String payNotifyUrl;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and coin count are ints, while the role and server ids are strings.
     */
    private int roleLevel;
    private String productId;
    private String productName;
    private String productDesc;
    private String gameName;
    private int coinNum;
    private String vip;
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
