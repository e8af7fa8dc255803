package com.dalrerio.mixsdk.sdk.okhttp.model;

/**
 * Request tag: the url it belongs to and any extra data (e.g. the remaining retry count).
 */
public class ExtensionInfo {

    private String urlTag;
    private Object extData;

    public ExtensionInfo() {
    }

    public String getUrlTag() {
        return urlTag;
    }

    public void setUrlTag(String urlTag) {
        this.urlTag = urlTag;
    }

    public Object getExtData() {
        return extData;
    }

    public void setExtData(Object extData) {
        this.extData = extData;
    }
}
