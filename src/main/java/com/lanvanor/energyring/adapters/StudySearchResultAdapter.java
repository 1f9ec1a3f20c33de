/*
 * Binds study search entries to list rows that show an image, a title, a type and a read count.
 * Rows are recycled through a ViewHolder kept in each row view's tag. setNewSource swaps in a copy
 * of the given entries and asks the list to redraw, and getView then reads entries by position.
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

/**
 * 首页学习搜索结果适配器
 */
public class StudySearchResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list. It is created once and afterwards only cleared and refilled, so
     * later changes to the caller's list do not reach the rows.
     */
    private List<StudyListBaseEntity.StudyListEntity> studyList;

    public StudySearchResultAdapter(Context context) {
        this.context = context;
        studyList = new ArrayList<>();
    }

    /**
     * Clears before copying, so the new entries replace the old ones instead of being appended to
     * them.
     */
    public void setNewSource(List<StudyListBaseEntity.StudyListEntity> userInfoList) {
        this.studyList.clear();
        this.studyList.addAll(userInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return studyList.size();
    }

    @Override
    public StudyListBaseEntity.StudyListEntity getItem(int position) {
        return studyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its entry after
        // setNewSource.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only when there is no recycled row to reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_search_result, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.list_view_item_search_result_image);
            holder.title = (TextView) convertView.findViewById(R.id.list_view_item_search_result_title);
            holder.type = (TextView) convertView.findViewById(R.id.list_view_item_search_result_type);
            holder.read = (TextView) convertView.findViewById(R.id.list_view_item_search_result_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StudyListBaseEntity.StudyListEntity current = getItem(position);

        // Universal Image Loader loads the image asynchronously, using the shared options from
        // ImageLoaderUtil.
        ImageLoader.getInstance().displayImage(current.getImg(), holder.image, ImageLoaderUtil.initImageLoaderOptions());
        holder.title.setText(current.getTitle());
        holder.type.setText(current.getStudyType());
        // Appending "" turns the count into a String, so the text overload of setText is used and
        // the count is not taken as a resource id.
        holder.read.setText(current.getReadCount() + "");

        return convertView;
    }

    /**
     * Caches the four child views so findViewById runs once per inflated row, not once per bind.
     */
    private static class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView type;
        private TextView read;
    }

}
