/*
 * Mutable holder for one bridge message, with fluent setters that return this. Requests use
 * handlerName, data and callbackId, and replies use responseId and responseData. The string fields
 * start as "", so unset ids read as empty rather than null, which the wrapper's emptiness checks
 * rely on.
 */
package com.dalrerio.mixsdk.sdk.web.bridge;

public class BridgeMessageBean {
    private Object data;
    private String callbackId = "";
    private String handlerName = "";
    private String responseId = "";
    private Object responseData;

    public Object getData() {
        return data;
    }

    public BridgeMessageBean setData(Object data) {
        this.data = data;
        return this;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public BridgeMessageBean setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public BridgeMessageBean setHandlerName(String handlerName) {
        this.handlerName = handlerName;
        return this;
    }

    public String getResponseId() {
        return responseId;
    }

    public BridgeMessageBean setResponseId(String responseId) {
        this.responseId = responseId;
        return this;
    }

    public Object getResponseData() {
        return responseData;
    }

    public BridgeMessageBean setResponseData(Object responseData) {
        this.responseData = responseData;
        return this;
    }

    /**
     * Builds JSON-like text by hand. data and responseData go in through their own toString
     * without quotes, so a null prints as null. The three id fields are wrapped in double quotes
     * exactly as they stand.
     */
    @Override
    public String toString() {
        return "{" +
                "\"data\":" + data +
                ", \"callbackId\":\"" + callbackId + '\"' +
                ", \"handlerName\":\"" + handlerName + '\"' +
                ", \"responseId\":\"" + responseId + '\"' +
                ", \"responseData\":" + responseData +
                '}';
    }
}
