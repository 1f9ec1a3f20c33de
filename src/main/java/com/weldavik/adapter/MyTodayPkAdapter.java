/*
 * Binds a list of PK report items to rows of list_view_item_today_pk, one row per entry, and loads
 * each picture with Universal Image Loader.
 */
package com.weldavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.widget.CircleImageView;

import com.weldavik.bean.MyTodayPkInfo;
import com.lanvanor.energyring.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 今日Pk rows: each reported item's picture, name, amount with unit and rank.
 */
public class MyTodayPkAdapter extends RecyclerView.Adapter<MyTodayPkAdapter.ViewHolder> {

    private List<MyTodayPkInfo.DataBean.ReportItemInfoBean> mList;

    public MyTodayPkAdapter(List<MyTodayPkInfo.DataBean.ReportItemInfoBean> list) {
        // Keeps the caller's list object itself, so later changes to it show after a notify call.
        // It must not be null, since getItemCount reads its size.
        mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView pic;
        public TextView name;
        public TextView num;
        public TextView rank;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = (CircleImageView) itemView.findViewById(R.id.list_view_item_integral_rankinglist_head);
            name = (TextView) itemView.findViewById(R.id.tv_list_view_item_personal_todaypk);
            num = (TextView) itemView.findViewById(R.id.tv_run_journey);
            rank = (TextView) itemView.findViewById(R.id.tv_rank);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_today_pk, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyTodayPkInfo.DataBean.ReportItemInfoBean bean = mList.get(position);
        // A recycled row gets its new image request here, which replaces the request for its
        // previous item.
        ImageLoader.getInstance().displayImage(bean.getRI_Pic(), holder.pic, ImageLoaderUtil.initImageLoaderOptions());
        holder.name.setText(bean.getRI_Name());
        // The amount and the unit are joined with no space between them.
        holder.num.setText(bean.getRI_Num() + bean.getRI_Unit());
        // The rank text wraps the number, e.g. an orderNum of 3 shows 第3名.
        holder.rank.setText("第" + bean.getOrderNum() + "名");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
