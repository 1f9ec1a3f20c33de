/*
 * Shows study content grouped by type. Each RecyclerView row is one group, given as a list of
 * maps, with a title bar and a LinearLayout that addView fills with one child view per map. A
 * child whose "Video" value is empty uses the text-style layout, and any other child uses the
 * image-style layout. Tapping a child opens DataDetail with a detail URL built from the child's
 * "id" and the signed-in user's id. A group's "more" link opens learn_MoreList for that group's
 * type.
 */
package com.raltania.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.StaticData.StaticData;
import com.raltania.myActivity.learn_MoreList;
import com.lanvanor.energyring.activity.DataDetail;
import com.raltania.network.saveFile;

import java.util.List;
import java.util.Map;

public class learnHome_Adapter extends RecyclerView.Adapter<learnHome_Adapter.MyViewHolder> {

    Context context;
    /**
     * The outer list has one entry per row; each inner list holds that group's items as maps read
     * by the keys "studyType", "Video", "img", "title", "summary", "readCount" and "id".
     */
    List<List<Map<String, Object>>> baselist;
    private int myposition;


    public learnHome_Adapter(Context context, List<List<Map<String, Object>>> baselist) {
        this.baselist = baselist;
        this.context = context;
    }
    /**
     * Replaces the whole list with data instead of appending to it, then redraws every row.
     */
    public void addMoreData(List<List<Map<String, Object>>> data){
        baselist=data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        MyViewHolder myview = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.news_adapter, null));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // getLayoutPosition gives the row's index at the moment of the click, not at
                    // bind time.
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

        // Children are rebuilt on every bind, so views from this holder's previous binding are
        // removed before the new group's items are added.
        addView(baselist.get(position), holder.new_lin);
        // The group title is the "studyType" of its first item, so every group must contain at
        // least one item.
        holder.title_txt.setText(baselist.get(position).get(0).get("studyType").toString());
        holder.more_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more_intent = new Intent(context, learn_MoreList.class);
                // learn_MoreList receives the group's type under the "content" extra.
                more_intent.putExtra("content", baselist.get(position).get(0).get("studyType").toString());
                context.startActivity(more_intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return baselist == null ? 0 : baselist.size();
    }

    @Override
    public int getItemViewType(int position) {
        myposition = position;
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout new_lin;
        private TextView title_txt;
        private TextView more_txt;

        public MyViewHolder(View itemView) {
            super(itemView);
            new_lin = (LinearLayout) itemView.findViewById(R.id.new_lin);
            RelativeLayout title_rel=(RelativeLayout) itemView.findViewById(R.id.title_rel);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            more_txt = (TextView) itemView.findViewById(R.id.more_txt);
            StaticData.ViewScale(title_rel, 692, 80);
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

    /**
     * The parameter baselist is a single group, not the field of the same name, and the click
     * listeners below capture this group. Example: a group of three maps where two have "Video"
     * equal to "" adds two text-style children and one image-style child, in list order.
     */
    public void addView(final List<Map<String, Object>> baselist, LinearLayout view) {

        if (baselist != null) {
            view.removeAllViews();
        }
        for (int i = 0; i < baselist.size(); i++) {

            RelativeLayout list_itemview = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_item, null);
            RelativeLayout img_rel = (RelativeLayout) list_itemview.findViewById(R.id.img_rel);
            StaticData.ViewScale(img_rel, 692, 214);
            SimpleDraweeView img_icon = (SimpleDraweeView) list_itemview.findViewById(R.id.img_icon);
            TextView img_name = (TextView) list_itemview.findViewById(R.id.img_name);
            TextView img_content = (TextView) list_itemview.findViewById(R.id.img_content);

            RelativeLayout txt_rel = (RelativeLayout) list_itemview.findViewById(R.id.txt_rel);
            StaticData.ViewScale(txt_rel, 692, 214);
            SimpleDraweeView txt_img = (SimpleDraweeView) list_itemview.findViewById(R.id.txt_img);
            TextView txt_name = (TextView) list_itemview.findViewById(R.id.txt_name);
            StaticData.ViewScale(txt_img, 228, 134);
            TextView txt_count = (TextView) list_itemview.findViewById(R.id.txt_count);
            ImageView txt_see = (ImageView) list_itemview.findViewById(R.id.txt_see);
            StaticData.ViewScale(txt_see, 34, 22);
            TextView txt_tag = (TextView) list_itemview.findViewById(R.id.txt_tag);
            TextView txt_content = (TextView) list_itemview.findViewById(R.id.txt_content);

            // equals is called on the "Video" value, so every map must hold a non-null "Video";
            // the other values read in each branch go through toString, so those keys must be
            // present too.
            if (baselist.get(i).get("Video").equals("")) {
                img_rel.setVisibility(View.GONE);
                txt_rel.setVisibility(View.VISIBLE);
                Uri imgUri = Uri.parse(baselist.get(i).get("img").toString());
                txt_img.setImageURI(imgUri);
                txt_name.setText(baselist.get(i).get("title").toString());
                txt_count.setText(baselist.get(i).get("readCount").toString());
                txt_tag.setText(baselist.get(i).get("studyType").toString());
            } else {
                img_rel.setVisibility(View.VISIBLE);
                txt_rel.setVisibility(View.GONE);
                Uri imgUri = Uri.parse(baselist.get(i).get("img").toString());
                img_icon.setImageURI(imgUri);
                img_name.setText(baselist.get(i).get("title").toString());
                img_content.setText(baselist.get(i).get("summary").toString());
            }
            //记下下标,点击时取出对应的数据
            list_itemview.setTag(i);
            view.addView(list_itemview);
            list_itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the boxed index i, which is unboxed here to pick the tapped
                    // map from the captured group.
                    int pos = (int) v.getTag();
                    // "id" must be an integer string for parseInt; the same id is also sent as the
                    // articleId extra.
                    int articleId = Integer.parseInt(baselist.get(pos).get("id").toString());
                    int userId = LoginSession.getSession().getUserInfo().getUse_id();
                    String title = baselist.get(pos).get("title").toString();
                    String summary = baselist.get(pos).get("summary").toString();
                    // Example: id 12 and user 5 produce BaseUrl +
                    // "/html/Study/html/StudyDetail.aspx?id=12&userId=5".
                    String url = saveFile.BaseUrl + "/html/Study/html/StudyDetail.aspx?id=" + baselist.get(pos).get("id") + "&userId=" + LoginSession.getSession().getUserInfo().getUse_id();
                    Intent detail = new Intent(context, DataDetail.class);
                    detail.putExtra("url", url);
                    detail.putExtra("articleId", articleId);
                    detail.putExtra("title", title);
                    detail.putExtra("summary", summary);
                    detail.putExtra("userId", userId);
                    context.startActivity(detail);
                }
            });
        }

    }
}
