/*
 * Binds a list of PkHistoryInfo.DataBean records to rows showing an avatar, name, count and date.
 * Each row is inflated from my_pk_history_item and filled in onBindViewHolder, and an optional
 * OnItemClickListener registered before binding receives clicks with the row's current adapter
 * position.
 */
package com.weldavik.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldavik.bean.PkHistoryInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;

import java.util.List;

public class MyPkHistoryAdapter extends RecyclerView.Adapter<MyPkHistoryAdapter.ViewHolder> {
  private static final String TAG = "MyPkHistoryAdapter";
  private List<PkHistoryInfo.DataBean> mList;
  private OnItemClickListener mOnItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(View v, int pos);
  }

  public MyPkHistoryAdapter(List<PkHistoryInfo.DataBean> list) {
    mList = list;

  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView head_img;
    public TextView name_text;
    public TextView count;
    public TextView time;

    public ViewHolder(View itemView) {
      super(itemView);
      head_img = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
      name_text = (TextView) itemView.findViewById(R.id.name_text);
      // This view id comes from cn.ellafen.library.R, not the app's own R, so the row layout must
      // use that id.
      time = (TextView) itemView.findViewById(cn.ellafen.library.R.id.time);
      count = (TextView) itemView.findViewById(R.id.count);
    }
  }

  @Override
  public MyPkHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Log.d(TAG, "onCreateViewHolder: ");
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pk_history_item, parent, false);
    MyPkHistoryAdapter.ViewHolder viewHolder = new MyPkHistoryAdapter.ViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final MyPkHistoryAdapter.ViewHolder holder, int position) {
    Log.d(TAG, "onBindViewHolder: ");
    PkHistoryInfo.DataBean bean = mList.get(position);
    // A null picture URL skips the avatar call, so the view keeps whatever image it already had.
    if (bean.getPicUrl() != null) {
      holder.head_img.setImageURI(Uri.parse(bean.getPicUrl()));
    }
    holder.name_text.setText(bean.getName());
    // The count is converted with String.valueOf because setText with an int would be taken as a
    // string resource id.
    holder.count.setText(String.valueOf(bean.getTCount()));
    // Keeps only the text before the first 'T', so a date-time value of the form dateTtime shows
    // just its date part; a value without 'T' is shown whole.
    holder.time.setText(bean.getRI_DATE().split("T")[0]);


    if (mOnItemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition is read at click time, so the reported position reflects any
          // changes since binding.
          mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    Log.d(TAG, "getItemCount: " + mList.size());
    return mList.size();
  }

  public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }
}
