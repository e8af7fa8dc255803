// Stand-in for com.seldenix.doraemon.okhttp.model.ExtensionInfo (seldenix doraemon HTTP library):
// extra data travelling with a request to its callbacks.
package com.seldenix.doraemon.okhttp.model;

public class ExtensionInfo {

    private Object extData;

    public ExtensionInfo() {
    }

    public Object getExtData() {
        return extData;
    }

    public void setExtData(Object extData) {
        this.extData = extData;
    }
}
