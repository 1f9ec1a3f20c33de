/*
 * Fills a ListView with message-center notices, one row per entry of the list given to the
 * constructor. getView inflates the row once per recycled view and caches its children in a
 * ViewHolder kept as the view's tag. It then writes the entry's date, title and HTML body, and
 * hides the new-message icon on every bind.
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
import com.lanvanor.energyring.entities.MessageCenterListEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PersonalCenterMessageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference. getCount, getItem and getView all index straight into the caller's list.
     */
    private List<MessageCenterListEntity.MessageCenterEntity> messageList;

    /**
     * 消息中心Adapter
     *
     * @param context
     */
    public PersonalCenterMessageListAdapter(Context context, List<MessageCenterListEntity.MessageCenterEntity> messagList) {
        this.context = context;
        this.messageList = messagList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public MessageCenterListEntity.MessageCenterEntity getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is nothing to recycle, so the layout is inflated and its
        // views are looked up once. Otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_personal_center_my_message, parent, false);
            holder = new ViewHolder();
            holder.messageDate = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_date);
            holder.messageContent = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_content);
            holder.messageDetail = (TextView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_detail);
            holder.notifyIcon = (ImageView) convertView.findViewById(R.id.list_view_item_personal_center_my_message_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.notifyIcon.setVisibility(View.INVISIBLE);
        try {
            // T is swapped for a space and the date-only pattern reads just the leading
            // yyyy-MM-dd. Formatting that date again drops any time part and a space is prefixed.
            // On a ParseException the trace is printed and the date text is not updated.
            holder.messageDate.setText(" " + sdf.format(sdf.parse(messageList.get(position).getNotifyTime().replace("T", " "))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.messageContent.setText(messageList.get(position).getNotifyTitle());
        // The body is parsed as HTML, so its markup shows as styled text rather than as raw tags.
        holder.messageDetail.setText(Html.fromHtml(messageList.get(position).getNotifyContent()));

        return convertView;
    }

    static class ViewHolder {
        public TextView messageDate, messageName, messageContent;
        public ImageView notifyIcon;
        TextView messageDetail;
    }

}
