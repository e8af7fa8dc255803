// Stand-in for com.seldenix.doraemon.widget.circular.CircularModel (seldenix doraemon widgets): one
// icon of a HorizontalScrollCircularView.
package com.seldenix.doraemon.widget.circular;

import android.graphics.drawable.Drawable;

public class CircularModel {

    final int viewId;
    final Drawable drawable;
    final float scale;

    public CircularModel(int viewId, Drawable drawable, float scale) {
        this.viewId = viewId;
        this.drawable = drawable;
        this.scale = scale;
    }
}
