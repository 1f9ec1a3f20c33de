/*
 * Shows the comments of one article as a list. Each row holds the commenter's avatar, name, time
 * and text, a floor number, a reply count, and a nested list of reply comments. setNewSource
 * replaces the whole list. getView binds one comment and gives its child comments to a reply
 * adapter owned by the row's ViewHolder, so nested adapters are created once per inflated row
 * rather than on every bind. A tap on a row's detail layout reports that row's position to the
 * optional OnItemLayoutClickListener.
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

import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EnergyRingDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> commentEntities;
    private OnItemLayoutClickListener onItemLayoutClickListener;
    public interface OnItemLayoutClickListener{
        void onItemLayoutClick(int position);
    }

    public EnergyRingDetailAdapter(Context context){
        mContext = context;
        commentEntities = new ArrayList<>();
    }

    /**
     * Clears the owned list and copies the new items into it, so the caller's list is not kept and
     * later changes to it stay hidden until this is called again.
     */
    public void setNewSource(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> newSource){
        commentEntities.clear();
        commentEntities.addAll(newSource);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row. Each bind re-reads the comments' child lists, so replies added to an
     * entity appear after this call.
     */
    public void notifyChildComment(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity entity){
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return commentEntities.size();
    }

    @Override
    public EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity getItem(int position) {
        return commentEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the click listener below reports it. Rows are numbered from this
     * same position, so the floor label and the reported index always agree.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_detail_item, parent,false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.activity_energy_ring_detail_img);
            holder.time = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_content);
            holder.floor = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_floor);
            holder.replyCount = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_count);
            holder.replyListView = (NoScrollListView) convertView.findViewById(R.id.activity_energy_ring_detail_reply_list_view);
            holder.detailLayout = (ViewGroup) convertView.findViewById(R.id.activity_energy_ring_detail_layout);
            holder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.activity_energy_ring_detail_reply_layout);
            // Each inflated row owns one reply adapter for its whole life. Rebinding a recycled
            // row reuses it through setNewSource instead of creating another.
            holder.adapter = new EnergyRingDetailReplyAdapter(mContext);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity current = getItem(position);
        holder.name.setText(current.getCommNickName());
        ImageLoader.getInstance().displayImage(current.getCommPhotoUrl(), holder.img, ImageLoaderConfig.userHeadImageLoaderOptions());
        holder.time.setText(current.getCommTime());
        holder.content.setText(UrlParse.parseFromURL(current.getCommContent()));

        // Reports the position rather than the entity. The receiver looks the comment up with
        // getItem.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemLayoutClickListener != null) {
                    onItemLayoutClickListener.onItemLayoutClick(position);
                }
            }
        });

        // A null child list is replaced with an empty one, which clears replies left in the reused
        // adapter by the previous comment shown in this row.
        if (current.getChildComment() != null) {
            holder.adapter.setNewSource(current.getChildComment());
        }else {
            holder.adapter.setNewSource(new ArrayList<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity>());
        }
        // Floors count from 1 with the literal suffix appended. Position 0 shows "1楼" and position
        // 4 shows "5楼".
        holder.floor.setText(position + 1 + "楼");


        // Shows the number of child comments, or "0" when the list is null or empty. Three replies
        // display "3".
        if (current.getChildComment() != null && !current.getChildComment().isEmpty()) {
            holder.replyCount.setText(""+current.getChildComment().size());
        }else {
            holder.replyCount.setText("" + 0);
        }

        // The adapter is set again on every bind, which makes the nested list rebuild its rows for
        // the comment now shown.
        holder.replyListView.setAdapter(holder.adapter);
        return convertView;
    }

    private static class ViewHolder{
        private TextView name;
        private ImageView img;
        private TextView time;
        private TextView content;
        private TextView floor;
        private TextView replyCount;
        private NoScrollListView replyListView;
        private EnergyRingDetailReplyAdapter adapter;
        private RelativeLayout layoutContent;
        ViewGroup detailLayout;
    }

    public void setOnItemLayoutClickListener(OnItemLayoutClickListener onItemLayoutClickListener) {
        this.onItemLayoutClickListener = onItemLayoutClickListener;
    }
}
