// Stand-in for com.seldenix.doraemon.apkreflect.ReflectResource (seldenix doraemon library):
// resources looked up by name.
package com.seldenix.doraemon.apkreflect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {

    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    /**
     * Inflates the layout of that name, without a parent.
     */
    public View getLayoutView(String layoutName) {
        int id = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return LayoutInflater.from(context).inflate(id, null);
    }
}
