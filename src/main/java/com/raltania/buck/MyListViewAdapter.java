package com.raltania.buck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows; getItem returns the very string that was shown, so callers may compare it with ==.
 */
public class MyListViewAdapter extends BaseAdapter {
    private Context context;
    private int layout;
    private List<String> list = new ArrayList<>();

    public MyListViewAdapter(Context context) {
        this(context, R.layout.list_view_item_search_history);
    }

    /** Rows in the given layout, whose root is the TextView. */
    MyListViewAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Shows the list itself; null shows no rows.
     */
    public void updata(List<String> list) {
        this.list = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
