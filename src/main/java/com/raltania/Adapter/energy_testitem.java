/*
 * Shows a list of image tiles in a RecyclerView, one tile per entry of the supplied list, by
 * loading each entry's icon URL into a SimpleDraweeView. The caller passes the list to the
 * constructor and can register an OnItemClickLitener, which then receives clicks and long clicks
 * on a row along with that row's index. The list is kept by reference, and no method here notifies
 * the RecyclerView of changes, so the caller must do that after editing the list.
 */
package com.raltania.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;
import com.raltania.model.Energy_select;

import java.util.HashMap;
import java.util.List;

public class energy_testitem extends RecyclerView.Adapter<energy_testitem.MyViewHolder> {


    Context context;
    List<Energy_select.DataBean.ArtPicListBean> baselist;
    private int myposition;
    private HashMap<Integer, Boolean> mcheckflag;

    public energy_testitem(Context context,List<Energy_select.DataBean.ArtPicListBean> baselist){
        this.baselist=baselist;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // With a null parent, the root's layout attributes from the XML are not applied, so the
        // layout manager gives the row default layout params.
        MyViewHolder  myview=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.energy_testadapter,null));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Listeners are attached only if a callback was set before this row was bound; a callback
        // set later reaches only rows bound after that.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    // Reports the position captured when the row was bound, not the holder's
                    // current layout position.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                    return false;
                }
            });
        }
        // A null icon URL leaves the image view showing whatever it had before.
        if (baselist.get(position).getA_PICURLICON()!=null){
            Uri imgUri = Uri.parse(baselist.get(position).getA_PICURLICON());
            holder.mydraweeview.setImageURI(imgUri);
        }

    }

    @Override
    public int getItemCount() {

        return baselist== null?0: baselist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the position it was created for; myposition keeps the last position asked about.
        myposition=position;
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mydraweeview;

        public MyViewHolder(View itemView) {
            super(itemView);

            mydraweeview=itemView.findViewById(R.id.mydraweeview);

        }
    }



    /**
     * item监听事件
     *
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
