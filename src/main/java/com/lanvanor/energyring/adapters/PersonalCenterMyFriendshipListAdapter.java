/*
 * Lists friends or followed users in a ListView and routes taps on each row. The whichCategory
 * given to the constructor decides whether each row shows an attention toggle, which reflects
 * isFriend, or a send-present button. Taps on either are passed with the row position to an
 * OnMyFriendAttentionListener. A tap on the avatar opens UserInfoActivity for that user. Each bind
 * also sets the nickname, a medal chosen from the verify-level text, and the avatar, with a
 * default drawable when there is no photo URL.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.entities.MyFirendListEntity;
import com.lanvanor.energyring.frag.PersonalCenterMyFriendshipCategoryFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalCenterMyFriendshipListAdapter extends BaseAdapter {

    /**
     * Public, and also set through setOnMyFriendAttention. While it is null, the click handlers
     * skip the callback.
     */
    public OnMyFriendAttentionListener onMyFriendAttention;
    private List<MyFirendListEntity.MyFirendEntity> mList;
    private Context context;
    /**
     * Compared in getView against the FRIEND and ATTENTION constants of
     * PersonalCenterMyFriendshipCategoryFragment to choose which button each row shows.
     */
    private int whichCategory;

    /**
     * @param context
     * @param attentionedList 关注列表
     * @param WhichCategory   590 和 871 时显示赠送按钮，其余显示关注按钮
     */
    public PersonalCenterMyFriendshipListAdapter(Context context, List<MyFirendListEntity.MyFirendEntity> attentionedList, int WhichCategory) {
        this.context = context;
        this.whichCategory = WhichCategory;
        this.mList = attentionedList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyFirendListEntity.MyFirendEntity getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated and every child view looked up only for a fresh row. A recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_personal_center_my_friendship, viewGroup, false);
            holder = new ViewHolder();
            holder.attentionLayout = (LinearLayout) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_attention_layout);
            holder.attentionImage = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_attention_image);
            holder.friendshipHead = (CircleImageView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_head);
            holder.friendshipName = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_name);
            holder.attentionText = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_attention_text);
            holder.sendPresentLayout = (LinearLayout) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_send_present_layout);
            holder.sendPresentImage = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_send_present_image);
            holder.sendPresentText = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_send_present_text);
            holder.friendshipMedal = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_my_friendship_medal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Outside the friend and attention categories the attention toggle is shown and
        // send-present is hidden; inside them it is the reverse. Both branches set visibility
        // explicitly because a recycled row may arrive in either state.
        if (whichCategory != PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_FRIEND && whichCategory != PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_ATTENTION) {
            holder.attentionLayout.setVisibility(View.VISIBLE);
            holder.sendPresentLayout.setVisibility(View.GONE);
            // Selected state is set on the layout, icon and text together so their selectors stay
            // in step. The label switches between the selected and normal strings.
            if (mList.get(position).isFriend()) {
                holder.attentionLayout.setSelected(true);
                holder.attentionImage.setSelected(true);
                holder.attentionText.setSelected(true);
                holder.attentionText.setText(R.string.attention_selected);
            } else {
                holder.attentionLayout.setSelected(false);
                holder.attentionImage.setSelected(false);
                holder.attentionText.setSelected(false);
                holder.attentionText.setText(R.string.attention_normal);
            }
        } else {
            holder.attentionLayout.setVisibility(View.GONE);
            holder.sendPresentLayout.setVisibility(View.VISIBLE);
        }

        // A switch on a null String throws NullPointerException, so a null level skips the switch
        // entirely and leaves the old drawable in place. The visibility line below then hides the
        // medal.
        if (mList.get(position).getVerifyCount() != null)
            switch (mList.get(position).getVerifyCount()) {
                // 一阶 maps to medal_state_4, 二阶 to medal_state_2 and 三阶 to medal_state_3. Any other
                // value clears the drawable the view already had.
                case "一阶":
                    holder.friendshipMedal.setImageDrawable(context.getResources().getDrawable(R.drawable.personal_center_medal_state_4));
                    break;
                case "二阶":
                    holder.friendshipMedal.setImageDrawable(context.getResources().getDrawable(R.drawable.personal_center_medal_state_2));
                    break;
                case "三阶":
                    holder.friendshipMedal.setImageDrawable(context.getResources().getDrawable(R.drawable.personal_center_medal_state_3));
                    break;
                default:
                    holder.friendshipMedal.setImageDrawable(null);
                    break;
            }

        // TextUtils.isEmpty treats null and empty alike. The medal is shown for any non-empty
        // level, including one the switch did not recognise, which shows with no drawable.
        holder.friendshipMedal.setVisibility(TextUtils.isEmpty(mList.get(position).getVerifyCount()) ? View.GONE : View.VISIBLE);

        // Listeners are replaced on every bind so that the final position they capture belongs to
        // the row's current item, not to the item it showed before recycling.
        holder.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onMyFriendAttention != null) {
                    onMyFriendAttention.onMyFriendAttentionItem(position);
                }

            }
        });
        // A final copy of the holder lets the anonymous listener reach this row's views.
        final ViewHolder holder1 = holder;
        holder.sendPresentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row is marked selected.
                holder1.sendPresentLayout.setSelected(true);
                holder1.sendPresentImage.setSelected(true);
                holder1.sendPresentText.setSelected(true);

                if (onMyFriendAttention != null) {
                    onMyFriendAttention.onMyFriendSendScore(position);
                }

            }
        });

        holder.friendshipName.setText(mList.get(position).getNickname());

        // Only a null URL gets the default head. Any non-null string, even an empty one, is handed
        // to the image loader.
        if (mList.get(position).getPhotourl() != null) {

            ImageLoader.getInstance().displayImage(mList.get(position).getPhotourl(), holder.friendshipHead, ImageLoaderUtil.initImageLoaderOptions());

        } else {
            holder.friendshipHead.setImageDrawable(context.getResources().getDrawable(R.drawable.user_default_head));
        }

        holder.friendshipHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The user id, nickname and photo URL go to the opened activity as extras under
                // the keys checkUserId, username and photourl.
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("checkUserId", mList.get(position).getUse_id());
                intent.putExtra("username", mList.get(position).getNickname());
                intent.putExtra("photourl", mList.get(position).getPhotourl());
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    public void setOnMyFriendAttention(OnMyFriendAttentionListener onMyFriendAttention) {
        this.onMyFriendAttention = onMyFriendAttention;

    }

    private static class ViewHolder {
        LinearLayout attentionLayout, sendPresentLayout;
        ImageView attentionImage, friendshipMedal, sendPresentImage;
        CircleImageView friendshipHead;
        TextView attentionText, sendPresentText, friendshipName;
    }

    /**
     * Implemented by the host to react to row taps. Both methods receive the adapter position,
     * which getItem turns back into the user entry.
     */
    public interface OnMyFriendAttentionListener {
        public void onMyFriendAttentionItem(int position);

        public void onMyFriendSendScore(int position);
    }

}
