/*
 * Converts each vertical scroll into a 0..1 fraction for a single optional listener.
 */
package com.lanvanor.energyring.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports how far it is scrolled: 0 at the top, 1 at the bottom.
 */
public class ListenerScrollView extends ScrollView {

    public interface OnScrollPercentListener {
        void onScrollPercent(float percent);
    }

    private OnScrollPercentListener listener;

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollPercentListener(OnScrollPercentListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || getChildCount() == 0) {
            return;
        }
        // The range is the first child's height minus the view's own height. A 1500 px child in a
        // 500 px view gives 1000, so t = 250 reports 0.25. A range of zero or less reports 0, and
        // a t outside the range is clamped into 0..1.
        int range = getChildAt(0).getHeight() - getHeight();
        listener.onScrollPercent(range > 0 ? Math.min(1f, Math.max(0f, (float) t / range)) : 0f);
    }
}
