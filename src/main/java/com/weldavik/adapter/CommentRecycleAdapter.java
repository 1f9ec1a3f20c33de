/*
 * Binds a list of comment or notification entries to RecyclerView rows, one inflated comment_item
 * layout per entry. onCreateViewHolder inflates a row, and its ViewHolder looks up the child views
 * once; onBindViewHolder then fills them from the entry at that position. The type given at
 * construction chooses what the comment line shows. An optional callback, set through
 * setOnItemClickLitener, receives taps and long presses along with the row's layout position.
 */
package com.weldavik.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldavik.bean.CommentInfo;
import com.weldavik.util.MyParse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.UrlParse;
import com.raltania.StaticData.StaticData;

import java.util.List;

public class CommentRecycleAdapter extends RecyclerView.Adapter<CommentRecycleAdapter.ViewHolder> {
    /**
     * Backing entries, read by position in onBindViewHolder; getItemCount returns its size, so it
     * must not be null.
     */
    private List<CommentInfo.DataBean> mBeanList;
    /**
     * Selects the comment line: 2 shows a fixed phrase, 1 shows the parsed notify content, and any
     * other value leaves comment_text as the layout or an earlier bind left it.
     */
    private int type;

    public CommentRecycleAdapter(List<CommentInfo.DataBean> list, int type) {
        this.mBeanList = list;
        this.type = type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView head_img;
        public TextView name_text;
        public TextView date_text;
        public TextView comment_text;
        public TextView content_text;
        public TextView reply_text;

        /**
         * Resolves every child view by id once per inflated row, so binds do not search the view
         * tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            date_text = (TextView) itemView.findViewById(R.id.date_text);
            reply_text = (TextView) itemView.findViewById(R.id.reply_text);
            comment_text = (TextView) itemView.findViewById(R.id.comment_text);
            head_img = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            content_text = (TextView) itemView.findViewById(R.id.content_text);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("----------", "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        /**设置点击事件*/
        if (mOnItemClickLitener != null) {
            // Listeners are attached only if a callback is already set when the row binds, so a
            // row bound earlier with no callback stays unclickable until it is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows any move since the row was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so onItemClick does not also fire
                    // when the finger lifts.
                    return true;
                }
            });
        }

        CommentInfo.DataBean data = mBeanList.get(position);
        holder.name_text.setText(data.getNickname());

        // The type is fixed for the adapter's life, so every row in one list uses the same branch.
        if(type == 2){
            holder.comment_text.setText("赞了这条动态");
        }else if(type == 1){
            holder.comment_text.setText(UrlParse.parseFromURL(data.getNotifyContent()));
        }

        holder.date_text.setText(MyParse.parseDate(data.getNotifyTime()));
        // A null image URL clears the image, so a recycled row does not keep the previous avatar.
        if (data.getFirstImg() != null) {
            holder.head_img.setImageURI(Uri.parse(data.getFirstImg()));
        } else {
            // The cast picks the Uri overload of setImageURI for the null argument.
            holder.head_img.setImageURI((Uri) null);
        }
        // Content text goes through UrlParse.parseFromURL, as the notify content does for type 1.
        holder.content_text.setText(UrlParse.parseFromURL(data.getA_CONTENT()));
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * item点击回调接口实例
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Bound rows read this field only when clicked, so a replacement callback takes effect on them
     * without a rebind.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
