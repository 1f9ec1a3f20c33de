/*
 * Lists recommended courses on a course detail page as text-only rows of title, study type and
 * read count. setNewSource copies the given list into the adapter and redraws. getView binds the
 * row at a position, inflating views and caching them in a Holder only for new rows.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseDetailRecommendListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Adapter-owned copy: setNewSource replaces its contents, so the caller's list is not kept.
     */
    private List<StudyListBaseEntity.StudyListEntity> recommendList;

    public StudyCourseDetailRecommendListAdapter(Context context) {
        this.context = context;
        recommendList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public StudyListBaseEntity.StudyListEntity getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The holder is created before inflation but filled only once the view exists; recycled
        // rows skip this and reuse the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.list_view_item_study_course_detail_recommend, parent, false);
            holder.title = (TextView)convertView.findViewById(R.id.list_view_item_study_course_detail_recommend_title);
            holder.type = (TextView)convertView.findViewById(R.id.list_view_item_study_course_detail_recommend_type);
            holder.readTimes = (TextView)convertView.findViewById(R.id.list_view_item_study_course_detail_recommend_read_times);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        StudyListBaseEntity.StudyListEntity entity = getItem(position);
        holder.title.setText(entity.getTitle());
        holder.type.setText(entity.getStudyType());
        // Converted to text by concatenation, so the count is shown as digits, e.g. 12 becomes
        // "12".
        holder.readTimes.setText(entity.getReadCount() + "");
        return convertView;
    }

    /**
     * A null argument throws from addAll after the old rows were cleared.
     */
    public void setNewSource(List<StudyListBaseEntity.StudyListEntity> recommendList) {
        this.recommendList.clear();
        this.recommendList.addAll(recommendList);
        notifyDataSetChanged();
    }

    private static class Holder {
        TextView title;
        TextView type;
        TextView readTimes;

    }

}
