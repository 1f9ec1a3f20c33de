/*
 * Shows a user ranking with a rank badge, avatar, nickname, study value, a progress bar and a like
 * view. setNewSource copies the list and records the first entry's study value in maxStudyValue.
 * getView uses that value as the progress maximum for every row, and re-reads it whenever row 0 is
 * bound. A click on the like view is passed to the OnZanCheckListener, if one has been set,
 * together with that row's entry.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页学霸排行适配器
 */
public class XueBaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Filled only through setNewSource. Entry 0 counts as the top rank and sets the progress
     * scale.
     */
    private List<UserInfoBaseEntity.UserInfo> userInfoList;
    /**
     * Study value of the first-ranked user and the progress maximum for every row; set when new
     * data arrives and while row 0 is bound, zero at start or for an empty list.
     */
    private int maxStudyValue;

    public XueBaAdapter(Context context) {
        this.context = context;
        userInfoList = new ArrayList<>();
    }

    /**
     * The listener is read at click time, so setting it after rows exist still takes effect.
     * Passing null stops click reports.
     */
    public void setOnZanCheckListener(XueBaAdapter.OnZanCheckListener onZanCheckListener) {
        this.onZanCheckListener = onZanCheckListener;
    }

    private OnZanCheckListener onZanCheckListener;

    @Override
    public int getCount() {
        return userInfoList.size();
    }

    @Override
    public UserInfoBaseEntity.UserInfo getItem(int position) {
        return userInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_study_xue_ba_rank, parent, false);
            holder = new Holder();
            holder.rankPlace = (TextView) convertView.findViewById(R.id.list_view_item_pk_daily_place_num);
            holder.name = (TextView) convertView.findViewById(R.id.list_view_item_pk_daily_name);
            holder.value = (TextView) convertView.findViewById(R.id.list_view_item_pk_daily_value);
            holder.head = (ImageView) convertView.findViewById(R.id.list_view_item_pk_daily_head);
            holder.zan = (TextView) convertView.findViewById(R.id.list_view_item_pk_daily_zan);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.list_view_item_pk_daily_progress);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final UserInfoBaseEntity.UserInfo current = getItem(position);

        // Positions 0 to 2 use the first three badge drawables with no text. Later positions use
        // the fourth drawable plus a number.
        switch (position) {
            case 0:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_1);
                holder.rankPlace.setText("");
                // Binding row 0 keeps maxStudyValue in step with the current first entry before
                // the rest of this row uses it.
                maxStudyValue = current.getStudyVal();
                break;
            case 1:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_2);
                holder.rankPlace.setText("");
                break;
            case 2:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_3);
                holder.rankPlace.setText("");
                break;
            default:
                holder.rankPlace.setBackgroundResource(R.drawable.list_view_item_pk_daily_place_num_4);
                // Evaluation runs left to right: at position 3 the value is 3 + 1 = 4 before it
                // becomes "4", so it never shows "31".
                holder.rankPlace.setText(position + 1 + "");
                break;
        }

        ImageLoader.getInstance().displayImage(current.getPhotourl(), holder.head, ImageLoaderConfig.userHeadImageLoaderOptions());
        holder.name.setText(current.getNickname());
        holder.value.setText(current.getStudyVal() + "");

        // When the top value is 0, a maximum of 0 would give no usable scale. Instead every bar is
        // set to 2 of 2, which draws it full.
        if (maxStudyValue == 0) {
            holder.progress.setMax(2);
            holder.progress.setProgress(2);
            holder.progress.setSecondaryProgress(2);
        } else {
            // Example: with a top value of 200 and a current value of 50, both bars fill a
            // quarter.
            holder.progress.setMax(maxStudyValue);
            holder.progress.setProgress(current.getStudyVal());
            holder.progress.setSecondaryProgress(current.getStudyVal());
        }

        // Only a flag of 1 shows the like view as selected. Any other value shows it unselected.
        holder.zan.setSelected(current.getFlag() == 1);
        // A fresh listener is set on every bind because rows are recycled. It captures this bind's
        // entry, so a click reports the user now shown rather than an earlier occupant of the
        // view.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onZanCheckListener) {
                    // Always passes true as isZan. Acting on the entry is left to the receiver.
                    onZanCheckListener.onZanChecked(current, true);
                }
            }
        });

        return convertView;
    }

    public void setNewSource(List<UserInfoBaseEntity.UserInfo> userInfoList) {
        this.userInfoList.clear();
        this.userInfoList.addAll(userInfoList);
        // An empty list gives 0, which sends getView to the full-bar branch.
        maxStudyValue = this.userInfoList.isEmpty() ? 0 : this.userInfoList.get(0).getStudyVal();
        notifyDataSetChanged();
    }

    /**
     * Callback for a click on a row's like view.
     */
    public interface OnZanCheckListener {
        /**
         * 点赞监听
         * @param isZan
         */
        public void onZanChecked(UserInfoBaseEntity.UserInfo userInfo, boolean isZan);
    }

    /**
     * Caches the row's child views, stored in the row view's tag.
     */
    private static class Holder {
        private TextView rankPlace;
        private TextView name;
        private TextView value;
        private ImageView head;
        private TextView zan;
        private ProgressBar progress;
    }

}
