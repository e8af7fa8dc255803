// Stand-in for the com.doraemon.eg CommonUtil helper (doraemon common library): app information.
package com.doraemon.eg;

import android.app.Application;

import com.seldenix.doraemon.utils.ContextUtil;

public class CommonUtil {

    /**
     * The application's label, or "" when no application is known yet.
     */
    public static String getAppName() {
        Application app = ContextUtil.getInstance().getApplication();
        if (app == null) {
            return "";
        }
        return app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
    }
}
