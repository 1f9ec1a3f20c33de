/*
 * Binds post entries to rows showing author, time, URL-decoded title and content, a post-type tag,
 * total and daily ticket counts, a comment count, up to three images and an optional video block.
 * Data enters through setNewSource, which copies into the adapter's own list, and getData hands
 * out that same list. Taps go three ways: the comment count calls OnCommentClickListener with the
 * position, and the delete label calls OnDeleteClickListener with the entry itself. The head image
 * starts UserInfoActivity directly with the author's id, photo URL and nickname as extras. The
 * delete label shows only when the adapter was built with type 8.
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
import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.entities.PkAdvanceBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PkAdvanceListAdapter extends BaseAdapter {
    /**
     * Fixed at construction; getView compares it with 8 to decide whether the delete label is
     * shown.
     */
    private int pkAdvanceType;
    private OnCommentClickListener onCommentClickListener;
    private Context                                 context;
    /**
     * Adapter-owned list, never reassigned. getData returns it directly, so changes made through
     * that reference affect what getCount and getItem report.
     */
    private List<PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity> data;
    private OnDeleteClickListener onDeleteClickListener;

    public PkAdvanceListAdapter(Context context, int pkAdvanceType) {
        this.context = context;
        this.data = new ArrayList<>();
        this.pkAdvanceType = pkAdvanceType;
    }

    /**
     * Copies the given entries into the adapter's list, replacing earlier ones, then redraws. The
     * argument must not be null, as addAll throws on null.
     */
    public void setNewSource(List<PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public List<PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when the data is refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Rows are inflated only when no recycled view is passed in; child views are looked up
        // once and kept in the ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_my_forward_stage_pk_gym, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.energy_ring_item_user_name);
            viewHolder.userHead = (CircleImageView) convertView.findViewById(R.id.energy_ring_item_user_head);
            viewHolder.time = (TextView) convertView.findViewById(R.id.energy_ring_item_user_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.energy_ring_item_user_title);
            viewHolder.tag = (TextView) convertView.findViewById(R.id.list_view_item_pk_advance_tag);
            viewHolder.content = (TextView) convertView.findViewById(R.id.energy_ring_item_content);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_2);
            viewHolder.image3 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_3);
            viewHolder.totalTicket = (CheckBox) convertView.findViewById(R.id.tv_zongpiao_num);
            viewHolder.todayTicket = (CheckBox) convertView.findViewById(R.id.tv_today_add_num);
            viewHolder.commentText = (CheckBox) convertView.findViewById(R.id.tv_pinglun_num);
            viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.energy_ring_item_user_image_layout);
            viewHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.energy_ring_item_video_layout);
            viewHolder.videoFirstImage = (ImageView) convertView.findViewById(R.id.energy_ring_item_video_image);
            viewHolder.videoContent = (TextView) convertView.findViewById(R.id.energy_ring_item_video_content);
            viewHolder.videoUrl = (TextView) convertView.findViewById(R.id.energy_ring_item_video_url);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity current = getItem(position);
        viewHolder.nickName.setText(current.getNickName());
        ImageLoader.getInstance().displayImage(current.getPhotoUrl(), viewHolder.userHead, ImageLoaderConfig.userHeadImageLoaderOptions());
        viewHolder.time.setText(current.getCreateTime());
        // Both start empty so that, if decoding throws, the row shows a blank title and content
        // rather than the text of a recycled row.
        String utf8Title = "";
        String utf8Content = "";
        try {
            utf8Title = URLDecoder.decode(current.getTitle(), "UTF-8");
            // The content is decoded as form-encoded UTF-8, then each literal "<br>" becomes a
            // line break; for example "a%20b<br>c" becomes "a b", newline, "c". Since the title is
            // decoded first, an exception there leaves the content empty as well.
            utf8Content = URLDecoder.decode(current.getContent(), "UTF-8").replace("<br>", "\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        viewHolder.title.setText(utf8Title);

        viewHolder.content.setText(utf8Content);
        viewHolder.tag.setText(current.getPostType());
        viewHolder.totalTicket.setText(current.getHits() + "");
        viewHolder.todayTicket.setText(current.getDaysHits() + "");
        // Ticket counts sit on disabled CheckBoxes, so they display numbers without being toggled
        // by taps.
        viewHolder.totalTicket.setEnabled(false);
        viewHolder.todayTicket.setEnabled(false);
        //评论数量
        viewHolder.commentText.setText(current.getCommNum() + "");
        // Listeners are rebound on every call because rows are recycled, and each closure captures
        // this row's position or entry. The listener fields are read at click time, so a listener
        // set after binding still works.
        viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(position);
                }
            }
        });
        // Only adapters built with type 8 show the delete label. For any other type it is GONE and
        // takes no space.
        viewHolder.delete.setVisibility(pkAdvanceType == 8 ? View.VISIBLE : View.GONE);//删除
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    // Passes the entry object itself, not its position.
                    onDeleteClickListener.onDeleteClick(current);
                }
            }
        });

        // Tapping the head image opens UserInfoActivity from the adapter's context. The author's
        // id, photo URL and nickname go under the keys "checkUserId", "photourl" and "username".
        viewHolder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("checkUserId", current.getUserId());
                intent.putExtra("photourl", current.getPhotoUrl());
                intent.putExtra("username", current.getNickName());
                context.startActivity(intent);
            }
        });
        //隐藏视频
        if (!current.getPostPic().isEmpty() && !TextUtils.isEmpty(current.getPostPic().get(0))) {
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            viewHolder.videoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.imageLayout.setVisibility(View.GONE);
        }
        // A video counts as present only when its URL is non-empty and not the literal text
        // "(null)".
        if (!TextUtils.isEmpty(current.getVideoUrl()) && !"(null)".equals(current.getVideoUrl())) {
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoLayout.setVisibility(View.GONE);
        }
        // Video title, URL and first image are bound on every call, whether or not the video
        // layout is visible.
        viewHolder.videoContent.setText(current.getVideoTitle());
        viewHolder.videoUrl.setText(current.getVideoUrl());
        ImageLoader.getInstance().displayImage(current.getVideoFirstImg(), viewHolder.videoFirstImage, ImageLoaderConfig.videoPlayImageLoaderOptions());
        List<String> images = current.getPostPic();
        // All three slots are reset to INVISIBLE first, so a recycled row that showed three
        // pictures does not keep them when the new entry has fewer. INVISIBLE, unlike GONE, keeps
        // each slot's space.
        viewHolder.image3.setVisibility(View.INVISIBLE);
        viewHolder.image2.setVisibility(View.INVISIBLE);
        viewHolder.image1.setVisibility(View.INVISIBLE);
        // More than three pictures still fill only three slots, using the first three URLs: five
        // pictures show indices 0, 1 and 2, and the rest are not displayed.
        if (images.size() > 3) {
            ImageLoader.getInstance().displayImage(current.getPostPic().get(2), viewHolder.image3, ImageLoaderUtil.initImageLoaderOptions());
            viewHolder.image3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(current.getPostPic().get(1), viewHolder.image2, ImageLoaderUtil.initImageLoaderOptions());
            viewHolder.image2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(current.getPostPic().get(0), viewHolder.image1, ImageLoaderUtil.initImageLoaderOptions());
            viewHolder.image1.setVisibility(View.VISIBLE);
        } else {
            // With three or fewer pictures, slot n shows picture n-1 and the remaining slots stay
            // invisible from the reset. For example, two pictures fill image1 and image2 and leave
            // image3 empty; case 0 repeats the reset.
            switch (images.size()) {
                case 0:
                    viewHolder.image3.setVisibility(View.INVISIBLE);
                    viewHolder.image2.setVisibility(View.INVISIBLE);
                    viewHolder.image1.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage(current.getPostPic().get(0), viewHolder.image1, ImageLoaderUtil.initImageLoaderOptions());
                    viewHolder.image1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(current.getPostPic().get(1), viewHolder.image2, ImageLoaderUtil.initImageLoaderOptions());
                    viewHolder.image2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(current.getPostPic().get(0), viewHolder.image1, ImageLoaderUtil.initImageLoaderOptions());
                    viewHolder.image1.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(current.getPostPic().get(2), viewHolder.image3, ImageLoaderUtil.initImageLoaderOptions());
                    viewHolder.image3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(current.getPostPic().get(1), viewHolder.image2, ImageLoaderUtil.initImageLoaderOptions());
                    viewHolder.image2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(current.getPostPic().get(0), viewHolder.image1, ImageLoaderUtil.initImageLoaderOptions());
                    viewHolder.image1.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return convertView;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Receives the entry whose delete label was tapped.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity pkAdvance);
    }

    /**
     * Receives the position of the row whose comment count was tapped.
     */
    public interface OnCommentClickListener {
        public void onCommentClick(int positon);
    }

    /**
     * Holds a row's looked-up views, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView  nickName;
        CircleImageView    userHead;
        TextView  time;
        TextView  title;
        TextView  title2;
        TextView  tag;
        TextView  content;
        ImageView image1, image2, image3;
        CheckBox  totalTicket;
        CheckBox  todayTicket;
        CheckBox commentText;
        LinearLayout imageLayout;//图片布局，用于图片隐藏
        LinearLayout videoLayout;
        ImageView    videoFirstImage;
        TextView     videoContent;
        TextView     videoUrl;
        TextView delete;//删除
    }
}
