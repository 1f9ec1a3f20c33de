/*
 * Lists the replies under one comment, showing each reply's avatar, name, time and text.
 * EnergyRingDetailAdapter gives every one of its rows its own instance and refills it through
 * setNewSource as rows are rebound.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EnergyRingDetailReplyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned list that is never replaced, only cleared and refilled, so the adapter's data
     * reference stays the same for its lifetime.
     */
    private List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> commentEntityList;

    public EnergyRingDetailReplyAdapter(Context context){
        mContext = context;
        commentEntityList = new ArrayList<>();
    }

    /**
     * The parameter has the same name as the field, so the field is reached through this. Passing
     * an empty list leaves zero rows. Passing null throws from addAll.
     */
    public void setNewSource(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> commentEntityList){
        this.commentEntityList.clear();
        this.commentEntityList.addAll(commentEntityList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentEntityList.size();
    }

    @Override
    public EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity getItem(int position) {
        return commentEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The row layout is inflated and searched only for a new row. Recycled rows take the
        // cached holder from the tag.
        if (null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_detail_reply_child_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.activity_energy_ring_detail_reply_img);
            holder.name = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_name);
            holder.time = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_time);
            holder.replyContent = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_content);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity current = getItem(position);
        // Every view is set on each bind, so a recycled row never keeps the previous reply's
        // avatar or text.
        ImageLoader.getInstance().displayImage(current.getCommPhotoUrl(), holder.img, ImageLoaderConfig.userHeadImageLoaderOptions());
        holder.name.setText(current.getCommNickName());
        holder.time.setText(current.getCommTime());
        // Reply text passes through UrlParse.parseFromURL before display, the same treatment the
        // parent comment's text receives.
        holder.replyContent.setText(UrlParse.parseFromURL(current.getCommContent()));
        return convertView;
    }
    private static class ViewHolder{
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView replyContent;
    }
}
