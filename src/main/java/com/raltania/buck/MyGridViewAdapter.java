/*
 * Reuses the parent adapter with the study-search tag layout, whose root must be a TextView, and
 * shows the given list at once.
 */
package com.raltania.buck;

import android.content.Context;

import com.lanvanor.energyring.R;

import java.util.List;

/**
 * Hot search words, one tag per cell.
 */
public class MyGridViewAdapter extends MyListViewAdapter {

    public MyGridViewAdapter(List<String> nameList, Context context) {
        super(context, R.layout.recycler_view_item_study_search);
        updata(nameList);
    }
}
