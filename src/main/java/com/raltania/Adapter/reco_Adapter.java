/*
 * Binds a list of Energy_recomm.DataBean entries into a RecyclerView. Each entry shows its photo,
 * nickname and a badge count, and one extra trailing cell reads "查看更多" with no badge. getItemCount
 * reports one more than the list size, and onBindViewHolder draws that trailing cell when position
 * equals the size. Clicks and long clicks go to a listener set through setOnItemClickLitener. The
 * listener must be set before items are bound, or their views get no handlers.
 */
package com.raltania.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;
import com.raltania.StaticData.AutoScaleTextView;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Energy_recomm;

import java.util.List;

public class reco_Adapter extends RecyclerView.Adapter<reco_Adapter.MyViewHolder> {
    List<Energy_recomm.DataBean> baselist;
    Context context;
    public reco_Adapter(Context context, List<Energy_recomm.DataBean> baselist){
        this.baselist = baselist;
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myview = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recoview, null));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        //添加监听事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it reflects where the holder sits now; for the trailing cell it equals
                    // baselist.size().
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android also performs
                    // the normal click on release and onItemClick follows onItemLongClick.
                    return false;
                }
            });
        }
        // The extra cell comes from getItemCount's +1. With 4 entries, positions 0 to 3 show
        // entries and position 4 shows the more cell. Holders are recycled, so the badge hidden
        // here must be made visible again in the else branch.
        if (position==baselist.size()){
            //显示更多按钮
            Uri imgUri = Uri.parse("res:// /2130837933");
            holder.img_simple.setImageURI(imgUri);
            holder.more_Txt.setText("查看更多");
            //GONE表示不可见
            holder.badge_Img.setVisibility(View.GONE);
        }else {
            Uri imgUri = Uri.parse(baselist.get(position).getPhotourl());
            holder.img_simple.setImageURI(imgUri);
            holder.more_Txt.setText(baselist.get(position).getNickName());
            //若有则设置为"VISIBLE"
            holder.badge_Img.setVisibility(View.VISIBLE);
            //设置徽标个数
            StaticData.setBadge(baselist.get(position).getReportNum(),holder.badge_Img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells at all, not even the more cell. An empty list yields exactly
        // one cell, the more cell.
        return baselist==null?0:baselist.size()+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView img_simple;
        private AutoScaleTextView more_Txt;
        private final ImageView badge_Img;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_simple = (SimpleDraweeView) itemView.findViewById(R.id.img_simple);
            more_Txt = (AutoScaleTextView) itemView.findViewById(R.id.more_Txt);
            badge_Img = (ImageView) itemView.findViewById(R.id.badge_Img);            //徽标View
            StaticData.ViewScale(badge_Img,30,35);
        }
    }
    //define interface
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Null until setOnItemClickLitener is called. onBindViewHolder checks it at bind time, so
     * holders bound earlier keep no click handlers until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener listener)
    {
        this.mOnItemClickLitener = listener;
    }
}
