// Stand-in for com.doraemon.util.SizeUtils (doraemon util library, AndroidUtilCode-like): unit conversion.
package com.doraemon.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
