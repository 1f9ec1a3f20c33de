/*
 * Shows a chat conversation in a ListView and picks one of two row layouts per message, depending
 * on whether the logged-in user sent it. getItemViewType compares the message's sender with the
 * session user's id. getView inflates the matching layout and caches its avatar and text views in
 * a ViewHolder. It then sets the decoded message text and loads the avatar image.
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
import com.lanvanor.energyring.entities.MyMessageChatListBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.UrlParse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalCenterMyChatListAdapter extends BaseAdapter {

    private Context mContent;
    private List<MyMessageChatListBaseEntity.MyMessageChatEntity> dataList;

    public PersonalCenterMyChatListAdapter(Context mContent,
                                           List<MyMessageChatListBaseEntity.MyMessageChatEntity> list) {
        super();
        this.mContent = mContent;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MyMessageChatListBaseEntity.MyMessageChatEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {

        // Two view types give ListView separate recycle pools. Any convertView passed to getView
        // was therefore inflated from the layout that position needs, so the holder is never
        // reused across layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 covers messages whose sender differs from the session user and uses the from
        // layout in getView. Type 1 covers the user's own messages and uses the to layout.
        return dataList.get(position).getMessagePeople() != LoginSession.getSession().getUserInfo().getUse_id() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout_type = getItemViewType(position) == 0 ? R.layout.listview_item_from_personal_center_my_chat : R.layout.listview_item_to_personal_center_my_chat;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContent).inflate(layout_type, parent, false);
            holder = new ViewHolder();
            holder.img = (CircleImageView) convertView.findViewById(R.id.listview_item_personal_center_my_chat_img);
            holder.msg = (TextView) convertView.findViewById(R.id.listview_item_personal_center_my_chat_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** 解析发送到消息中的URL并还原至可读状态 */
        holder.msg.setText(UrlParse.parseFromURL(dataList.get(position).getMessageContent()));
        // The image at getbImg is loaded asynchronously into the round avatar view using the
        // user-head display options.
        ImageLoader.getInstance().displayImage(dataList.get(position).getbImg(), holder.img, ImageLoaderConfig.userHeadImageLoaderOptions());
        return convertView;
    }

    static class ViewHolder {
        CircleImageView img;
        TextView msg;
    }

}
