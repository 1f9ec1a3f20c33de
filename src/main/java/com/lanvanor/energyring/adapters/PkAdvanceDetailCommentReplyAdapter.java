/*
 * Binds a flat list of reply comments, one row per Comment showing head image, nickname, time and
 * parsed content. PkAdvanceDetailCommentAdapter creates one instance per comment row and refills
 * it through setNewSource each time that row is bound. So this adapter only holds the replies of
 * the comment currently shown in its parent row.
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
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PkAdvanceDetailCommentReplyAdapter extends BaseAdapter {
    private Context                               mContext;
    /**
     * Adapter-owned copy of the replies; created empty, refilled in place and never reassigned.
     */
    private List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> commentEntityList;


    public PkAdvanceDetailCommentReplyAdapter(Context mContext) {
        this.mContext = mContext;
        commentEntityList = new ArrayList<>();
    }

    /**
     * Replaces all held replies with the elements of the given list and redraws. The list must not
     * be null, as addAll throws on null; the parent adapter passes an empty list instead of null
     * for comments without replies.
     */
    public void setNewSource(List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> commentEntityList) {
        this.commentEntityList.clear();
        this.commentEntityList.addAll(commentEntityList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentEntityList.size();
    }

    @Override
    public PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment getItem(int position) {
        return commentEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they hold only until the next refill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the reply row only when there is no recycled view to reuse, and caches its
        // child views in a ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_detail_reply_child_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.activity_energy_ring_detail_reply_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_time);
            viewHolder.replyContent = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment current = getItem(position);
        // Every field is rebound on each call, so a recycled row shows only the current reply.
        // Head images load through the shared ImageLoader instance.
        ImageLoader.getInstance().displayImage(current.getCommPhotoUrl(), viewHolder.img, ImageLoaderUtil.initImageLoaderOptions());
        viewHolder.name.setText(current.getCommNickName());
        viewHolder.time.setText(current.getCommTime());
        viewHolder.replyContent.setText(UrlParse.parseFromURL(current.getCommContent()));
        return convertView;
    }

    private static class ViewHolder {
        private ImageView img;
        private TextView  name;
        private TextView  time;
        private TextView  replyContent;
    }
}
