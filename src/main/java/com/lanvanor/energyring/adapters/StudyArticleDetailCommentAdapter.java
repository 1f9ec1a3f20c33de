/*
 * Renders the top-level comments of a study article as list rows, each with its own nested list of
 * replies. setNewSource copies the given comments into the adapter's own list and redraws. getView
 * then binds one row, feeding that comment's child comments into a
 * StudyArticleDetailCommentReplyAdapter held by the row's ViewHolder. A tap on a row's detail
 * layout is passed, by position, to whichever OnItemLayoutClickListener was last set.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StudyArticleDetailCommentAdapter extends BaseAdapter {

    /**
     * Callback for a tap on a comment row; it receives the row's position in this adapter, which
     * is also the index getItem uses.
     */
    public interface OnItemLayoutClickListener{
        void onItemLayoutClick(int position);
    }
    /**
     * Owned copy of the comments: setNewSource replaces its contents rather than keeping the
     * caller's list, so later changes to that list do not reach the adapter.
     */
    private List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> commentEntities;
    private Context mContext;

    private OnItemLayoutClickListener onItemLayoutClickListener;

    public StudyArticleDetailCommentAdapter(Context context) {
        this.mContext = context;
        commentEntities = new ArrayList<>();
    }

    /**
     * Clears first and then copies, so a null argument throws from addAll after the old rows are
     * already gone.
     */
    public void setNewSource(List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> commentEntities) {
        this.commentEntities.clear();
        this.commentEntities.addAll(commentEntities);
        notifyDataSetChanged();
    }

    /**
     * Only asks the list to redraw; the stored comments stay as they are, so a new child comment
     * shows only if it was already added to an entity held here.
     */
    public void notifyChildComment(StudyArticleCommentBaseEntity.StudyArticleCommentEntity entity) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentEntities.size();
    }

    @Override
    public StudyArticleCommentBaseEntity.StudyArticleCommentEntity getItem(int position) {
        return commentEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated and their views looked up once; recycled rows reuse the holder
            // stored in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_detail_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.activity_energy_ring_detail_img);
            holder.time = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_content);
            holder.floor = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_floor);
            holder.replyCount = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_count);
            holder.replyListView = (NoScrollListView) convertView.findViewById(R.id.activity_energy_ring_detail_reply_list_view);
            holder.detailLayout = (ViewGroup)convertView.findViewById(R.id.activity_energy_ring_detail_layout);
            holder.layoutContent = (RelativeLayout)convertView.findViewById(R.id.activity_energy_ring_detail_reply_layout);
            // Each row owns one reply adapter for its whole life, and a recycled row reuses it for
            // whichever comment it now shows.
            holder.adapter = new StudyArticleDetailCommentReplyAdapter(mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudyArticleCommentBaseEntity.StudyArticleCommentEntity entity = getItem(position);
        holder.name.setText(entity.getNickname());
        ImageLoader.getInstance().displayImage(entity.getPhotourl(), holder.img, ImageLoaderUtil.initImageLoaderOptions());
        holder.time.setText(entity.getAddtime());
        holder.content.setText(UrlParse.parseFromURL(entity.getComment()));
        // A fresh listener is set on each bind, so a click reports the position this row shows
        // now, not the one it was created for.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemLayoutClickListener != null)
                    onItemLayoutClickListener.onItemLayoutClick(position);
            }
        });
        // A missing child list becomes an empty one because setNewSource cannot take null; this
        // also removes replies left over from the row's previous comment.
        if (entity.getChildComment() != null) {
            holder.adapter.setNewSource(entity.getChildComment());
        } else {
            holder.adapter.setNewSource(new ArrayList<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>());
        }
        // Floors count from one: position 0 reads "1楼" and position 4 reads "5楼".
        holder.floor.setText((position+1) + "楼");
        // Null and empty child lists both show "0"; three replies show "3".
        if (entity.getChildComment() != null && !entity.getChildComment().isEmpty()) {
            holder.replyCount.setText("" + entity.getChildComment().size());
        } else {
            holder.replyCount.setText("0");
        }
        // The adapter is attached again on every bind, after its data was replaced above.
        holder.replyListView.setAdapter(holder.adapter);

        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView content;
        private TextView replyCount;
        private TextView floor;
        private ImageView img;
        private NoScrollListView replyListView;
        private RelativeLayout layoutContent;
        ViewGroup detailLayout;

        StudyArticleDetailCommentReplyAdapter adapter;
    }

    public void setOnItemLayoutClickListener(OnItemLayoutClickListener onItemLayoutClickListener) {
        this.onItemLayoutClickListener = onItemLayoutClickListener;
    }
}
