/*
 * Binds study articles to rows showing an image, title, summary, type, read count, like and
 * dislike counts with their selected state, and a comment count. The adapter keeps the list passed
 * to its constructor rather than a copy. setStudyListEntities clears and refills that same list,
 * so the caller's list changes with it. Taps on the like, dislike and comment views are forwarded,
 * with the row's entity, to one OnArticleCheckBoxClickListener.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
    private Context                                    context;
    /**
     * Same list object the constructor received; getData returns it and setStudyListEntities
     * changes it in place. It must not be null, since getCount calls size on it.
     */
    private List<StudyListBaseEntity.StudyListEntity> studyListEntities;
    private OnArticleCheckBoxClickListener onArticleCheckBoxClickListener;

    public StudyAdapter(Context context, List<StudyListBaseEntity.StudyListEntity> studyListEntities) {
        this.context = context;
        this.studyListEntities = studyListEntities;
    }
    public void setOnArticleCheckBoxClickListener(OnArticleCheckBoxClickListener onArticleCheckBoxClickListener) {
        this.onArticleCheckBoxClickListener = onArticleCheckBoxClickListener;
    }

    /**
     * Clears the held list, copies in the new entries and redraws. Because the held list is shared
     * with the constructor's caller, that caller sees the new entries too.
     */
    public void setStudyListEntities(List<StudyListBaseEntity.StudyListEntity> studyListEntities) {
        this.studyListEntities.clear();
        this.studyListEntities.addAll(studyListEntities);
        notifyDataSetChanged();
    }

    public List<StudyListBaseEntity.StudyListEntity> getData(){
        return studyListEntities;
    }

    @Override
    public int getCount() {
        return studyListEntities.size();
    }

    @Override
    public StudyListBaseEntity.StudyListEntity getItem(int position) {
        return studyListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not values taken from the article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the layout and caches its child views only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_study, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.list_view_item_study_list_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.list_view_item_study_list_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.list_view_item_study_list_content);
            viewHolder.type = (TextView) convertView.findViewById(R.id.list_view_item_study_list_type);
            viewHolder.read = (TextView) convertView.findViewById(R.id.list_view_item_study_list_read_count);
            viewHolder.zan = (TextView) convertView.findViewById(R.id.list_view_item_study_list_zan);
            viewHolder.cai = (TextView) convertView.findViewById(R.id.list_view_item_study_list_cai);
            viewHolder.comment = (CheckBox) convertView.findViewById(R.id.list_view_item_study_list_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StudyListBaseEntity.StudyListEntity current = getItem(position);
        ImageLoader.getInstance().displayImage(current.getImg(), viewHolder.img, ImageLoaderUtil.initImageLoaderOptions());
        viewHolder.title.setText(current.getTitle());
        viewHolder.content.setText(current.getSummary());
        viewHolder.type.setText(current.getStudyType());
        viewHolder.read.setText(current.getReadCount()+"");
        viewHolder.zan.setText(current.getGoodCount()+"");
        viewHolder.cai.setText(current.getBadCount()+"");
        viewHolder.comment.setText(current.getCommentCount()+"");

        // Selected state comes from the entity's flags on every bind, so a recycled row never
        // keeps the previous article's state.
        viewHolder.zan.setSelected(current.isZan());
        viewHolder.cai.setSelected(current.isCai());

        // A click changes neither the selected state nor the counts here; it only reports the
        // entity to the listener, and nothing happens when no listener is set. Each listener
        // captures this row's entity and is rebound on every call.
        viewHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null){
                    onArticleCheckBoxClickListener.onZanCheckBoxCheckedChange(current, true);
                }
            }
        });
        viewHolder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null){
                    onArticleCheckBoxClickListener.onCaiCheckBoxCheckedChange(current, true);
                }
            }
        });

        // Comment taps pass the entity, not the row position.
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null){
                    onArticleCheckBoxClickListener.onCommentClick(current);
                }
            }
        });
        return convertView;
    }

    /**
     * Callbacks for a row's like view, dislike view and comment count; each receives the tapped
     * row's entity.
     */
    public interface OnArticleCheckBoxClickListener{
        public void onZanCheckBoxCheckedChange(StudyListBaseEntity.StudyListEntity studyListEntity, boolean isChecked);
        public void onCaiCheckBoxCheckedChange(StudyListBaseEntity.StudyListEntity studyListEntity, boolean isChecked);
        public void onCommentClick(StudyListBaseEntity.StudyListEntity studyListEntity);
    }

    /**
     * Caches the row's views. Like and dislike are plain TextViews, while the comment count is a
     * CheckBox.
     */
    private static class ViewHolder {
        ImageView img;
        TextView  title, content, type, read, zan, cai;
        CheckBox comment;
    }
}
