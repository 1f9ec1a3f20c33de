/*
 * Shows a flat list of study items, one map per row, using the same list_item layout that
 * learnHome_Adapter fills by hand for its groups. Each row shows either the text-style half or the
 * image-style half of that layout, depending on whether the item's "Video" value is empty. Row
 * taps go only to the registered OnItemClickLitener.
 */
package com.raltania.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;
import com.raltania.StaticData.StaticData;

import java.util.List;
import java.util.Map;

public class other_Adapter extends RecyclerView.Adapter<other_Adapter.MyViewHolder> {

    Context context;
    List<Map<String, Object>> baselist;
    private int myposition;


    public other_Adapter(Context context, List<Map<String, Object>> baselist) {
        this.baselist = baselist;
        this.context = context;
    }
    /**
     * Replaces the list with data instead of appending to it, then rebinds every row.
     */
    public void addMoreData(List<Map<String, Object>> data){
        baselist=data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Passing parent with attachToRoot false applies the XML root's layout params without
        // adding the view, since RecyclerView attaches it itself.
        MyViewHolder myview = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With no listener registered, rows get no click handling at all.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // getLayoutPosition reports the row's index at tap time, so it reflects any
                    // moves since the row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    return false;
                }
            });
        }

        // An empty "Video" value selects the text layout with image, title, read count and type;
        // any other value selects the image layout with image, title and summary. Each map needs a
        // non-null "Video" and every key its branch reads, because toString is called on those
        // values.
        if (baselist.get(position).get("Video").equals("")) {
            holder.img_rel.setVisibility(View.GONE);
            holder.txt_rel.setVisibility(View.VISIBLE);
            Uri imgUri = Uri.parse(baselist.get(position).get("img").toString());
            holder.txt_img.setImageURI(imgUri);
            holder.txt_name.setText(baselist.get(position).get("title").toString());
            holder.txt_count.setText(baselist.get(position).get("readCount").toString());
            holder.txt_tag.setText(baselist.get(position).get("studyType").toString());
        } else {
            holder.img_rel.setVisibility(View.VISIBLE);
            holder.txt_rel.setVisibility(View.GONE);
            Uri imgUri = Uri.parse(baselist.get(position).get("img").toString());
            holder.img_icon.setImageURI(imgUri);
            holder.img_name.setText(baselist.get(position).get("title").toString());
            holder.img_content.setText(baselist.get(position).get("summary").toString());
        }
    }

    @Override
    public int getItemCount() {

        return baselist == null ? 0 : baselist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is only reused for the position it
        // was created for.
        myposition = position;
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout img_rel;
        private SimpleDraweeView img_icon;
        private TextView img_name;
        private TextView img_content;

        private RelativeLayout txt_rel;
        private SimpleDraweeView txt_img;
        private TextView txt_name;
        private TextView txt_count;
        private TextView txt_tag;

        /**
         * Both layouts are looked up once per holder; txt_see is only passed to
         * StaticData.ViewScale here and is not kept, so binding never changes it.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            img_rel = (RelativeLayout) itemView.findViewById(R.id.img_rel);
            StaticData.ViewScale(img_rel, 692, 214);
            img_icon = (SimpleDraweeView) itemView.findViewById(R.id.img_icon);
            img_name = (TextView) itemView.findViewById(R.id.img_name);
            img_content = (TextView) itemView.findViewById(R.id.img_content);

            txt_rel = (RelativeLayout) itemView.findViewById(R.id.txt_rel);
            StaticData.ViewScale(txt_rel, 692, 214);
            txt_img = (SimpleDraweeView) itemView.findViewById(R.id.txt_img);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            StaticData.ViewScale(txt_img, 228, 134);
            txt_count = (TextView) itemView.findViewById(R.id.txt_count);
            ImageView txt_see = (ImageView) itemView.findViewById(R.id.txt_see);
            StaticData.ViewScale(txt_see, 34, 22);
            txt_tag = (TextView) itemView.findViewById(R.id.txt_tag);
            TextView txt_content = (TextView) itemView.findViewById(R.id.txt_content);

        }
    }


    /**
     * item监听事件
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
