package com.raltania.buck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;

import java.util.List;

/**
 * Hot search words, one tag per cell.
 */
public class MyGridViewAdapter extends BaseAdapter {
    private List<String> nameList;
    private Context context;

    public MyGridViewAdapter(List<String> nameList, Context context) {
        this.nameList = nameList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public String getItem(int position) {
        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recycler_view_item_study_search, parent, false);
        }
        ((TextView) convertView).setText(nameList.get(position));
        return convertView;
    }
}
