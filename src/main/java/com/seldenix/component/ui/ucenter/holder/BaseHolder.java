/*
 * Base for the user-center view holders: the constructor inflates one layout by resource name, and
 * subclasses then look up child views by name inside that inflated tree.
 */
package com.seldenix.component.ui.ucenter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.seldenix.component.utils.ResourceUtil;

public abstract class BaseHolder {
    protected View contentView;
    /**
     * The layout is inflated with no parent, so whoever attaches contentView decides its layout
     * params.
     */
    public BaseHolder(Context context, String layoutName) {
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(layoutName), null);
    }

    public View getWidgetView(String viewName) {
        return ResourceUtil.getWidgetView(contentView, viewName);
    }

    public View getContentView() {
        return contentView;
    }
}
