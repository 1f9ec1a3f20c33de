/*
 * Renders a daily PK ranking list. Each row shows an avatar, a place, a nickname, a count with its
 * unit, a like button and a progress bar scaled against the first entry's count. setNewSource
 * replaces the list and seeds maxStudyValue from the first entry. getView reuses rows through a
 * ViewHolder, draws a medal background for the first three places and a number from fourth place
 * on. Tapping the avatar opens UserInfoActivity for that user, and tapping the like button hands
 * the row position to the listener set by setOnZanClickListener.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DailyPKRankAdapter extends BaseAdapter {

    private Context context;
    private List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankEntityList;
    private onZanClickListener onZanClickListener;
    /**
     * Set from the first row when new data is set, and again whenever row 0 is bound. Every other
     * row uses the last stored value.
     */
    private int maxStudyValue;

    public DailyPKRankAdapter(Context context) {
        this.context = context;
        rankEntityList = new ArrayList<>();
    }

    public List<DailyPKRankListBaseEntity.DailyPKRankEntity> getData() {
        return rankEntityList;
    }

    /**
     * Copies the entries into the adapter's own list; an empty list sets the scale to 0, the case
     * that draws every bar full.
     */
    public void setNewSource(List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankEntityList) {
        this.rankEntityList.clear();
        this.rankEntityList.addAll(rankEntityList);
        maxStudyValue = this.rankEntityList.isEmpty() ? 0 : this.rankEntityList.get(0).getRepItemNum();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rankEntityList.size();
    }

    @Override
    public DailyPKRankListBaseEntity.DailyPKRankEntity getItem(int position) {
        return rankEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_pk_daily_rank, parent, false);
            holder = new ViewHolder();
            holder.userHead = convertView.findViewById(R.id.list_view_item_pk_daily_head);
            holder.rankPlace = convertView.findViewById(R.id.list_view_item_pk_daily_place_num);
            holder.zanText = convertView.findViewById(R.id.list_view_item_pk_daily_zan);
            holder.nameText = convertView.findViewById(R.id.list_view_item_pk_daily_name);
            holder.countAndUnitText = convertView.findViewById(R.id.list_view_item_pk_daily_count_and_unit);
            holder.progressBar = convertView.findViewById(R.id.list_view_item_pk_daily_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DailyPKRankListBaseEntity.DailyPKRankEntity current = getItem(position);
        ImageLoader.getInstance().displayImage(current.getPhotourl(), holder.userHead, ImageLoaderConfig.userHeadImageLoaderOptions());

        // The first three places use their own background with the text cleared, which also wipes
        // a number left on a recycled row.
        switch (position) {
            case 0:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_1);
                holder.rankPlace.setText("");
                maxStudyValue = current.getRepItemNum();
                break;
            case 1:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_2);
                holder.rankPlace.setText("");
                break;
            case 2:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_3);
                holder.rankPlace.setText("");
                break;
            default:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_4);
                // Places are shown one-based, so position 3 is displayed as 4.
                holder.rankPlace.setText((position + 1) + "");
                break;
        }

        // With a top count of 0, each bar gets max and progress 2 and is drawn full instead of
        // being scaled against zero.
        if (maxStudyValue == 0) {
            holder.progressBar.setMax(2);
            holder.progressBar.setProgress(2);
            holder.progressBar.setSecondaryProgress(2);
        } else {
            // Otherwise each bar shows this row's count out of the top count; a top count of 120
            // and a row count of 60 fill half the bar.
            holder.progressBar.setMax(maxStudyValue);
            holder.progressBar.setProgress(current.getRepItemNum());
            holder.progressBar.setSecondaryProgress(current.getRepItemNum());
        }

        holder.nameText.setText(current.getNickname());
        holder.countAndUnitText.setText(current.getRepItemNum() + " " + current.getUnit());

        // The avatar opens the profile screen and passes this row's user id, nickname and photo
        // URL as extras.
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("checkUserId", current.getUserId());
                intent.putExtra("username", current.getNickname());
                intent.putExtra("photourl", current.getPhotourl());
                context.startActivity(intent);
            }
        });

        // The listener gets the row position rather than the entity, so it must look the entity up
        // through getData or getItem before the list changes.
        holder.zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onZanClickListener != null) {
                    onZanClickListener.onZanClick(position);
                }
            }
        });
        // The like state comes from the entity, so the list has to be refreshed after a listener
        // changes it.
        holder.zanText.setSelected(current.isZan());

        return convertView;
    }

    public void setOnZanClickListener(onZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    private static class ViewHolder {
        CircleImageView userHead;
        TextView nameText;
        TextView countAndUnitText;
        TextView zanText;
        TextView rankPlace;
        ProgressBar progressBar;
    }

    public interface onZanClickListener {
        void onZanClick(int position);
    }
}
