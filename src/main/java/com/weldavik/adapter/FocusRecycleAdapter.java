/*
 * Shows the users the current user follows as fans_item rows, with an avatar, nickname, brief and
 * follow button. Follow state lives in heartedUseid, where -1 means not followed and any other
 * value means followed. Tapping a row opens PersonalDetailsActivity. Tapping the button posts to
 * /pk/AddOrCancelFriend, with type 1 when the value is -1 and type 2 otherwise; on a successful
 * reply it sets heartedUseid to 0 or -1 and redraws the row, whose button image onBindViewHolder
 * picks from that field.
 */
package com.weldavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavik.activity.PersonalDetailsActivity;
import com.weldavik.bean.AddOrCancleFocusInfo;
import com.weldavik.bean.MyFocusInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FocusRecycleAdapter extends RecyclerView.Adapter<FocusRecycleAdapter.ViewHolder> {
    private static final String TAG = "FocusRecycleAdapter";

    /**
     * Backing followed users; its size is the item count, and rows bind from it by position.
     */
    private List<MyFocusInfo.DataBean> mBeanList;
    private Context mContext;

    public FocusRecycleAdapter(Context context, List<MyFocusInfo.DataBean> list) {
        this.mContext = context;
        this.mBeanList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView fans_head_img;
        public TextView fans_name_text;
        public TextView fans_intro_text;
        public ImageView fans_focus_img;

        public ViewHolder(View itemView) {
            super(itemView);
            fans_head_img = (SimpleDraweeView) itemView.findViewById(R.id.fans_head_img);
            fans_name_text = (TextView) itemView.findViewById(R.id.fans_name_text);
            fans_intro_text = (TextView) itemView.findViewById(R.id.fans_intro_text);
            fans_focus_img = (ImageView) itemView.findViewById(R.id.fans_focus_img);

            // Set once per inflated row; the entry is looked up at click time at adapter position
            // minus one, so recycled rows act on their current entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int otherUserId = mBeanList.get(getAdapterPosition() - 1).getUse_id();
                    Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
                    intent.putExtra("otherUserId", otherUserId);
                    // Starting an activity from the stored context; the extra carries the followed
                    // user's id under "otherUserId".
                    mContext.startActivity(intent);
                }
            });

            fans_focus_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: fans_focus_img");
                    int oUserId = mBeanList.get(getAdapterPosition() - 1).getUse_id();
                    // Only the exact value -1 counts as not followed, matching the image choice in
                    // onBindViewHolder.
                    if (mBeanList.get(getAdapterPosition() - 1).getHeartedUseid() == -1) {
                        setFocus(1, oUserId);
                    } else {
                        setFocus(2, oUserId);
                        Log.d(TAG, "onClick: setFocus(2, oUserId)");
                    }
                }
            });
        }

        public void setFocus(final int type, int oUserId) {
            // Taken before the request is sent, so the reply updates this same entry even if the
            // rows shift meanwhile.
            final MyFocusInfo.DataBean bean = mBeanList.get(getAdapterPosition() - 1);
            // The token and user id come from the login session when the click happens.
            String token = LoginSession.getSession().getUserInfo().getToken();
            int myUserId = LoginSession.getSession().getUserInfo().getUse_id();
            String lastUrl = "/pk/AddOrCancelFriend";
            String url = HttpAPI.URL + lastUrl;
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("type", "" + type);
            params.addBodyParameter("userId", "" + myUserId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("oUserId", "" + oUserId);
            // The request runs asynchronously, and the entry is left unchanged until a successful
            // reply arrives.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "onSuccess: " + result);
                    // The entry is taken when the request is sent, and its current row is looked
                    // up when the response arrives.
                    if (result != null) {
                        Gson gson = new Gson();
                        // Only isIsSuccess decides whether the entry changes; a false result
                        // leaves the button as it was.
                        AddOrCancleFocusInfo info = gson.fromJson(result, AddOrCancleFocusInfo.class);
                        if (info.isIsSuccess()) {
                            // Adding 1 to the list index gives the adapter position, the reverse
                            // of the minus one used by the click handlers. A result of -1 means
                            // the entry has left the list, so nothing is redrawn.
                            int index = mBeanList.indexOf(bean);
                            if (type == 1) {
                                // 0 stands for followed here, since only -1 means not followed;
                                // onBindViewHolder then shows the focus image.
                                bean.setHeartedUseid(0);
                                if (index >= 0) notifyItemChanged(index + 1);
                            } else if (type == 2) {
                                bean.setHeartedUseid(-1);
                                if (index >= 0) notifyItemChanged(index + 1);
                            }
                        }
                    }
                }

                // Errors, cancellation and completion are ignored, so a failed request leaves the
                // button showing its earlier state.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null photo URL clears the avatar.
        if (mBeanList.get(position).getPhotourl() != null) {
            holder.fans_head_img.setImageURI(Uri.parse(mBeanList.get(position).getPhotourl()));
        } else {
            holder.fans_head_img.setImageURI((Uri) null);
        }
        holder.fans_name_text.setText(mBeanList.get(position).getNickname());
        // A null brief clears the text. An empty string is still set.
        if (mBeanList.get(position).getBrief() != null) {
            holder.fans_intro_text.setText(mBeanList.get(position).getBrief());
        } else {
            holder.fans_intro_text.setText("");
        }

        // The image follows heartedUseid, so the flip made in setFocus shows once
        // notifyItemChanged rebinds the row.
        if (mBeanList.get(position).getHeartedUseid() == -1) {
            holder.fans_focus_img.setImageResource(R.drawable.add_focus);
        } else {
            holder.fans_focus_img.setImageResource(R.drawable.focus);
        }
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

}
