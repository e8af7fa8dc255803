// Stand-in for com.seldenix.doraemon.widget.LabelListView (seldenix doraemon widgets): a list that
// shows all its rows and does not scroll (for use inside another list or scroll view).
package com.seldenix.doraemon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LabelListView extends ListView {

    public LabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
