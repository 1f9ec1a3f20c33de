/*
 * Feeds a ListView of today's PK entries. Each row shows an avatar, a distance built from a number
 * plus a unit, a name and a rank. addData appends to the current list rather than replacing it, so
 * a full reload needs clear first, and both methods tell the list to rebind. getData returns the
 * live backing list, so edits made through it are not announced to the list.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.DailyPkTodayPKBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyDailyPKAdapter extends BaseAdapter {
    public MyDailyPKAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void addData(List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> data) {
        // Appending lets pages of results build up; a null argument makes addAll throw
        // NullPointerException.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> getData() {
        // The same list object that getCount and getItem read, not a copy.
        return this.data;
    }

    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's root parameters without
            // adding the row to parent here; the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_today_pk, parent, false);
            holder = new ViewHolder();
            holder.userHead = (CircleImageView) convertView.findViewById(R.id.list_view_item_integral_rankinglist_head);
            holder.tv_run_journey = (TextView) convertView.findViewById(R.id.tv_run_journey);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_list_view_item_personal_todaypk);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity current = getItem(position);
        // Number and unit are joined by string concatenation with nothing between them.
        holder.tv_run_journey.setText(current.getRI_Num() + current.getRI_Unit());
        holder.tv_name.setText(current.getRI_Name());
        holder.tv_rank.setText(current.getOrderNum());
        // The avatar loads asynchronously into a view that may be recycled; the loader is given
        // the view itself, not the position.
        ImageLoader.getInstance().displayImage(current.getRI_Pic(), holder.userHead,
                ImageLoaderUtil.initImageLoaderOptions());
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView userHead;
        TextView tv_run_journey;// 奔跑的里程
        TextView tv_rank;// 排名
        TextView tv_name;// 昵称
    }

    /**
     * Starts empty and is only changed by addData and clear, or by callers holding the list from
     * getData.
     */
    private List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> data = new ArrayList<>();
    private Context context;
}
