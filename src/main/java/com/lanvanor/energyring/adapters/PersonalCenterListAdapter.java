/*
 * Feeds a ListView of personal-centre menu rows. Each row has an icon resource, a title, a remark
 * in a per-item colour and an optional right arrow. The source list is held by reference, and the
 * adapter has no method to change it or send notifications, so edits show only after something
 * calls notifyDataSetChanged. getView reuses the ViewHolder in a recycled row's tag and rebinds
 * all four views on each call.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.PersonalCenterListItemEntity;

import java.util.List;

public class PersonalCenterListAdapter extends BaseAdapter {

    public PersonalCenterListAdapter(Context context, List<PersonalCenterListItemEntity> source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public PersonalCenterListItemEntity getItem(int position) {
        return source.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, since the source list carries no ids of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_personal_center_list, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_icon);
            holder.rightArrow = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_right_arrow);
            holder.title = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_title);
            holder.remark = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PersonalCenterListItemEntity current = getItem(position);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
        holder.rightArrow.setVisibility(current.isEnableMore() ? View.VISIBLE : View.INVISIBLE);
        // Passed to setImageResource, so getIcon must hold a drawable resource id.
        holder.icon.setImageResource(current.getIcon());
        holder.title.setText(current.getTitle());
        holder.remark.setText(current.getRemark());
        // The colour is set on every bind, so a recycled row never keeps the previous item's
        // remark colour.
        holder.remark.setTextColor(current.getRemarkColor());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView remark;
        ImageView rightArrow;
    }

    private Context context;
    private List<PersonalCenterListItemEntity> source;
}
