/*
 * Feeds a ListView of stage PK posts. Each row shows three labelled counts, a post type, title,
 * author name and avatar, a publish time, text and three picture slots. addNewData appends to the
 * current entries and clear empties them, and each tells the list to rebind. getView reuses the
 * ViewHolder stored in a recycled row's tag, then binds every field from the entity at that
 * position. The avatar uses ImageLoaderConfig's user-head options and the three pictures use
 * ImageLoaderUtil's shared options.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.PersoonalMystagePKBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyStagePKAdapter extends BaseAdapter {
    public MyStagePKAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addNewData(List<PersoonalMystagePKBaseEntity.PerSonnalMystagepkEnity.StagePkEnity> data) {
        // New entries go after the existing ones, so reloading from scratch needs clear first. A
        // null list makes addAll throw NullPointerException.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PersoonalMystagePKBaseEntity.PerSonnalMystagepkEnity.StagePkEnity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a post when the list is cleared and
        // reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.list_view_item_my_forward_stage_pk_gym, parent, false);
            holder = new ViewHolder();
            // These three views are CheckBoxes, but this adapter only sets their text and never
            // reads or changes their checked state.
            holder.totalticket = (CheckBox) convertView.findViewById(R.id.tv_zongpiao_num);
            holder.todaynewadd = (CheckBox) convertView.findViewById(R.id.tv_today_add_num);
            holder.coment = (CheckBox) convertView.findViewById(R.id.tv_pinglun_num);
            holder.title = (TextView) convertView.findViewById(R.id.energy_ring_item_user_title);
            holder.type = (TextView) convertView.findViewById(R.id.list_view_item_pk_advance_tag);
            holder.nickName = (TextView) convertView.findViewById(R.id.energy_ring_item_user_name);

            holder.userHead = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_head);
            holder.publishTime = (TextView) convertView.findViewById(R.id.energy_ring_item_user_time);
            holder.content = (TextView) convertView.findViewById(R.id.energy_ring_item_content);
            holder.image1 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.energy_ring_item_user_image_3);
            holder.contentImages = new ArrayList<>();
            holder.contentImages.add(holder.image1);
            holder.contentImages.add(holder.image2);
            holder.contentImages.add(holder.image3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersoonalMystagePKBaseEntity.PerSonnalMystagepkEnity.StagePkEnity current = data.get(position);
        // A null entry skips all binding. The row then keeps what it last showed, or the layout
        // defaults if it was just inflated.
        if (current != null) {
            // Each count becomes text by concatenation with a fixed label and two spaces; for
            // example, hits of 12 gives "12", two spaces, then the total label.
            holder.totalticket.setText(current.getHits() + "  总票");
            // This label puts its two spaces before the number and a single space after it, unlike
            // the other two counts.
            holder.todaynewadd.setText("  " + current.getDaysHits() + " 今日新增");
            holder.coment.setText(current.getCommentNum() + "  评论");
            holder.type.setText(current.getPostType());
            holder.title.setText(current.getTitle());
            holder.nickName.setText(current.getNickName());

            // The avatar alone uses the user-head options; the three post pictures below use the
            // shared options from ImageLoaderUtil.
            ImageLoader.getInstance().displayImage(current.getPhotoUrl(), holder.userHead,
                    ImageLoaderConfig.userHeadImageLoaderOptions());
            holder.publishTime.setText(current.getCreateTime());
            holder.content.setText(current.getContent());
            // pad the picture list so the first three entries always exist
            for (int i = 0; i < 3; i++) {
                // getPostPic must return a non-null, growable list. A null list throws
                // NullPointerException, and a fixed-size list such as one from Arrays.asList
                // throws UnsupportedOperationException on add.
                current.getPostPic().add("");
            }
            // The picture list is padded before this, so indices 0 to 2 exist. For example, ["a"]
            // becomes ["a", "", "", ""]: image1 gets "a", and image2 and image3 get empty URIs.
            ImageLoader.getInstance().displayImage(current.getPostPic().get(0), holder.image1,
                    ImageLoaderUtil.initImageLoaderOptions());
            ImageLoader.getInstance().displayImage(current.getPostPic().get(1), holder.image2,
                    ImageLoaderUtil.initImageLoaderOptions());
            ImageLoader.getInstance().displayImage(current.getPostPic().get(2), holder.image3,
                    ImageLoaderUtil.initImageLoaderOptions());

        }

        return convertView;
    }

    private static class ViewHolder {
        CheckBox totalticket, todaynewadd, coment;
        ImageView userHead, image1, image2, image3;
        List<ImageView> contentImages;
        TextView title, type, nickName, publishTime, content;
    }

    private Context mContext;
    private List<PersoonalMystagePKBaseEntity.PerSonnalMystagepkEnity.StagePkEnity> data = new ArrayList<>();
}
