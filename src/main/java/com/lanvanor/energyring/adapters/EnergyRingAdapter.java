/*
 * Binds a list of article entities to ListView rows, reusing one inflated layout per row through a
 * ViewHolder kept in the view's tag. Callers fill the list with addAll or empty it with clear, and
 * each of these triggers a redraw. getView then copies one entity's text, counts, avatar, up to
 * three pictures and optional video block into the row, and wires its buttons. Clicks on like,
 * dislike, comment, avatar and delete are passed to the two listener interfaces along with the
 * row's entity, and a click does nothing while its listener is unset. The type given at
 * construction only decides whether the delete button is shown.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EnergyRingAdapter extends BaseAdapter {

    /**
     * Backing list, created empty and owned by the adapter. getData hands out this same list, so a
     * caller who edits it directly must trigger notifyDataSetChanged before the rows change.
     */
    private List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> data = new ArrayList<>();
    private Context mContext;
    private OnArticleCheckBoxClickListener onArticleCheckBoxClickListener;
    private OnArticleDeleteClickListener onArticleDeleteClickListener;
    /**
     * Display mode fixed at construction. The value 5 makes the delete button visible on every
     * row, and any other value hides it.
     */
    private int type;


    public EnergyRingAdapter(Context context, int type){
        this.mContext = context;
        this.type = type;
    }

    public void setOnArticleCheckBoxClickListener(OnArticleCheckBoxClickListener onArticleCheckBoxClickListener) {
        this.onArticleCheckBoxClickListener = onArticleCheckBoxClickListener;
    }

    public void setOnArticleDeleteClickListener(OnArticleDeleteClickListener onArticleDeleteClickListener) {
        this.onArticleDeleteClickListener = onArticleDeleteClickListener;
    }

    /**
     * Appends after the existing items instead of replacing them, so paged loading can call it
     * repeatedly. Call clear first to reload from scratch. A null argument throws from
     * ArrayList.addAll.
     */
    public void addAll(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> newData){
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. Recycled rows keep the visibility, images and text of whatever item they
     * showed last, so every view in the holder is set again on each call, including the hidden or
     * cleared cases.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only when the list has no row to recycle. Otherwise the
        // holder stored in the tag supplies the same child views without another lookup.
        if (null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_energy_ring_image, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.energy_ring_item_user_title);
            holder.title2 = (TextView) convertView.findViewById(R.id.energy_ring_item_video_title);
            holder.nickName = (TextView) convertView.findViewById(R.id.energy_ring_item_user_name);
            holder.userHead = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_head);
            holder.publishTime = (TextView) convertView.findViewById(R.id.energy_ring_item_user_time);
            holder.content = (TextView) convertView.findViewById(R.id.energy_ring_item_content);
            holder.image1 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_3);
            holder.zan = (TextView) convertView.findViewById(R.id.energy_ring_item_user_zan);
            holder.cai = (TextView) convertView.findViewById(R.id.energy_ring_item_user_cai);
            holder.comment = (CheckBox) convertView.findViewById(R.id.energy_ring_item_user_comment);
            holder.verify = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_verify);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.energy_ring_item_user_image_layout);
            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.energy_ring_item_video_layout);
            holder.videoFirstImage = (ImageView) convertView.findViewById(R.id.energy_ring_item_video_image);
            holder.videoContent = (TextView) convertView.findViewById(R.id.energy_ring_item_video_content);
            holder.videoUrl = (TextView) convertView.findViewById(R.id.energy_ring_item_video_url);
            holder.isTop = (TextView) convertView.findViewById(R.id.energy_ring_item_is_top);
            holder.delete = (TextView) convertView.findViewById(R.id.energy_ring_item_user_delete);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners created below capture this binding's entity. When
        // the row is recycled, new listeners replace them and point at the new entity.
        final EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity current = getItem(position);
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHeadDetail = new Intent(mContext, UserInfoActivity.class);
                intentHeadDetail.putExtra("checkUserId", current.getUserId());
                intentHeadDetail.putExtra("username", current.getNickName());
                intentHeadDetail.putExtra("photourl",  current.getPhotoUrl());
                mContext.startActivity(intentHeadDetail);
            }
        });

        holder.title.setText(current.getArtTitle());
        holder.title2.setText(current.getVideoTitle());
        holder.nickName.setText(current.getNickName());
        // The pinned label appears only for entities whose isTop is true. GONE also removes its
        // space from the layout.
        holder.isTop.setVisibility(current.isTop()?View.VISIBLE:View.GONE);

        // Avatar and video cover load asynchronously through Universal Image Loader with the app's
        // own option sets. Rebinding a recycled ImageView starts a new load for the new URL.
        ImageLoader.getInstance().displayImage(current.getPhotoUrl(), holder.userHead, ImageLoaderConfig.userHeadImageLoaderOptions());
        ImageLoader.getInstance().displayImage(current.getVideoFirstImg(), holder.videoFirstImage, ImageLoaderConfig.videoPlayImageLoaderOptions());

        holder.publishTime.setText(current.getCreateTime());
        String utf8Title = UrlParse.parseFromURL(current.getArtTitle());
        // Title and content both pass through UrlParse.parseFromURL. The content then has each
        // literal "<br/>" turned into a newline, so for example "a<br/>b" displays on two lines.
        String utf8Content = UrlParse.parseFromURL(current.getArtContent()).replace("<br/>","\n");
        holder.title.setText(utf8Title);
        holder.content.setText(utf8Content);
        holder.delete.setVisibility(type ==5 ? View.VISIBLE:View.GONE);
        // Maps the entity's order number to a medal. 3 uses medal_state_3, 2 uses medal_state_2,
        // and 1 uses medal_state_4. Any other value clears the drawable, so a recycled row cannot
        // keep the previous item's medal.
        switch (current.getOldOrderNumber()){
            case 3:
                holder.verify.setImageResource(R.drawable.personal_center_medal_state_3);
            break;
            case 2:
                holder.verify.setImageResource(R.drawable.personal_center_medal_state_2);
            break;
            case 1:
                holder.verify.setImageResource(R.drawable.personal_center_medal_state_4);
            break;
            default:
                holder.verify.setImageDrawable(null);
            break;
        }
        // Visibility is read back from the drawable just chosen, so only the three mapped order
        // numbers show the medal view.
        holder.verify.setVisibility(holder.verify.getDrawable() == null ? View.GONE : View.VISIBLE);


        // The picture block is hidden when the list is empty or its first URL is empty. For
        // example, [""] hides it even though the list has one entry.
        if (current.getArtPic().isEmpty() || TextUtils.isEmpty(current.getArtPic().get(0))){
            holder.imageLayout.setVisibility(View.GONE);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
        }

        // This check runs after the picture branch and alone sets the video block's final
        // visibility. An item with both pictures and a video URL therefore shows both blocks.
        if (TextUtils.isEmpty(current.getVideoUrl())){
            holder.videoLayout.setVisibility(View.GONE);
        }else {
            holder.videoLayout.setVisibility(View.VISIBLE);
        }

        holder.videoContent.setText(current.getVideoTitle());
        holder.videoUrl.setText(current.getVideoUrl());

        // All three slots start INVISIBLE, not GONE, so empty slots keep their width and the
        // visible pictures stay in fixed positions.
        List<String> images = current.getArtPic();
        holder.image3.setVisibility(View.INVISIBLE);
        holder.image2.setVisibility(View.INVISIBLE);
        holder.image1.setVisibility(View.INVISIBLE);
        // More than three pictures shows only the first three. With five URLs, indices 0, 1 and 2
        // load, and 3 and 4 are never displayed.
        if (images.size() > 3) {
            ImageLoader.getInstance().displayImage(current.getArtPic().get(2), holder.image3, ImageLoaderUtil.initImageLoaderOptions());
            holder.image3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(current.getArtPic().get(1), holder.image2, ImageLoaderUtil.initImageLoaderOptions());
            holder.image2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(current.getArtPic().get(0), holder.image1, ImageLoaderUtil.initImageLoaderOptions());
            holder.image1.setVisibility(View.VISIBLE);
        }else {
            switch (images.size()){
                case 0:
                    holder.image3.setVisibility(View.INVISIBLE);
                    holder.image2.setVisibility(View.INVISIBLE);
                    holder.image1.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage(current.getArtPic().get(0), holder.image1, ImageLoaderUtil.initImageLoaderOptions());
                    holder.image1.setVisibility(View.VISIBLE);
                    break;
                // Case 3 has no break and falls into case 2. Three pictures load index 2, then 1
                // and 0. Two pictures skip image3, which stays INVISIBLE from the reset above.
                case 3:
                    ImageLoader.getInstance().displayImage(current.getArtPic().get(2), holder.image3, ImageLoaderUtil.initImageLoaderOptions());
                    holder.image3.setVisibility(View.VISIBLE);
                case 2:
                    ImageLoader.getInstance().displayImage(current.getArtPic().get(1), holder.image2, ImageLoaderUtil.initImageLoaderOptions());
                    holder.image2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(current.getArtPic().get(0), holder.image1, ImageLoaderUtil.initImageLoaderOptions());
                    holder.image1.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Concatenating with an empty string turns the numeric counts into text. A like count of
        // 12 displays as "12".
        holder.zan.setText(""+current.getLikeNum());
        holder.cai.setText(""+current.getNoLikeNum());
        holder.comment.setText(""+current.getCommentNum());
        // The selected state drives the highlighted look of the like and dislike buttons, based on
        // this user's vote stored in the entity.
        holder.zan.setSelected(current.isZan());
        holder.cai.setSelected(current.isCai());
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null) {
                    // Always passes true as checked, whatever isZan currently holds. Deciding
                    // whether the click adds or removes the vote is left to the listener.
                    onArticleCheckBoxClickListener.onZanCheckBoxCheckedChange(current, true);
                }
            }
        });
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null) {
                    onArticleCheckBoxClickListener.onCaiCheckBoxCheckedChange(current, true);
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null) {
                    onArticleCheckBoxClickListener.onCommentClick(current);
                }
            }
        });
        // The avatar listener is set here for every bind, handing the entity to onHeadItemClick
        // when a listener is present.
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleCheckBoxClickListener != null) {
                    onArticleCheckBoxClickListener.onHeadItemClick(current);
                }
            }
        });

        // The delete listener is attached even when the button is GONE. It can only fire on rows
        // built with type 5.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleDeleteClickListener != null){
                    onArticleDeleteClickListener.onDeleteClick(current);
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the live backing list, not a copy, so callers can look up the entity behind a
     * position or edit items in place.
     */
    public List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> getData() {
        return data;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class ViewHolder{
        TextView title;
        TextView title2;
        TextView nickName;
        ImageView userHead;
        TextView publishTime;
        TextView content;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView zan;
        TextView cai;
        CheckBox comment;
        ImageView verify;
        LinearLayout imageLayout;
        LinearLayout videoLayout;
        ImageView videoFirstImage;
        TextView videoContent;
        TextView videoUrl;
        TextView isTop;
        TextView delete;
    }

    /**
     * Receives the row's entity for like, dislike, comment and avatar taps. The checked argument
     * of the first two is always true as passed by getView.
     */
    public interface OnArticleCheckBoxClickListener{
        void onZanCheckBoxCheckedChange(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity entity, boolean checked);
        void onCaiCheckBoxCheckedChange(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity entity, boolean checked);
        void onCommentClick(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity entity);
        void onHeadItemClick(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity entity);
    }

    /**
     * Separate listener so only screens that show the delete button need to handle deletion.
     */
    public interface OnArticleDeleteClickListener{
        void onDeleteClick(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity entity);
    }

}
