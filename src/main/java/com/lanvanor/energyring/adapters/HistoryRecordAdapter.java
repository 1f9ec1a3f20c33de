/*
 * Feeds a RecyclerView with history record entities, each shown as a name and a picture loaded by
 * the image loader. addAllData appends and clear empties, and both redraw every item.
 * onCreateViewHolder inflates a row and caches its views in a holder. onBindViewHolder fills those
 * views and sets an item click that hands the record to the optional listener.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.DailyPkHistoryBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends RecyclerView.Adapter<HistoryRecordAdapter.HistoryRecordViewHolder>{

    private List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> data;
    private Context context;
    private OnRecyclerViewItemClickListener listener;

    public HistoryRecordAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends rather than replaces, then refreshes every item. Use clear first for a full reload.
     */
    public void addAllData(List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> nd){
        data.addAll(nd);
        notifyDataSetChanged();
    }

    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Runs for each position as it scrolls into view. A new click listener replaces the one left
     * by the holder's previous binding.
     */
    @Override
    public void onBindViewHolder(HistoryRecordViewHolder historyRecordViewHolder, final int position) {

        historyRecordViewHolder.tex_name.setText(data.get(position).getName());

        ImageLoader.getInstance().displayImage(data.get(position).getPicUrl(), historyRecordViewHolder.itemImageView,
                ImageLoaderUtil.initImageLoaderOptions());

        //为ItemView设置监听器
        historyRecordViewHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The record is fetched from data when the click happens, using the position this
                // holder was bound with.
                if(listener != null) {
                    listener.onItemClick(v,data.get(position));
                }
            }
        });
    }

    @Override
    public HistoryRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.history_record_gridview,viewGroup,false);
        HistoryRecordViewHolder hrvh = new HistoryRecordViewHolder(view);
        return hrvh;
    }

    protected class HistoryRecordViewHolder extends RecyclerView.ViewHolder{

        public TextView pId;
        public TextView tex_name;
        public ImageView itemImageView;

        /**
         * Looks up the child views once per holder, so binding only sets values.
         */
        public HistoryRecordViewHolder(View itemView) {
            super(itemView);

            tex_name = (TextView)itemView.findViewById(R.id.tv_name);
            itemImageView = (ImageView)itemView.findViewById(R.id.img_select);

        }
    }

    /**
     * items点击事件接口
     */
    public interface OnRecyclerViewItemClickListener{
        /**
         * Receives the tapped item view together with its record.
         */
        void onItemClick(View view , DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity data);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        // Replaces any earlier listener. Passing null makes item clicks do nothing, because the
        // bound listener checks for null first.
        this.listener = listener;
    }

}
