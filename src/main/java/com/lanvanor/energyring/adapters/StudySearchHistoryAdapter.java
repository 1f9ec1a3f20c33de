/*
 * Lists past search words as single text rows. setNewSource clears the adapter's own list, copies
 * the given words into it and redraws. getView inflates a row only when no recycled view is
 * offered, caching its TextView in a Holder tag. On every call it writes the search text of the
 * word at that position.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudySearchHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned copy filled only by setNewSource, so it starts empty and ignores later changes to the
     * caller's list.
     */
    private List<StudySearchWordsBaseEntity.StudySearchWordEntity> searchWordEntities;

    public StudySearchHistoryAdapter(Context context) {
        this.context = context;
        searchWordEntities = new ArrayList<>();
    }

    /**
     * A null argument throws from addAll after the old words were cleared.
     */
    public void setNewSource(List<StudySearchWordsBaseEntity.StudySearchWordEntity> searchWordEntities) {
        this.searchWordEntities.clear();
        this.searchWordEntities.addAll(searchWordEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchWordEntities.size();
    }

    @Override
    public StudySearchWordsBaseEntity.StudySearchWordEntity getItem(int position) {
        return searchWordEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only new rows are inflated and looked up; recycled rows take their holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_search_history, parent, false);
            holder = new Holder();
            holder.searchText = (TextView)convertView.findViewById(R.id.list_view_item_search_history_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.searchText.setText(getItem(position).getSearchText());
        return convertView;
    }

    private static class Holder {
        TextView searchText;
    }

}
