package com.raltania.buck;

import android.content.Context;
import android.util.AttributeSet;

import cn.ellafen.library.widget.NoScrollListView;

/**
 * Search history list, as tall as its rows.
 */
public class MyListView extends NoScrollListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
