/*
 * Fills a points ranking list in which row order is rank order. The top three rows show medal
 * backgrounds, later rows show their 1-based rank, and each row's progress bar is scaled against
 * the first row's points. addNewData appends batches and clear empties the list, and each
 * refreshes it. Tapping a row's avatar opens the user-info screen for that row's user. Points and
 * user ids arrive as strings and are parsed as ints during binding, so a non-numeric value throws
 * NumberFormatException.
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
import com.lanvanor.energyring.entities.PersoonalMyIntegralRankBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankAdapter extends BaseAdapter {
    private List<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity> data = new ArrayList<>();
    private Context context;

    public IntegralRankAdapter(Context context) {
        this.context=context;
    }

    public void addNewData(List<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity> list){
        data.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the points of row 0 from its last bind and serves as the bar maximum for every row. A
     * row bound before row 0 since a data change uses the older value. ProgressBar clamps progress
     * to its max, so a row with more points than row 0 just shows a full bar.
     */
    private int maxJiFenValue;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.list_view_item_integral_ranking_list,viewGroup,false);
            holder = new ViewHolder();
            holder.userHead = (CircleImageView) view.findViewById(R.id.list_view_item_integral_rankinglist_head);
            holder.name = (TextView)view.findViewById(R.id.tv_name);
            holder.mile = (TextView) view.findViewById(R.id.tv_mali);
            holder.rankNumText = (TextView) view.findViewById(R.id.tv_list_view_item_integral_rankinglist_num);
            holder.progress = (ProgressBar) view.findViewById(R.id.list_view_item_pk_daily_progress);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity current = getItem(i);

        // Positions 0 to 2 show their place through the medal drawable and have empty text.
        // Example: position 3 gets the plain badge and the text "4".
        switch (i){
            case 0:
                holder.rankNumText.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_1);
                holder.rankNumText.setText("");
                maxJiFenValue = Integer.parseInt(current.getJifen());
                break;
            case 1:
                holder.rankNumText.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_2);
                holder.rankNumText.setText("");
                break;
            case 2:
                holder.rankNumText.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_3);
                holder.rankNumText.setText("");
                break;
            default:
                holder.rankNumText.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_4);
                holder.rankNumText.setText(""+(i+1));
                break;
        }
        // With zero top points the bar cannot be scaled, so max, progress and secondary progress
        // are all set to 2, which draws every bar full. Otherwise, a row with 50 points under a
        // top of 200 fills a quarter of its bar.
        if(maxJiFenValue == 0){
            holder.progress.setMax(2);
            holder.progress.setProgress(2);
            holder.progress.setSecondaryProgress(2);
        }else{
            holder.progress.setMax(maxJiFenValue);
            holder.progress.setProgress(Integer.parseInt(current.getJifen()));
            holder.progress.setSecondaryProgress(Integer.parseInt(current.getJifen()));
        }

        holder.name.setText(data.get(i).getNickname());
        holder.mile.setText(data.get(i).getJifen());

        // The avatar is loaded asynchronously by Universal Image Loader with the shared user-head
        // options.
        ImageLoader.getInstance().displayImage(data.get(i).getPhotourl(), holder.userHead, ImageLoaderConfig.userHeadImageLoaderOptions());

        // A new listener is set on every bind, capturing the final current, so a recycled view
        // opens the user it now shows. The user id must parse as an int, or the tap throws.
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,UserInfoActivity.class);
                intent.putExtra("checkUserId",Integer.parseInt(current.getUse_id()));
                intent.putExtra("username",current.getNickname());
                intent.putExtra("photourl",current.getPhotourl());
                context.startActivity(intent);
            }
        });
        return view;
    }
    private static class ViewHolder{
        CircleImageView userHead;
        TextView name;
        TextView mile;
        TextView rankNumText;
        ProgressBar progress;
    }
}
