package com.dalrerio.mixsdk.sdk.dialog;

import android.content.Context;

/**
 * Resource ids of the platform dialogs, looked up by name in the app package.
 */
class DialogRes {
    static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    static int id(Context context, String name) {
        return get(context, name, "id");
    }

    static String string(Context context, String name) {
        return context.getString(get(context, name, "string"));
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
