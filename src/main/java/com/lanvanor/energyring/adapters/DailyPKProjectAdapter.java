/*
 * Lists daily PK projects and keeps a single selected project. The same list is served to a
 * RecyclerView through onCreateViewHolder and onBindViewHolder, and to an AdapterView through the
 * ListAdapter methods getView, getCount and observer registration. Selection sits in a
 * SparseBooleanArray keyed by position that both paths share. A click in either kind of view marks
 * only the tapped position, calls the OnProjectItemSelectListener and then refreshes both kinds of
 * observers. getItemId, hasStableIds and getItemViewType, which ListAdapter also requires, come
 * from RecyclerView.Adapter.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class DailyPKProjectAdapter extends RecyclerView.Adapter<DailyPKProjectAdapter.ProjectViewHolder> implements ListAdapter {

    private Context context;
    private List<DailyPKProjectBaseEntity.DailyPKProjectEntity> data;
    /**
     * Positions missing from the array read as false, so before any selection no row is drawn
     * selected.
     */
    private SparseBooleanArray mSelectedPositions;
    /**
     * ListAdapter observers are not on RecyclerView's own observer list, so they are kept here and
     * hear of changes only through notifyData.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public DailyPKProjectAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        mSelectedPositions = new SparseBooleanArray();
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * addData, removeData and clearData notify only RecyclerView observers, so when an AdapterView
     * shows this adapter this must be called as well.
     */
    public void notifyData() {
        mDataSetObservable.notifyChanged();
    }

    public int getCount() {
        return this.getItemCount();
    }

    public DailyPKProjectBaseEntity.DailyPKProjectEntity getItem(int position) {
        return this.data.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ProjectViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recycler_view_item_daily_pk_project, parent, false);
            viewHolder = new ProjectViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProjectViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(getItem(position).getName());
        // In the ListAdapter path the underline is always hidden and only the title reflects
        // selection.
        viewHolder.underLine.setVisibility(View.INVISIBLE);
        viewHolder.title.setSelected(mSelectedPositions.get(position));
        // The captured position stays correct here because the AdapterView calls getView again for
        // each position whenever it redraws.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes every index from 0 to the count minus one, so exactly one is true;
                // clicking position 2 of 4 stores false, false, true, false.
                for (int i = 0; i < getItemCount(); i++) {
                    if (i == position) {
                        mSelectedPositions.put(i, true);
                    } else {
                        mSelectedPositions.put(i, false);
                    }
                }
                // In this path the listener runs after the selection is stored, while the
                // RecyclerView path calls it before.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onProjectItemSelected(v, position);
                }
                // Both notifications run so that a RecyclerView and an AdapterView sharing this
                // adapter both redraw the new selection.
                DailyPKProjectAdapter.this.notifyDataSetChanged();
                DailyPKProjectAdapter.this.notifyData();
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recycler_view_item_daily_pk_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, final int position) {
        holder.title.setText(data.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position goes stale once
                // rows are inserted or removed. It is RecyclerView.NO_POSITION (-1) while a layout
                // is pending; then no index matches and every entry becomes false.
                int clicked = holder.getAdapterPosition();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onProjectItemSelected(v, clicked);
                for (int i = 0; i < getItemCount(); i++) {
                    if (i == clicked) {
                        mSelectedPositions.put(i, true);
                    } else {
                        mSelectedPositions.put(i, false);
                    }
                }
                DailyPKProjectAdapter.this.notifyDataSetChanged();
                DailyPKProjectAdapter.this.notifyData();
            }
        });
        holder.title.setSelected(mSelectedPositions.get(position));
        holder.underLine.setSelected(mSelectedPositions.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addData(DailyPKProjectBaseEntity.DailyPKProjectEntity data) {
        this.data.add(data);
        // The new item is last, so its index is the count after adding minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addData(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> data) {
        this.data.addAll(data);
        // The parameter shadows the field, so data.size() is the number added. The range starts at
        // the old count: with 3 items and 2 added, the count becomes 5 and positions 3 and 4 are
        // reported.
        notifyItemRangeInserted(getItemCount() - data.size(), data.size());
    }

    /**
     * Only RecyclerView observers are told, and the position must lie inside the list or ArrayList
     * throws.
     */
    public void removeData(int position) {
        this.data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Marks one position selected and reports it to the listener with a null view, but sends no
     * notification, so the caller must refresh the views to draw it. The listener is called only
     * when the position is below the current count.
     */
    public void setItemSelected(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            if (i == position) {
                mSelectedPositions.put(i, true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onProjectItemSelected(null, position);
                }
            } else {
                mSelectedPositions.put(i, false);
            }
        }
    }

    public void clearData() {
        // Only the entries are cleared; the selection flags are kept.
        this.data.clear();
        notifyDataSetChanged();
    }

    final class ProjectViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView underLine;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.recycler_view_item_daily_pk_project_title);
            underLine = itemView.findViewById(R.id.recycler_view_item_daily_pk_project_line);
        }
    }

    private OnProjectItemSelectListener mOnItemClickListener;

    public void setOnProjectItemSelectListener(OnProjectItemSelectListener l) {
        this.mOnItemClickListener = l;
    }

    public interface OnProjectItemSelectListener {
        void onProjectItemSelected(View v, int position);
    }

}
