/*
 * Binds a list of comments, one row per Comment. Each row shows the author's nickname, head image,
 * time and parsed content, a 1-based floor label, a reply count and a nested list of that
 * comment's child comments. Each inflated row owns its own PkAdvanceDetailCommentReplyAdapter,
 * kept in the row's ViewHolder and refilled on every bind, so a recycled row never keeps another
 * comment's replies. Callers load data through setNewSource. They learn of taps on a row's detail
 * area through an OnItemLayoutClickListener, which receives the row position.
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
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PkAdvanceDetailCommentAdapter extends BaseAdapter {
    /**
     * Adapter-owned list, refilled in place and never reassigned, so it is never null and never
     * aliases the caller's list.
     */
    private List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> commentEntities;
    private Context                                                   mContext;
    private OnItemLayoutClickListener onItemLayoutClickListener;

    public PkAdvanceDetailCommentAdapter(Context mContext) {
        this.mContext = mContext;
        this.commentEntities = new ArrayList<>();
    }

    /**
     * Copies the elements of newSource into the adapter's own list, replacing earlier ones, then
     * redraws. Later changes to newSource do not reach the adapter. newSource must not be null,
     * since addAll throws on null.
     */
    public void setNewSource(List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> newSource) {
        commentEntities.clear();
        commentEntities.addAll(newSource);
        notifyDataSetChanged();
    }

    public void notifyChildComment(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment entity) {

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentEntities.size();
    }

    @Override
    public PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment getItem(int position) {
        return commentEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The layout is inflated once, its
        // child views are looked up and kept in a ViewHolder tag, and a fresh reply adapter is
        // created for that row; later binds reuse all of these.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_detail_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_name);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.activity_energy_ring_detail_img);
            viewHolder.time = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_content);
            viewHolder.floor = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_floor);
            viewHolder.replyCount = (TextView) convertView.findViewById(R.id.list_view_energy_detail_item_reply_count);
            viewHolder.replyListView = (NoScrollListView) convertView.findViewById(R.id.activity_energy_ring_detail_reply_list_view);
            viewHolder.detailLayout = (ViewGroup) convertView.findViewById(R.id.activity_energy_ring_detail_layout);
            viewHolder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.activity_energy_ring_detail_reply_layout);
            viewHolder.adapter = new PkAdvanceDetailCommentReplyAdapter(mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment current = getItem(position);

        viewHolder.name.setText(current.getCommNickName());

        ImageLoader.getInstance().displayImage(current.getCommPhotoUrl(), viewHolder.img, ImageLoaderConfig.userHeadImageLoaderOptions());
        viewHolder.time.setText(current.getCommTime());
        viewHolder.content.setText(UrlParse.parseFromURL(current.getCommContent()));


        // The listener is set on every bind because the row may be recycled for another position,
        // and the closure captures the current position. The field is read at click time, so a
        // listener set after binding still receives clicks.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemLayoutClickListener != null) {
                    onItemLayoutClickListener.onItemLayoutClick(position);
                }
            }
        });
        // A null child list is replaced by an empty one, so a recycled row drops the replies of
        // the comment it showed before.
        if (current.getChildCommentList() != null) {
            viewHolder.adapter.setNewSource(current.getChildCommentList());
        } else {
            viewHolder.adapter.setNewSource(new ArrayList<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>());
        }
        // Floors are 1-based: position 0 shows "1楼" and position 4 shows "5楼".
        viewHolder.floor.setText((position + 1) + "楼");
        // Shows the number of child comments, or 0 when the list is null or empty; for example,
        // three replies give "3".
        if (current.getChildCommentList() != null && !current.getChildCommentList().isEmpty()) {
            viewHolder.replyCount.setText(current.getChildCommentList().size() + "");
        } else {
            viewHolder.replyCount.setText("" + 0);
        }
        // Reattaching the row's own reply adapter makes the nested list pick up the data refilled
        // above.
        viewHolder.replyListView.setAdapter(viewHolder.adapter);

        return convertView;
    }

    public void setOnItemLayoutClickListener(OnItemLayoutClickListener onItemLayoutClickListener) {
        this.onItemLayoutClickListener = onItemLayoutClickListener;
    }

    /**
     * Callback for taps on a row's detail layout, given that row's position in this adapter.
     */
    public interface OnItemLayoutClickListener {
        public void onItemLayoutClick(int itemPosition);
    }


    /**
     * Caches a row's views and its reply adapter, so getView skips the lookups on recycled rows.
     */
    private static class ViewHolder {
        private TextView                                     name;
        private ImageView                                    img;
        private TextView                                     time;
        private TextView                                     content;
        private TextView                                     floor;
        private TextView                                     replyCount;
        private NoScrollListView                             replyListView;
        private RelativeLayout                               layoutContent;
        PkAdvanceDetailCommentReplyAdapter adapter;
        ViewGroup                                            detailLayout;
    }
}
