/*
 * Binds study search beans to rows inflated from the search result layout, loading each picture
 * through the shared ImageLoader with the library's options. The list is held by reference, so a
 * caller that changes it must call the notify methods itself; a null list shows no rows. Click and
 * long-click handlers are set again on every bind and read the listener fields only at tap time,
 * so listeners may be set before or after binding.
 */
package com.raltania.buck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltania.buck.bean.StudySearchResult;

import java.util.List;

/**
 * Study search results: picture, title, study type and read count; taps go to the listeners with the
 * row's position in the list.
 */
public class SearchResultRecycleAdapter extends RecyclerView.Adapter<SearchResultRecycleAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Assigned straight from the constructor with no copy; may be null, which getItemCount treats
     * as empty.
     */
    private List<StudySearchResult.DataBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public SearchResultRecycleAdapter(List<StudySearchResult.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the root its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_view_item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StudySearchResult.DataBean current = list.get(position);
        ImageLoader.getInstance().displayImage(current.getImg(), holder.image, ImageLoaderUtil.initImageLoaderOptions());
        holder.title.setText(current.getTitle());
        holder.type.setText(current.getStudyType());
        // Concatenation turns the count into a String whatever its type, so setText shows it as
        // text.
        holder.read.setText(current.getReadCount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time instead of the bound position, so the
                    // index stays right after inserts or removals; it can be NO_POSITION (-1)
                    // while the row is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set, so no plain
                // click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView type;
        TextView read;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.list_view_item_search_result_image);
            title = (TextView) itemView.findViewById(R.id.list_view_item_search_result_title);
            type = (TextView) itemView.findViewById(R.id.list_view_item_search_result_type);
            read = (TextView) itemView.findViewById(R.id.list_view_item_search_result_read);
        }
    }
}
