/*
 * Backs a list of a user's history records. Each row shows an entry's number with a shared unit,
 * the date part of its add time, and its order number. setNewSource replaces the rows and the unit
 * from one detail entity. addData appends the next entity's rows and leaves the unit alone, and
 * both methods refresh the list. A row is inflated once and then reused through a holder kept in
 * its tag.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.HistoryRecordDetailBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordDetailAdapter extends BaseAdapter{

    private List<HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity.ChildrenPkHistoryInfo> data;
    private Context context;

    public HistoryRecordDetailAdapter(Context context) {
        this.context=context;
        data = new ArrayList<>();
    }

    /**
     * Only setNewSource sets this, and pages added by addData keep it. So setNewSource must run
     * before the first bind, or rows read "null" after the number, because Java string
     * concatenation prints a null reference that way.
     */
    private String unit;
    public void setNewSource(HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity detailEntity){
        data.clear();
        data.addAll(detailEntity.getChildrenPkHistoryInfo());
        unit = detailEntity.getUnit();
        notifyDataSetChanged();
    }
    public void addData(HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity detailEntity){
        data.addAll(detailEntity.getChildrenPkHistoryInfo());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity.ChildrenPkHistoryInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only when a row is first inflated.
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.list_view_item_stagepk_frag_run_record,viewGroup,false);
            holder = new ViewHolder();
            holder.tv_killo_mile = (TextView) view.findViewById(R.id.tv_killo_mile);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_run_rank = (TextView) view.findViewById(R.id.tv_run_rank);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity.ChildrenPkHistoryInfo  current = data.get(i);
        holder.tv_killo_mile.setText(current.getNum()+" "+unit);
        // A value shaped like yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd: dashes are swapped for
        // slashes and only the text before the first space is kept. A value with no space is shown
        // whole.
        holder.tv_time.setText(current.getAddtime().replace("-","/").split(" ")[0]);
        holder.tv_run_rank.setText(""+current.getOrdernum());
        return view;
    }
    private static class ViewHolder{
        TextView tv_time;
        TextView tv_killo_mile;
        TextView tv_run_rank;
    }
}
