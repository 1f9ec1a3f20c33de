/*
 * Renders the replies under one article comment as rows of avatar, nickname, time and text. The
 * comment row adapter creates one of these per row and pushes that comment's child comments into
 * it through setNewSource, which copies them and redraws. getView binds a row by position, reusing
 * the holder stored in a recycled view's tag.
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
import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StudyArticleDetailCommentReplyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned list: setNewSource copies into it, so the caller's list can change afterwards without
     * affecting what is shown.
     */
    private List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> commentEntityList;

    public StudyArticleDetailCommentReplyAdapter(Context context) {
        this.mContext = context;
        commentEntityList = new ArrayList<>();
    }

    /**
     * Clears before copying, so passing null throws from addAll once the old replies are gone; the
     * parent adapter passes an empty list instead of null.
     */
    public void setNewSource(List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> commentEntityList) {
        this.commentEntityList.clear();
        this.commentEntityList.addAll(commentEntityList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentEntityList.size();
    }

    @Override
    public StudyArticleCommentBaseEntity.StudyArticleCommentEntity getItem(int position) {
        return commentEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; later binds go through the tagged
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_detail_reply_child_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.activity_energy_ring_detail_reply_img);
            holder.name = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_name);
            holder.time = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_time);
            holder.replyContent = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudyArticleCommentBaseEntity.StudyArticleCommentEntity entity = getItem(position);
        // The avatar is requested through the shared ImageLoader instance on each bind, so a
        // recycled row's image view is pointed at the new URL.
        ImageLoader.getInstance().displayImage(entity.getPhotourl(), holder.img, ImageLoaderUtil.initImageLoaderOptions());
        holder.name.setText(entity.getNickname());
        holder.time.setText(entity.getAddtime());
        // The reply text goes through UrlParse.parseFromURL before display, the same as top-level
        // comments.
        holder.replyContent.setText(UrlParse.parseFromURL(entity.getComment()));

        return convertView;
    }

    private static class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView replyContent;

    }
}
