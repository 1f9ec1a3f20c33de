/*
 * Fills the logged-in user's profile page: a header with avatar, name, city, brief and sign-in
 * streak, and rows with counts for energy, follows, fans, messages and referrals. onCreateView
 * binds the views and registers this fragment as click listener for them. initData then fires two
 * independent GET requests with the session user id: one fills the counters, the other the profile
 * fields. onClick routes row taps to activities and passes the invite code saved from the profile
 * response to the settings screen.
 */
package com.weldavik.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavik.activity.MyFansActivity;
import com.weldavik.activity.MyFocusActivity;
import com.weldavik.activity.MyMsgActivity;
import com.weldavik.activity.MySettingsActivity;
import com.weldavik.bean.MyListCount;
import com.weldavik.bean.UserInfo;
import com.raltania.network.saveFile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的Fragment
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    private SimpleDraweeView mHead_img;
    private TextView mSign_days_text;
    private TextView mName_text;
    private TextView mPosition_text;
    private TextView mIntro_text;
    private RelativeLayout mHead_item;
    private RelativeLayout mEnergy_item;
    private RelativeLayout mFocus_item;
    private RelativeLayout mFans_item;
    private RelativeLayout mMessage_item;
    private RelativeLayout mPk_item;
    private RelativeLayout mReferrer_item;
    /**
     * Session user id as a string, set in initData and reused in both request URLs.
     */
    private String userId;
    private TextView mEnergy_count_text;
    private TextView mFocus_count_text;
    private TextView mFans_count_text;
    private TextView mMessage_count_text;
    private TextView mReferrer_count_text;
    private ImageView mSex_img;
    private ImageView mPosition_img;
    private ImageView mEdit_img;
    private ImageView mRight_mark_img;
    private RelativeLayout mScoreboard_item;
    private RelativeLayout mSettings_item;
    /**
     * Stays null until getUserInfo succeeds with a non-null verify code.
     */
    private String myInviteCode;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before bindViews looks up ids in it.
        View v = inflater.inflate(R.layout.my_layout, container, false);
        bindViews(v);
        initData();
        return v;
    }

    /**
     * All lookups happen before listeners are set. An id missing from the layout makes the
     * matching setOnClickListener throw a NullPointerException.
     */
    private void bindViews(View v) {
        mHead_item = (RelativeLayout) v.findViewById(R.id.head_item);
        mHead_img = (SimpleDraweeView) v.findViewById(R.id.head_img);

        mName_text = (TextView) v.findViewById(R.id.name_text);
        mSex_img = (ImageView) v.findViewById(R.id.sex_img);
        mSign_days_text = (TextView) v.findViewById(R.id.sign_days_text);
        mPosition_img = (ImageView) v.findViewById(R.id.position_img);
        mPosition_text = (TextView) v.findViewById(R.id.position_text);
        mIntro_text = (TextView) v.findViewById(R.id.intro_text);
        mEdit_img = (ImageView) v.findViewById(R.id.edit_img);
        mRight_mark_img = (ImageView) v.findViewById(R.id.right_mark_img);

        mEnergy_item = (RelativeLayout) v.findViewById(R.id.energy_item);
        mEnergy_count_text = (TextView) v.findViewById(R.id.energy_count_text);
        mFocus_item = (RelativeLayout) v.findViewById(R.id.focus_item);
        mFocus_count_text = (TextView) v.findViewById(R.id.focus_count_text);
        mFans_item = (RelativeLayout) v.findViewById(R.id.fans_item);
        mFans_count_text = (TextView) v.findViewById(R.id.fans_count_text);
        mMessage_item = (RelativeLayout) v.findViewById(R.id.message_item);
        mMessage_count_text = (TextView) v.findViewById(R.id.message_count_text);
        mPk_item = (RelativeLayout) v.findViewById(R.id.pk_item);
        mReferrer_item = (RelativeLayout) v.findViewById(R.id.referrer_item);
        mReferrer_count_text = (TextView) v.findViewById(R.id.referrer_count_text);
        mScoreboard_item = (RelativeLayout) v.findViewById(R.id.scoreboard_item);
        mSettings_item = (RelativeLayout) v.findViewById(R.id.settings_item);

        mHead_img.setOnClickListener(this);
        mIntro_text.setOnClickListener(this);
        mEdit_img.setOnClickListener(this);
        mHead_item.setOnClickListener(this);

        mEnergy_item.setOnClickListener(this);
        mFocus_item.setOnClickListener(this);
        mFans_item.setOnClickListener(this);
        mMessage_item.setOnClickListener(this);
        mPk_item.setOnClickListener(this);
        mReferrer_item.setOnClickListener(this);
        mScoreboard_item.setOnClickListener(this);
        mSettings_item.setOnClickListener(this);
    }

    /**
     * The two requests run in parallel and may answer in either order. They write to separate
     * views, so the order does not matter.
     */
    public void initData() {
        // Appending an empty string turns the numeric id into the text used in the URLs.
        userId = LoginSession.getSession().getUserInfo().getUse_id() + "";

        getMyListCount(userId);
        getUserInfo(userId);
    }


    public void getMyListCount(String userId) {
        String lastUrl = "/user/UserInfo_Get";
        // The same id is sent as UserID and OtherUserID.
        String url = saveFile.BaseUrl + lastUrl + "?UserID=" + userId + "&OtherUserID=" + userId;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    MyListCount myListCount = new Gson().fromJson(result, MyListCount.class);
                    if (myListCount.isIsSuccess()) {
                        // Only the first record of the response is shown.
                        MyListCount.DataBean date = myListCount.getData().get(0);
                        // A streak of 5 is shown as 连续签到5天.
                        mSign_days_text.setText("连续签到" + date.getAS_CONTINUONS() + "天");
                        // Numbers are turned into strings first, because TextView.setText(int)
                        // would treat the value as a string resource id.
                        mEnergy_count_text.setText(date.getNLQCount() + "");
                        mFocus_count_text.setText(date.getGuanZhuCount() + "");
                        mFans_count_text.setText(date.getFenSiCount() + "");
                        mMessage_count_text.setText(date.getMsgCount() + "");
                        mReferrer_count_text.setText(date.getTuiJianCount() + "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The fragment may already be detached when the response arrives. In that case
                // getActivity is null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fills the header from /user/GetInfoByUserid.
     */
    public void getUserInfo(String userId) {
        String lastUrl = "/user/GetInfoByUserid";
        String url = saveFile.BaseUrl + lastUrl + "?userid=" + userId;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                    // Only a total of exactly 1 is accepted. A total of 0 or more than 1 leaves
                    // the header as the layout shows it.
                    if (userInfo.getTotal() == 1) {
                        UserInfo.DataBean data = userInfo.getData().get(0);
                        mName_text.setText(data.getNickname());
                        mPosition_text.setText(data.getCity());
                        // A null brief keeps the layout's text. Otherwise it is shown after the
                        // 简介： prefix.
                        if (data.getBrief() != null) {
                            mIntro_text.setText("简介：" + data.getBrief());
                        }
                        if (data.getPhotourl() != null) {
                            // The photo URL is parsed into a Uri that the SimpleDraweeView loads.
                            Uri uri = Uri.parse(data.getPhotourl());
                            mHead_img.setImageURI(uri);
                        }
                        if (data.getVerifyCode() != null) {
                            // Kept for the settings tap in onClick.
                            myInviteCode = data.getVerifyCode();
                        }
                    }
                }
            }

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

    @Override
    public void onClick(View v) {
        // One intent serves every branch; setClass picks the target activity.
        Intent intent = new Intent();
        switch (v.getId()) {


            // Taps on the avatar, brief and edit icon only show a toast.
            case R.id.head_img:
            case R.id.intro_text:
            case R.id.edit_img:
                Toast.makeText(getActivity(), "点击了 view ", Toast.LENGTH_SHORT).show();
                break;

            // Head, energy and focus rows fall through to the same branch and all open
            // MyFocusActivity.
            case R.id.head_item:
            case R.id.energy_item:
            case R.id.focus_item:

                startActivity(intent.setClass(getActivity(),
                        MyFocusActivity.class));
                break;
            case R.id.fans_item:
                startActivity(intent.setClass(getActivity(),
                        MyFansActivity.class));
                break;
            case R.id.message_item:
                startActivity(intent.setClass(getActivity(),
                        MyMsgActivity.class));
                break;
            case R.id.settings_item:

                // If the profile response has not arrived yet, the invite code extra is null.
                intent.putExtra("my_invite_code", myInviteCode);
                startActivity(intent.setClass(getActivity(),
                        MySettingsActivity.class));

                break;
            // Other registered ids, such as pk_item, referrer_item and scoreboard_item, reach this
            // branch and do nothing.
            default:
                break;
        }
    }
}
