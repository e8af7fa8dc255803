// Stand-in for com.seldenix.doraemon.widget.circular.HorizontalScrollCircularView (seldenix doraemon
// widgets): a horizontally scrolling row of icons; a click reports the icon's view id.
package com.seldenix.doraemon.widget.circular;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollCircularView extends HorizontalScrollView {

    public interface OnCircularViewItemClick {
        /** viewId: the clicked model's view id */
        void onItemClick(int viewId);
    }

    private final LinearLayout itemsLayout;
    private final List<CircularModel> models = new ArrayList<>();
    private OnCircularViewItemClick itemClick;

    public HorizontalScrollCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        addView(itemsLayout);
    }

    public HorizontalScrollCircularView addImages(List<CircularModel> list) {
        models.addAll(list);
        return this;
    }

    public HorizontalScrollCircularView setOnClickListener(OnCircularViewItemClick listener) {
        itemClick = listener;
        return this;
    }

    /**
     * Shows the added icons (replacing any shown before).
     */
    public void commit() {
        itemsLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (10 * density + 0.5f);
        for (final CircularModel model : models) {
            ImageView imageView = new ImageView(getContext());
            imageView.setId(model.viewId);
            imageView.setImageDrawable(model.drawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(model.viewId);
                    }
                }
            });
            int size = (int) (48 * density * model.scale + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            itemsLayout.addView(imageView, params);
        }
    }
}
