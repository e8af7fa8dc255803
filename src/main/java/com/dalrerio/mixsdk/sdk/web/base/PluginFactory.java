/*
 * Collects plugins in insertion order, skipping null and any plugin already present by equals; the
 * getter returns the backing list itself, so edits to it change the factory.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import java.util.ArrayList;
import java.util.List;

public class PluginFactory {

    private List<IWebViewPlugin> iWebViewPlugins;

    public PluginFactory() {
        iWebViewPlugins = new ArrayList<>();
    }

    public PluginFactory addWebViewPlugins(IWebViewPlugin webViewPlugin) {
        if (webViewPlugin != null && !iWebViewPlugins.contains(webViewPlugin)) {
            iWebViewPlugins.add(webViewPlugin);
        }
        return this;
    }

    public List<IWebViewPlugin> getWebViewPlugins() {
        return iWebViewPlugins;
    }
}
