/*
 * Shows posts as rows of the fragment_my_energy_item layout, filling avatar, nickname, location,
 * date, content and a line of liking users. onBindViewHolder passes the like list to
 * setTextMultiClick. That method joins the nicknames with commas and passes the result to
 * addClickPart, which returns a span string that begins with a position icon, turns each name into
 * a blue clickable span showing a toast with that name, and ends with a count phrase. The context
 * given at construction is used for the grid layout manager, the image span, the toast and the
 * color lookup.
 */
package com.weldavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavik.bean.EnergyTieInfo;
import com.lanvanor.energyring.util.UrlParse;
import com.weldavik.util.MyParse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;

import java.util.List;

public class EnergyTieAdapter extends RecyclerView.Adapter<EnergyTieAdapter.ViewHolder> {

    /**
     * Backing posts; its size is the item count, so it must not be null.
     */
    private List<EnergyTieInfo.DataBean> mDataBeen;
    private Context mContext;
    private static final String TAG = "EnergyTieAdapter";


    public EnergyTieAdapter(Context context, List<EnergyTieInfo.DataBean> dataBeen) {
        this.mContext = context;
        this.mDataBeen = dataBeen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_my_energy_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: ");
        // Declared final so it can be read from inner classes.
        final EnergyTieInfo.DataBean bean = mDataBeen.get(position);
        if(!TextUtils.isEmpty(bean.getPhotoUrl())){
            holder.headImg.setImageURI(Uri.parse(bean.getPhotoUrl()));
        } else {
            holder.headImg.setImageURI((Uri) null);
        }
        holder.nameText.setText(bean.getNickName());

        // An empty location clears the text, so a recycled row does not keep the earlier location.
        if(!TextUtils.isEmpty(bean.getLocation())){
            holder.positionText.setText(bean.getLocation());
        } else {
            holder.positionText.setText("");
        }
        holder.dateText.setText(MyParse.parseDate(bean.getCreateTime()));
        holder.contentText.setText(UrlParse.parseFromURL(bean.getArtContent()));
        // A new three-column vertical GridLayoutManager replaces any earlier one on every bind of
        // this row.
        holder.imageRecycle.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));

        // Each bind rebuilds the like line from scratch, replacing the text and spans left from an
        // earlier bind.
        setTextMultiClick(holder.zanText, bean.getLikeUserList());
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: "+mDataBeen.size());
        return mDataBeen.size();
    }

    private void setTextMultiClick(TextView textView, List<EnergyTieInfo.DataBean.LikeUserListBean> likeUserListBeen) {
        // A null or empty like list clears the view and returns, so a recycled zanText does not
        // keep its old text and spans.
        if(likeUserListBeen == null || likeUserListBeen.size() == 0){
            textView.setText("");
            return;
        }
        // Every nickname is given a trailing comma, and the substring below cuts at the last
        // comma. For example, Ann and Bo become "Ann,Bo,", the last comma is at index 6, and
        // substring(0, 6) gives "Ann,Bo".
        StringBuilder stringBuilder = new StringBuilder();
        for(EnergyTieInfo.DataBean.LikeUserListBean likeUser : likeUserListBeen){
            String nickName = likeUser.getNickName();
            stringBuilder.append(nickName+",");
        }
        // A nickname that contains a comma is split into two names by addClickPart, which changes
        // both the spans and the count.
        String users = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
        textView.setText(addClickPart(users));
        // A transparent highlight keeps a tapped name from showing the default press background.
        textView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableStringBuilder addClickPart(String users) {
        // The ImageSpan is drawn over the "1" at index 0. The space after it separates the icon
        // from the names, so the first name starts at offset 2.
        ImageSpan imgSpan = new ImageSpan(mContext, R.drawable.position);
        SpannableString spanStr = new SpannableString("1 ");
        spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);

        ssb.append(users);

        // 这里可以将字符串按照一定的规则分割,得到一个分割后的字符串数组
        String[] users_array = users.split(",");

        if (users_array.length > 0) {
            // Starts at 2, the length of the icon prefix, since users was appended right after it.
            int nameStart = spanStr.length();
            for (int i = 0; i < users_array.length; i++) {
                final String user_name = users_array[i];
                // The offset is the running position after the names and commas before it.
                // For example, in "Ann,Bo"
                // the name Bo starts at 4 + 2 = 6 and ends at 8 in "1 Ann,Bo".
                int start = nameStart;
                // Adding 1 steps past the comma that follows each name, so the spans line up with
                // the text appended above.
                nameStart = start + user_name.length() + 1;
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Toast.makeText(mContext, user_name, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // 去掉下换线
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }
                }, start, start + user_name.length(), 0);
            }
        }
        // The count is the number of comma-separated pieces. For "Ann,Bo" it is 2, and the line
        // ends as "1 Ann,Bo等2人觉得很赞".
        int num = users_array.length;
        return ssb.append("等" + num + "人觉得很赞");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImg;
        TextView nameText;
        ImageView downImg;
        ImageView positionImg;
        TextView positionText;
        TextView dateText;
        TextView contentText;
        TextView allText;
        RecyclerView imageRecycle;
        TextView zanText;
        TextView commentText;

        /**
         * Finds the row's views by id once per inflated row, for reuse across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            headImg = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            downImg = (ImageView) itemView.findViewById(R.id.down_img);
            positionImg = (ImageView) itemView.findViewById(R.id.position_img);
            positionText = (TextView) itemView.findViewById(R.id.position_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            allText = (TextView) itemView.findViewById(R.id.all_text);
            imageRecycle = (RecyclerView) itemView.findViewById(R.id.image_recycle);
            zanText = (TextView) itemView.findViewById(R.id.zan_text);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
        }
    }
}
