/*
 * Shows another user's fans or followed users, one row each with an avatar, nickname, brief and a
 * focus icon. Tapping a row opens PersonalDetailsActivity for that user. Tapping the icon posts an
 * add or cancel request through xUtils, and when the server reports success the holder updates the
 * bean's isHeart flag and asks the adapter to rebind that row so the icon swaps. Listeners are
 * attached once per holder in its constructor and look up the data by adapter position when they
 * fire, not at bind time.
 */
package com.weldavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavik.activity.PersonalDetailsActivity;
import com.weldavik.bean.AddOrCancleFocusInfo;
import com.weldavik.bean.OtherUserFansOrFocusInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 其他用户的粉丝和关注列表adapter
 */
public class OtherFocusOrFansAdapter extends RecyclerView.Adapter<OtherFocusOrFansAdapter.ViewHolder> {
  private static final String TAG = "OtherFocusOrFansAdapter";
  private List<OtherUserFansOrFocusInfo.DataBean> mList;
  private Context mContext;

  public OtherFocusOrFansAdapter(Context context, List<OtherUserFansOrFocusInfo.DataBean> list) {
    mContext = context;
    mList = list;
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
      //设置条目点击事件
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The lookups below use the adapter position minus one as the list index.
          Log.d(TAG, "onClick: " + getAdapterPosition());
          //根据条目位置获取数据
          int otherUserId = mList.get(getAdapterPosition() - 1).getUserId();
          // 跳转到该联系人的个人详情页面
          Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
          // The target activity receives the user id as an int extra named "otherUserId".
          intent.putExtra("otherUserId", otherUserId);
          mContext.startActivity(intent);

        }
      });
      //加关注的图片点击事件
      fans_focus_img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A current isHeart of 0 sends type 1 and any other value sends type 2, so the icon acts
          // as a toggle.
          int heart = mList.get(getAdapterPosition() - 1).getIsHeart();
          int oUserId = mList.get(getAdapterPosition() - 1).getUserId();
          if (heart == 0) {
            setFocus(1, oUserId);
          } else {
            setFocus(2, oUserId);
          }
        }
      });
    }

    /**
     * Posts type, the logged-in user's id and token, and the target's id to the
     * /pk/AddOrCancelFriend path under HttpAPI.URL; the session is read at call time, so a user
     * must be logged in.
     */
    public void setFocus(final int type, int oUserId) {
      String token = LoginSession.getSession().getUserInfo().getToken();
      int myUserId = LoginSession.getSession().getUserInfo().getUse_id();
      String lastUrl = "/pk/AddOrCancelFriend";
      String url = HttpAPI.URL + lastUrl;
      RequestParams params = new RequestParams(url);
      params.addBodyParameter("type", String.valueOf(type));
      params.addBodyParameter("userId", String.valueOf(myUserId));
      params.addBodyParameter("token", token);
      params.addBodyParameter("oUserId", String.valueOf(oUserId));
      x.http().post(params, new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
          // A null body ends the callback with no change to the list or the icon.
          if (result == null) {
            return;
          }
          AddOrCancleFocusInfo info = new Gson().fromJson(result, AddOrCancleFocusInfo.class);
          //接口返回成功
          if (info.isIsSuccess()) {
            //type=1 加关注
            if (type == 1) {
              // The position is read when the response arrives, not when the icon was tapped, and
              // notifyItemChanged makes onBindViewHolder pick add_focus or focus again from the
              // new flag.
              mList.get(getAdapterPosition() - 1).setIsHeart(1);
              notifyItemChanged(getAdapterPosition());
            } else if (type == 2) {
              //取消关注
              mList.get(getAdapterPosition()-1).setIsHeart(0);
              notifyItemChanged(getAdapterPosition());
            }
          }
        }

        // Errors, cancellation and completion are not handled, so a failed request leaves isHeart
        // and the icon as they were.
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
      });
    }
  }

  @Override
  public OtherFocusOrFansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_item, parent, false);

    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(OtherFocusOrFansAdapter.ViewHolder holder, int position) {
    OtherUserFansOrFocusInfo.DataBean bean = mList.get(position);
    // An empty or null photo URL clears the image view.
    if (!TextUtils.isEmpty(bean.getPhotoUrl())) {
      holder.fans_head_img.setImageURI(Uri.parse(bean.getPhotoUrl()));
    } else {
      holder.fans_head_img.setImageURI((Uri) null);
    }
    holder.fans_name_text.setText(bean.getNickName());
    //如果没有简介，那么就给简介为暂无简介
    if (TextUtils.isEmpty(bean.getBrief())) {
      // A null or empty brief shows a fixed placeholder string instead.
      holder.fans_intro_text.setText("暂无简介");
    } else {
      holder.fans_intro_text.setText(bean.getBrief());
    }

    //IsHeart为1已关注，为0未关注
    if (bean.getIsHeart() == 0) {
      holder.fans_focus_img.setImageResource(R.drawable.add_focus);
    } else {
      holder.fans_focus_img.setImageResource(R.drawable.focus);
    }
  }

  @Override
  public int getItemCount() {
    Log.d(TAG, "getItemCount: " + mList.size());
    //返回联系人个数
    return mList.size();
  }


}
