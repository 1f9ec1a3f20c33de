/*
 * Lists recommended users, each with an avatar, a nickname and a follow button whose label shows
 * whether they are already followed. The adapter only binds rows. Taps on the avatar or the follow
 * button go to a listener the host registers, passing the row position; that listener must do any
 * follow change and refresh. The list comes from the constructor and is held by reference.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.InviteFriendRecommendListEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InviteFriendRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<InviteFriendRecommendListEntity.InviteFriendRecommendEntity> dataList;
    public InviteFriendRecommendAdapter(Context mContext,List<InviteFriendRecommendListEntity.InviteFriendRecommendEntity> dataList) {
        this.mContext = mContext;
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public InviteFriendRecommendListEntity.InviteFriendRecommendEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        CircleImageView img;
        TextView name;
        TextView with;
    }

    /**
     * This listener is optional; while it is null, taps on the avatar and button do nothing.
     */
    public OnFocusFirendItemListener onFocusFirendItemListener;

    public void setOnFocusFirendItemListener(OnFocusFirendItemListener onFocusFirendItemListener) {
        this.onFocusFirendItemListener = onFocusFirendItemListener;
    }

    /**
     * Both callbacks receive the adapter position, which the host maps back to its own list entry.
     */
    public interface OnFocusFirendItemListener {
        void onHeadItemClick(int position);
        void onFocusFirend(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_invite_firend_recommend, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.img = (CircleImageView)convertView.findViewById(R.id.list_item_activity_invite_firend_recommend_img);
            viewHolder.name = (TextView)convertView.findViewById(R.id.list_item_activity_invite_firend_recommend_name);
            viewHolder.with = (TextView)convertView.findViewById(R.id.list_item_activity_invite_firend_recommend_with);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The default head is set first, so a recycled row does not show the previous user's photo
        // while the new one loads.
        viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_default_head));
        ImageLoader.getInstance().displayImage(dataList.get(position).getPhotoUrl(), viewHolder.img, ImageLoaderConfig.userHeadImageLoaderOptions());

        viewHolder.name.setText(dataList.get(position).getNickName());

        // An isHeart value of 0 shows the follow label; any other value shows the already-followed
        // label.
        if (dataList.get(position).getIsHeart()==0){
            viewHolder.with.setText("+ 关注");
        }else {
            viewHolder.with.setText("√ 已关注");
        }

        // Listeners are replaced on every bind, so each captures the final position of the row it
        // now shows.
        viewHolder.with.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFocusFirendItemListener!=null){
                    onFocusFirendItemListener.onFocusFirend(position);
                }
            }
        });

        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFocusFirendItemListener!=null){
                    onFocusFirendItemListener.onHeadItemClick(position);
                }
            }
        });

        return convertView;
    }
}
