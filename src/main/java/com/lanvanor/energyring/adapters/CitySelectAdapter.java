/*
 * Feeds a wheel picker with a list of city entities and, through its nested listener, makes one
 * wheel drive another. The adapter keeps its own list: setData replaces it and then fires the
 * wheel's data-changed event, and getItem writes each entry's name into a recycled row.
 * SimpleCityListener is attached to a parent wheel. When the value changes or a scroll finishes,
 * it reads the parent's selected entity, asks the database API for the entities under that id,
 * loads them into the child wheel's CitySelectAdapter and moves the child back to its first item.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.database.CitySelectListDatabaseAPI;
import com.lanvanor.energyring.entities.CityDatabaseEntity;
import com.lanvanor.energyring.widget.widget.OnWheelChangedListener;
import com.lanvanor.energyring.widget.widget.OnWheelClickedListener;
import com.lanvanor.energyring.widget.widget.OnWheelScrollListener;
import com.lanvanor.energyring.widget.widget.WheelView;
import com.lanvanor.energyring.widget.widget.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitySelectAdapter extends AbstractWheelAdapter {

    private Context context;
    private List<CityDatabaseEntity> list;

    public CitySelectAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Copies the given entries into the adapter's own list instead of keeping the caller's list,
     * then notifies the wheel so it redraws with the new count.
     */
    public void setData(List<CityDatabaseEntity> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataChangedEvent();
    }

    /**
     * Returns the live backing list, not a copy; the listener reads the selected entity from it by
     * the wheel's current index.
     */
    public List<CityDatabaseEntity> getData() {
        return list;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so only a new row is inflated
        // and searched for the name view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wheel_view_item_city_select, parent, false);
            holder = new ViewHolder();
            holder.cityName = convertView.findViewById(R.id.wheel_view_item_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cityName.setText(list.get(index).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView cityName;
    }

    public static class SimpleCityListener implements
            OnWheelScrollListener, OnWheelChangedListener, OnWheelClickedListener {

        private CitySelectListDatabaseAPI api;
        private WheelView childWheelView;

        public SimpleCityListener(CitySelectListDatabaseAPI api, WheelView childWheelView) {
            this.api = api;
            this.childWheelView = childWheelView;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A change of value goes through the same lookup as a finished scroll, so either one
            // refreshes the child wheel.
            onScrollingFinished(wheel);
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The parent wheel must use a CitySelectAdapter, because its data is read to find the
            // selected entity's id.
            CitySelectAdapter adapter = (CitySelectAdapter) wheel.getViewAdapter();
            // Any exception while starting the lookup, such as an index outside an empty list, is
            // printed and the child wheel is left as it was.
            try {
                api.selectSecondAndThird(adapter.getData().get(wheel.getCurrentItem()).getId(), new DataListener<List<CityDatabaseEntity>>() {
                    @Override
                    public void onComplete(List<CityDatabaseEntity> result) {
                        // A null child wheel is allowed: the lookup still runs but its result is
                        // dropped.
                        if (childWheelView != null) {
                            CitySelectAdapter adapter = (CitySelectAdapter) childWheelView.getViewAdapter();
                            adapter.setData(result);
                            childWheelView.setCurrentItem(0, true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClicked(WheelView wheel, int itemIndex) {
            // A click only scrolls the wheel to the tapped item with animation; no lookup is made
            // here.
            wheel.setCurrentItem(itemIndex, true);
        }
    }

}
