/*
 * Adapts a list of form rows, each with a title and an input whose hint is the row's remark. The
 * list is kept by reference, so callers change entries and call notifyDataSetChanged to redraw.
 * getView reuses recycled rows and sets every field again on each bind.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;

import java.util.List;

/**
 * Form rows: the title on the left, the input (the remark as its hint) on the right. The caller's
 * list is kept by reference.
 */
public class StudyCourseSignUpStep2Adapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, not a copy; its size and contents are read live in getCount and getItem.
     */
    private List<StudyCourseSignUpStep2TableEntity> data;

    public StudyCourseSignUpStep2Adapter(Context context, List<StudyCourseSignUpStep2TableEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StudyCourseSignUpStep2TableEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_course_sign_up_step_2_item, parent, false);
        }
        StudyCourseSignUpStep2TableEntity current = getItem(position);
        ((TextView) convertView.findViewById(R.id.list_view_item_course_sign_up_step_2_item_title)).setText(current.getTableTitle());
        TextView input = (TextView) convertView.findViewById(R.id.list_view_item_course_sign_up_step_2_item_input);
        // The text and the hint are both set on every bind, so a recycled row never keeps the
        // previous row's values.
        input.setText(current.getTableInput());
        input.setHint(current.getRemark());
        return convertView;
    }
}
