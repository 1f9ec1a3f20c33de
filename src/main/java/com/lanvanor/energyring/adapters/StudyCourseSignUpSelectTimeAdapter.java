/*
 * Shows selectable course time slots for sign-up, each row a title and time text, with at most one
 * row highlighted. getView compares the row's position with the single checked position of the
 * NoScrollListView given at construction and sets the row layout's selected state to match.
 * setNewSource swaps the slots and redraws but leaves the list's checked position as it was.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyCourseTimeBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseSignUpSelectTimeAdapter extends BaseAdapter {

    private Context context;
    private List<StudyCourseTimeBaseEntity.StudyCourseTimeEntity> courseTimeEntities;
    /**
     * Source of the single-choice state: its checked position decides the highlight, and the
     * entities carry none.
     */
    private NoScrollListView listView;

    public StudyCourseSignUpSelectTimeAdapter(Context context, NoScrollListView listView) {
        this.context = context;
        this.listView = listView;
        courseTimeEntities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return courseTimeEntities.size();
    }

    @Override
    public StudyCourseTimeBaseEntity.StudyCourseTimeEntity getItem(int position) {
        return courseTimeEntities.get(position);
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

        // getCheckedItemPosition returns -1 (INVALID_POSITION) when nothing is checked, which
        // matches no row, so every row shows unselected; with position 1 checked, only the second
        // row is highlighted.
        if (listView.getCheckedItemPosition() == position) {
            holder.layout.setSelected(true);
        } else {
            // Both branches are needed because recycled rows keep the selected state of the row
            // they showed before.
            holder.layout.setSelected(false);
        }
        StudyCourseTimeBaseEntity.StudyCourseTimeEntity entity = getItem(position);
        holder.title.setText(entity.getTimeTitle());
        holder.time.setText(entity.getTimeContent());
        return convertView;
    }

    /**
     * The checked position is not cleared here, so after a reload the same index stays
     * highlighted; a null argument throws from addAll after the old slots are gone.
     */
    public void setNewSource(List<StudyCourseTimeBaseEntity.StudyCourseTimeEntity> courseTimeEntities) {
        this.courseTimeEntities.clear();
        this.courseTimeEntities.addAll(courseTimeEntities);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView title;
        private TextView time;
        LinearLayout layout;
    }
}
