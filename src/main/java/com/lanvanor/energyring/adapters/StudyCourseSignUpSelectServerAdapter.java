/*
 * Shows selectable course services for sign-up, each row holding a title and content, with each
 * row's highlight taken from the NoScrollListView passed in. getView asks that list for its
 * checked positions and marks the row's layout as selected to match. Checking a row in the list
 * and then redrawing is therefore what changes the highlight. setNewSource replaces the services
 * and clears all checks before redrawing.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyCourseServerBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseSignUpSelectServerAdapter extends BaseAdapter {

    private Context context;
    private List<StudyCourseServerBaseEntity.StudyCourseServerEntity> courseServerEntities;
    /**
     * The list this adapter feeds; its check state, not the entities, decides which rows look
     * selected.
     */
    private NoScrollListView listView;

    public StudyCourseSignUpSelectServerAdapter(Context context, NoScrollListView listView) {
        this.context = context;
        this.listView = listView;
        courseServerEntities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return courseServerEntities.size();
    }

    @Override
    public StudyCourseServerBaseEntity.StudyCourseServerEntity getItem(int position) {
        return courseServerEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_course_sign_up_select_time, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.list_view_item_course_sign_up_select_time_title);
            holder.time = (TextView) convertView.findViewById(R.id.list_view_item_course_sign_up_select_time_time);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.list_view_item_course_sign_up_select_time_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getCheckedItemPositions gives a sparse map from position to checked state; it is null
        // when the list's choice mode is none, so the list must be in a choice mode.
        SparseBooleanArray booleanArray = listView.getCheckedItemPositions();

        // A position absent from the map reads as false, so unchecked rows show as unselected.
        holder.layout.setSelected(booleanArray.get(position));

        StudyCourseServerBaseEntity.StudyCourseServerEntity entity = getItem(position);
        holder.time.setText(entity.getServerContent());
        holder.title.setText(entity.getServerTitle());
        return convertView;
    }

    public void setNewSource(List<StudyCourseServerBaseEntity.StudyCourseServerEntity> courseTimeEntities) {
        this.courseServerEntities.clear();
        this.courseServerEntities.addAll(courseTimeEntities);
        // Checks are tied to positions, so they are dropped along with the old data; otherwise
        // position 2 of the new list would look chosen just because position 2 of the old one was.
        listView.clearChoices();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView title;
        private TextView time;
        LinearLayout layout;
    }
}
