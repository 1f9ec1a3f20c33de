/*
 * Shows a list of invite tools, each row with an icon, a name and a short intro. The list passed
 * to the constructor is held by reference, not copied, so the caller owns it and its changes
 * appear after notifyDataSetChanged. Icons come from drawable resource ids carried by each entry,
 * not from URLs.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.InviteFirendChatListEntity;

import java.util.List;

public class InviteFriendChatAdapter extends BaseAdapter {

    private Context mContext;
    private List<InviteFirendChatListEntity.InviteFirendChatEntity> dataList;

    public InviteFriendChatAdapter(Context context,List<InviteFirendChatListEntity.InviteFirendChatEntity> dataList) {
        this.mContext = context;
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public InviteFirendChatListEntity.InviteFirendChatEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views and lives in the row's tag, so a reused row skips the lookups.
     */
    static class ViewHolder {
        ImageView toolsImg;
        TextView toolsName;
        TextView toolsIntro;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_invite_firend_chat_tools, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.toolsImg = (ImageView)convertView.findViewById(R.id.list_item_activity_invite_firend_chat_tools_img);
            viewHolder.toolsName = (TextView)convertView.findViewById(R.id.list_item_activity_invite_firend_chat_tools_name);
            viewHolder.toolsIntro = (TextView)convertView.findViewById(R.id.list_item_activity_invite_firend_chat_tools_intro);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // getImgid must return a valid drawable resource id; an unknown id makes getDrawable throw
        // Resources.NotFoundException.
        viewHolder.toolsImg.setImageDrawable(mContext.getResources().getDrawable(dataList.get(position).getImgid()));
        viewHolder.toolsName.setText(dataList.get(position).getName());
        viewHolder.toolsIntro.setText(dataList.get(position).getIntro());
        return convertView;
    }
}
