/*
 * Shows hot search words as RecyclerView items, each displaying one word, and reports a tapped
 * item's position and text to an OnItemClickListener. The words live in an adapter-owned list;
 * setNewSource replaces them and refreshes, while add and clear only change the list.
 * onBindViewHolder sets each item's text and, when a listener is present at bind time, its click
 * handler.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudySearchAdapter extends RecyclerView.Adapter<StudySearchAdapter.ViewHolder> {

    /**
     * Receives this adapter, the tapped position, and the text the item was showing when tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(StudySearchAdapter adapter, int position,
                                CharSequence text);
    }

    private OnItemClickListener onItemClickListener;
    private List<StudySearchWordsBaseEntity.StudySearchWordEntity> hotSearchWordEntities;
    private Context context;

    public StudySearchAdapter(Context context) {
        this.context = context;
        hotSearchWordEntities = new ArrayList<>();
    }

    public StudySearchWordsBaseEntity.StudySearchWordEntity getItem(int position) {
        return hotSearchWordEntities.get(position);
    }

    /**
     * Does not notify the RecyclerView, so the caller must call a notify method afterwards for the
     * change to appear.
     */
    public void add(StudySearchWordsBaseEntity.StudySearchWordEntity studySearchWordEntity) {
        hotSearchWordEntities.add(studySearchWordEntity);
    }

    /**
     * Like add, this leaves the displayed items stale until a notify call.
     */
    public void clear() {
        hotSearchWordEntities.clear();
    }

    public void setNewSource(List<StudySearchWordsBaseEntity.StudySearchWordEntity> entityList) {
        hotSearchWordEntities.clear();
        hotSearchWordEntities.addAll(entityList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_item_study_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tagName.setText(getItem(position).getSearchText());
        // Checked at bind time: items bound before setOnItemClickListener get no handler until
        // they are bound again, and when the listener is null a recycled view keeps whatever
        // handler it already had.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, while the text is read from
                    // the view at click time.
                    onItemClickListener.onItemClick(StudySearchAdapter.this, position, holder.tagName.getText());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hotSearchWordEntities.size();
    }

    /**
     * Looks up the word's TextView once per created view.
     */
    protected final class ViewHolder extends RecyclerView.ViewHolder {

        TextView tagName;

        public ViewHolder(View itemView) {
            super(itemView);
            tagName = (TextView)itemView.findViewById(R.id.recycler_view_item_study_search_tag_name);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
