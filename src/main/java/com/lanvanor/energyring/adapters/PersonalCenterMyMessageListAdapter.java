/*
 * Fills a ListView with the user's private messages, one row per list entry. Each bind shows the
 * sender's nickname and the date part of the message time. It shows a new-message icon for unread
 * entries and the message text, which is decoded by UrlParse.parseFromURL and then rendered as
 * HTML. Row views are inflated once and cached in a ViewHolder kept in the view's tag.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.MyMessageCenterListEntity;
import com.lanvanor.energyring.util.UrlParse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PersonalCenterMyMessageListAdapter extends BaseAdapter {

    private Context context;
    private List<MyMessageCenterListEntity.MyMessageCenterEntity> messageList;

    /**
     * 我的私信消息列表Adapter
     *
     * @param context
     */
    public PersonalCenterMyMessageListAdapter(Context context, List<MyMessageCenterListEntity.MyMessageCenterEntity> messagList) {
        this.context = context;
        this.messageList = messagList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public MyMessageCenterListEntity.MyMessageCenterEntity getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_personal_center_my_message, parent, false);
            holder = new ViewHolder();
            holder.messageName = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_name);
            holder.messageDate = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_date);
            holder.messageContent = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_content);
            holder.notifyIcon = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Locale.CHINA fixes the locale used for both parsing and formatting, instead of depending
        // on the device default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A read flag of 0 means unread and shows the icon. Any other value hides it with
        // INVISIBLE, so the row keeps its space.
        holder.notifyIcon.setVisibility(messageList.get(position).getMessageIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.messageName.setText(messageList.get(position).getNickName());

        try {
            // With T replaced by a space, the date-only pattern reads just the leading yyyy-MM-dd,
            // and formatting drops any time part. If parsing fails, the trace is printed and the
            // date text is left unchanged.
            holder.messageDate.setText(" " + sdf.format(sdf.parse(messageList.get(position).getMessageTime().replace("T", " "))));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String content = messageList.get(position).getMessageContent();
        // Decoding comes before Html.fromHtml, so the HTML renderer sees the restored text rather
        // than its URL-encoded form.
        content = UrlParse.parseFromURL(content);
        holder.messageContent.setText(Html.fromHtml(content));

        return convertView;
    }

    static class ViewHolder {
        public TextView messageName, messageDate, messageContent;
        public ImageView notifyIcon;
    }

}
