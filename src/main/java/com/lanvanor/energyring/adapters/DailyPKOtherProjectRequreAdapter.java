/*
 * Shows a list of report entries. Each row has an avatar loaded by Universal Image Loader, a name,
 * a numeric text and a like button. Callers replace or empty the whole list through setNewSource
 * and removeData, and both notify the ListView. getView binds rows through a cached ViewHolder and
 * wires the like button to the listener set by setOnZanClickListener, passing it the row's entity.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.ReportBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DailyPKOtherProjectRequreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created here and afterwards only cleared and refilled, so it is never null and getData
     * always hands out this same list.
     */
    private List<ReportBaseEntity.ReportEntity.ReportItemInfo> reportItemInfo = new ArrayList<>();
    private DailyPKOtherProjectRequreAdapter.onZanClickListener onZanClickListener;

    public DailyPKOtherProjectRequreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list don't
     * reach the adapter until it is passed in again.
     */
    public void setNewSource(List<ReportBaseEntity.ReportEntity.ReportItemInfo> newData) {
        this.reportItemInfo.clear();
        this.reportItemInfo.addAll(newData);
        notifyDataSetChanged();
    }

    public void removeData() {
        this.reportItemInfo.clear();
        notifyDataSetChanged();
    }

    public List<ReportBaseEntity.ReportEntity.ReportItemInfo> getData() {
        return reportItemInfo;
    }

    @Override
    public int getCount() {
        return reportItemInfo.size();
    }

    @Override
    public ReportBaseEntity.ReportEntity.ReportItemInfo getItem(int position) {
        return reportItemInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DailyPKOtherProjectRequreAdapter.ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_pk_requre_list, parent, false);
            holder = new DailyPKOtherProjectRequreAdapter.ViewHolder();
            holder.userHead = convertView.findViewById(R.id.list_view_item_integral_rankinglist_head);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.zanText = convertView.findViewById(R.id.list_view_item_pk_daily_zan);
            holder.kmText = convertView.findViewById(R.id.tv_km);

            convertView.setTag(holder);
        } else {
            holder = (DailyPKOtherProjectRequreAdapter.ViewHolder) convertView.getTag();
        }
        // Every field is set on every bind, because a recycled row still shows the previous
        // entry's values.
        ReportBaseEntity.ReportEntity.ReportItemInfo current = getItem(position);
        ImageLoader.getInstance().displayImage(current.getRI_Pic(), holder.userHead, ImageLoaderConfig.userHeadImageLoaderOptions());
        holder.nameText.setText(current.getRI_Name());
        holder.kmText.setText(current.getRI_Num());

        // A new click listener replaces the old one on each bind, so a recycled row reports the
        // entity it shows now and not the one it was created for.
        holder.zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onZanClickListener != null) {
                    // The flag is always true whatever the row's current state; the listener
                    // decides what a tap on an already liked row means.
                    onZanClickListener.onZanClick(current, true);
                }
            }
        });
        // The selected state comes from the entity, so a listener that changes isZan must refresh
        // the list before the button shows it.
        holder.zanText.setSelected(current.isZan());

        return convertView;
    }

    public void setOnZanClickListener(DailyPKOtherProjectRequreAdapter.onZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }


    private static class ViewHolder {
        CircleImageView userHead;
        TextView nameText;
        TextView kmText;
        TextView zanText;
    }

    public interface onZanClickListener {
        /**
         * Receives the tapped row's entity and a like flag.
         */
        void onZanClick(ReportBaseEntity.ReportEntity.ReportItemInfo entity, boolean zan);
    }
}
