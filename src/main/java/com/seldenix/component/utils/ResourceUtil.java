/*
 * Every getter first turns a name into an id with getIdentifier, for one resource type in the
 * application's own package, then reads that id through the Application's Resources or, for
 * getWidgetView, searches the given root view for it. ContextUtil must already hold the
 * Application, because getContext is called again on every lookup.
 */
package com.seldenix.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.seldenix.doraemon.utils.ContextUtil;

/**
 * Looks resources up by name in the app package, through the Application held by ContextUtil.
 * A missing name gives id 0, so the typed getters throw Resources.NotFoundException.
 */
public class ResourceUtil {

    private static Context getContext() {
        return ContextUtil.getInstance().getApplication();
    }

    private static int getId(String name, String type) {
        Context context = getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    public static View getWidgetView(View root, String name) {
        return root.findViewById(getWidgetViewID(name));
    }

    public static String getString(String name) {
        return getContext().getResources().getString(getId(name, "string"));
    }

    public static String getStringContainFormat(String name, Object... args) {
        return getContext().getResources().getString(getId(name, "string"), args);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(String name) {
        // The one-argument getColor is deprecated, hence the suppression; it reads the color
        // without applying any theme.
        return getContext().getResources().getColor(getId(name, "color"));
    }

    public static Drawable getDrawable(String name) {
        return getContext().getDrawable(getDrawableId(name));
    }
}
