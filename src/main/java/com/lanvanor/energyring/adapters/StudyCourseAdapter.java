/*
 * Lists study courses, showing a cover image, tab name, read count, title and summary in each row.
 * setNewSource replaces the adapter's own list and redraws. getView inflates a row once, keeps its
 * views in a Holder tag, and binds the entity at the given position on every call.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Filled only through setNewSource, which copies into it, so it starts empty and stays
     * independent of the caller's list.
     */
    private List<StudyListBaseEntity.StudyListEntity> list;

    public StudyCourseAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StudyListBaseEntity.StudyListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Holder lookups happen once per inflated row; recycled rows take their holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_study_course, parent, false);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.list_view_item_study_course_image);
            holder.title = (TextView) convertView.findViewById(R.id.list_view_item_study_course_title);
            holder.content = (TextView) convertView.findViewById(R.id.list_view_item_study_course_content);
            holder.tab = (TextView) convertView.findViewById(R.id.list_view_item_study_course_tab);
            holder.readTimes = (TextView) convertView.findViewById(R.id.list_view_item_study_course_read_times);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        StudyListBaseEntity.StudyListEntity entity = getItem(position);
        // The image is requested on every bind, so a reused row's image view is redirected to the
        // current course's image.
        ImageLoader.getInstance().displayImage(entity.getImg(), holder.image, ImageLoaderUtil.initImageLoaderOptions());
        holder.tab.setText(entity.getTabName());
        // Concatenating with an empty string turns the count into text whatever its type; an int
        // passed straight to setText would instead be taken as a string resource id.
        holder.readTimes.setText(entity.getReadCount() + "");
        holder.title.setText(entity.getTitle());
        holder.content.setText(entity.getSummary());
        return convertView;
    }

    /**
     * Clears before copying, so a null list throws from addAll with the old rows already removed.
     */
    public void setNewSource(List<StudyListBaseEntity.StudyListEntity> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private static class Holder {
        ImageView image;
        TextView title;
        TextView content;
        TextView tab;
        TextView readTimes;
    }

}
