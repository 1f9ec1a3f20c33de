/*
 * Feeds a ListView with one row per change-record entity. addData replaces the whole list rather
 * than appending, and clear empties it. Both call notifyDataSetChanged, so the list asks getCount
 * again and rebinds its rows. Each row keeps a ViewHolder in its tag, so a recycled row skips the
 * findViewById lookups. getView fills the text fields, shortens the exchange date, starts an
 * asynchronous image load and picks the status colour.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.IntergalChangeRecordBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyChangeRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Created here and never reassigned, so getCount is zero until addData runs. addData copies
     * the caller's elements into this list, so later adds or removals on the caller's list do not
     * show until addData is called again.
     */
    private List<IntergalChangeRecordBaseEntity.ChangeRecordEntity> data = new ArrayList<>();

    public MyChangeRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addData(List<IntergalChangeRecordBaseEntity.ChangeRecordEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public IntergalChangeRecordBaseEntity.ChangeRecordEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an entry when addData replaces or reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the inflater does not apply the item layout's root layout
            // parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_integral_change_record, null);
            holder.ticketnum = (TextView) convertView.findViewById(R.id.tv_order_ticket_number);
            holder.ticketstatu = (TextView) convertView.findViewById(R.id.tn_statu);
            // The status view's colours are saved once, right after inflation. A recycled row that
            // was greyed for one entry can then be reset to them in the else branch below.
            holder.statuColors = holder.ticketstatu.getTextColors();
            holder.integral = (TextView) convertView.findViewById(R.id.tv_integal);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.kuaiDiNum = (TextView) convertView.findViewById(R.id.tv_kuaidi_num);
            holder.goodsPictrue = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data != null) {
            holder.ticketnum.setText(data.get(position).getOrderCode());
            holder.integral.setText(data.get(position).getJifen());

            String date = data.get(position).getExchangeDate();
            date.subSequence(0, 10);
            // subSequence(0, 10) keeps characters 0 to 9; for example, a 19-character timestamp
            // shows only its first 10 characters. A date string shorter than ten characters makes
            // this throw StringIndexOutOfBoundsException.
            holder.time.setText(date.subSequence(0, 10));
            holder.goodsName.setText(data.get(position).getName());
            holder.kuaiDiNum.setText(data.get(position).getExpressCode());
            // The Universal Image Loader singleton loads the picture asynchronously, and it must
            // be initialised before displayImage is called.
            ImageLoader.getInstance().displayImage(data.get(position).getImg(),
                    holder.goodsPictrue, ImageLoaderUtil.initImageLoaderOptions());

            // The status text is always written. The grey colour is used only when the state
            // equals this literal; any other state gets the layout's original colour back.
            if (data.get(position).getOrderState().equals("待发货")) {
                holder.ticketstatu.setTextColor(Color.parseColor("#B7B7B7"));
            } else {
                holder.ticketstatu.setTextColor(holder.statuColors);
            }
            holder.ticketstatu.setText(data.get(position).getOrderState());
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView ticketnum;
        TextView ticketstatu;
        ColorStateList statuColors;
        TextView integral;
        TextView goodsName;
        TextView kuaiDiNum;
        TextView time;
        ImageView goodsPictrue;
    }
}
