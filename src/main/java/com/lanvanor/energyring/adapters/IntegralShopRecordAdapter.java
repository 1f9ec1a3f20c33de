/*
 * Backs a points-history list whose rows can be appended page by page or cleared. addNewData and
 * clear change the internal list and notify the view. getView reuses a recycled row and writes the
 * type, the time and a signed value.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.IntegralRecordBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Points history rows: why, when, and how many points (gains with "+").
 */
public class IntegralShopRecordAdapter extends BaseAdapter {
    /**
     * Owned here; addNewData copies the given items in, so later changes to the caller's list
     * don't show.
     */
    private List<IntegralRecordBaseEntity.IntegralRecordEntity> data = new ArrayList<>();
    private Context context;

    public IntegralShopRecordAdapter(Context context) {
        this.context = context;
    }

    public void addNewData(List<IntegralRecordBaseEntity.IntegralRecordEntity> list) {
        // Appends rather than replaces, so a refresh must call clear first.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public IntegralRecordBaseEntity.IntegralRecordEntity getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, since rows carry no id of their own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when there is no recycled row; the texts below are rewritten either
            // way.
            view = LayoutInflater.from(context).inflate(R.layout.list_view_item_integral_record, viewGroup, false);
        }
        IntegralRecordBaseEntity.IntegralRecordEntity current = getItem(i);
        ((TextView) view.findViewById(R.id.list_view_item_integral_record_type)).setText(current.getJifenType());
        ((TextView) view.findViewById(R.id.list_view_item_integral_record_time)).setText(current.getAddTime());
        ((TextView) view.findViewById(R.id.list_view_item_integral_record_value)).setText((current.getJifen() > 0 ? "+" : "") + current.getJifen());
        return view;
    }
}
