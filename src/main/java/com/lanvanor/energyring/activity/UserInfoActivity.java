/*
 * Shows another user's public profile. It takes the user id, name and avatar URL from the
 * launching intent, then asks the presenter for that user's stats, which come back as one
 * comma-separated string in dealOtherInfo. The follow button sends an add or cancel request based
 * on isGuanZhu. After either result the stats are fetched again and RESULT_OK is set with an
 * isAttention flag, so the caller can see the change. Taps on the counters and section labels open
 * list activities, each handed checkUserId and the display name.
 */
package com.lanvanor.energyring.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.presenter.PersonalGetOtherInfoPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPersonalGetOtherInfoInterface;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class UserInfoActivity extends NeedLoginActivity<IPersonalGetOtherInfoInterface, PersonalGetOtherInfoPresenter> implements IPersonalGetOtherInfoInterface, View.OnClickListener {

    private TextView tv_name,guanzhu_num,tv_fansnum,tv_energy_num,tv_daypk_num,tv_recomend_num,tv_advance_num,send_private_message;
    /**
     * Whether the logged-in user follows the profile user; it sets both the follow button label
     * and which request a tap sends.
     */
    private boolean isGuanZhu = false;
    private TextView guanzhu,energyRing,dailyPk,recomend,advancePk;
    /**
     * Comes from the "checkUserId" extra and is -1 when that extra is missing.
     */
    private int checkUserId;
    private RelativeLayout relayoutSendmessage,relayoutguanzhu;
    private CircleImageView circleimagview;
    private String name,headUrl;
    /**
     * The avatar dialog does not use this field; its click handler finds its own PhotoView inside
     * the dialog window.
     */
    private ImageView dialog_iv;

    @Override
    protected PersonalGetOtherInfoPresenter createPresenter() {
        return new PersonalGetOtherInfoPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        circleimagview = (CircleImageView) findViewById(R.id.list_view_item_integral_rankinglist_head);
        relayoutSendmessage = (RelativeLayout) findViewById(R.id.relayoutSendmessage);
        relayoutguanzhu = (RelativeLayout) findViewById(R.id.relayoutguanzhu);
        tv_name = (TextView) findViewById(R.id.tv_name);
        guanzhu_num = (TextView) findViewById(R.id.guanzhu_num);
        tv_fansnum =(TextView) findViewById(R.id.tv_fansnum);
        tv_energy_num = (TextView) findViewById(R.id.tv_energy_num);
        tv_daypk_num = (TextView) findViewById(R.id.tv_daypk_num);
        tv_recomend_num = (TextView) findViewById(R.id.tv_recomend_num);
        tv_advance_num = (TextView) findViewById(R.id.tv_advance_num);
        energyRing = (TextView) findViewById(R.id.userinfo_tv_my_energy_ring);
        dailyPk = (TextView) findViewById(R.id.userinfo_tv_my_dail_pk);
        recomend = (TextView) findViewById(R.id.tv_userinfo_daily_recommed);
        advancePk = (TextView) findViewById(R.id.tv_userinfo_my_stage_pk);
        dialog_iv = (ImageView)findViewById(R.id.dialog_iv);
        name = getIntent().getStringExtra("username");
        checkUserId = getIntent().getIntExtra("checkUserId",-1);
        headUrl = getIntent().getStringExtra("photourl");
        guanzhu = (TextView) findViewById(R.id.tv_left_guanzhu);
        send_private_message = (TextView) findViewById(R.id.tv_send_private_message);
        // On the user's own profile the follow and message rows are hidden; INVISIBLE keeps their
        // space, so the layout does not shift.
        if (checkUserId == LoginSession.getSession().getUserInfo().getUse_id()) {
            relayoutguanzhu.setVisibility(View.INVISIBLE);
            relayoutSendmessage.setVisibility(View.INVISIBLE);
        } else {
            relayoutguanzhu.setVisibility(View.VISIBLE);
            relayoutSendmessage.setVisibility(View.VISIBLE);
        }
        // The avatar is only loaded when a "photourl" extra was given; otherwise the view keeps
        // its layout default.
        if (headUrl != null) {
            ImageLoader.getInstance().displayImage(headUrl, circleimagview, ImageLoaderConfig.userHeadImageLoaderOptions());
        }
        tv_name.setText(name);
        guanzhu.setOnClickListener(this);
        send_private_message.setOnClickListener(this);
        circleimagview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then its window content is swapped for the
                // enlarged-avatar layout and widened to full screen width; the zoomable PhotoView
                // in it loads the same headUrl.
                AlertDialog.Builder adb = new AlertDialog.Builder(UserInfoActivity.this);
                AlertDialog ad = adb.create();
                ad.show();
                Window mWindow = ad.getWindow();
                mWindow.setContentView(R.layout.dialog_userinfo);
                mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                PhotoView dialog_iv = (PhotoView) mWindow.findViewById(R.id.dialog_iv);
                ImageLoader.getInstance().displayImage(headUrl, dialog_iv, ImageLoaderConfig.userHeadImageLoaderOptions());
            }
        });

    }

    @Override
    public void startInvoke() {
        setMyTitle("");
        energyRing.setOnClickListener(this);
        dailyPk.setOnClickListener(this);
        recomend.setOnClickListener(this);
        advancePk.setOnClickListener(this);
        guanzhu_num.setOnClickListener(this);
        tv_fansnum.setOnClickListener(this);
        // Stats are only requested for a positive id, so with the -1 default the counters stay at
        // their layout text.
        if(checkUserId > 0){
            mPresenter.getOtherInfo(checkUserId);
        }
    }

    @Override
    public void onClick (View v){
        switch (v.getId()) {
            // Following and fans share one list activity: type 1 opens the following list and type
            // 2 the fans list, each for othersId.
            case R.id.guanzhu_num://关注列表
                Intent intent = new Intent(this, OthersFansAttentionActivity.class);
                intent.putExtra("type", 1).putExtra("othersId",checkUserId);
                startActivity(intent);
                break;
            case R.id.tv_fansnum://粉丝列表
                Intent intent1 = new Intent(this, OthersFansAttentionActivity.class);
                intent1.putExtra("type", 2).putExtra("othersId",checkUserId);
                startActivity(intent1);
                break;
            case R.id.tv_left_guanzhu:
                // Sends 2 to unfollow when already following, otherwise 1 to follow.
                int cancelGuanZhuType = 2;
                mPresenter.addOrCancelGuanZhuWay(isGuanZhu ? cancelGuanZhuType : 1, checkUserId);
                break;
            case R.id.tv_send_private_message:
                Intent intentPeople = new Intent(this, PersonalCenterMyChatActivity.class);
                // The sender is the logged-in user and the receiver is the profile user.
                intentPeople.putExtra("MessagePeople",LoginSession.getSession().getUserInfo().getUse_id());
                intentPeople.putExtra("MessageedPeople",checkUserId);
                intentPeople.putExtra("userName",name);
                startActivity(intentPeople);
                break;
            case R.id.userinfo_tv_my_energy_ring:
                Intent intentRing = new Intent(this, PersonalCenterMyEnergyRingActivity.class);
                // The energy ring screen gets the fixed type 6 along with this user's id and name;
                // the stage PK screen below gets type 9 the same way.
                intentRing.putExtra("ENERGY_RING_TYPE", 6);
                intentRing.putExtra("userId", checkUserId);
                intentRing.putExtra("userName", name);
                startActivity(intentRing);
                break;
            case R.id.userinfo_tv_my_dail_pk:
                Intent intentDailyPk = new Intent(this, OthersPkDailyActivity.class);
                intentDailyPk.putExtra("userId",checkUserId);
                intentDailyPk.putExtra("userName",name);
                startActivity(intentDailyPk);
                break;
            case R.id.tv_userinfo_my_stage_pk:
                Intent intentAdvance = new Intent(this, PersonnalStagePKActivity.class);
                intentAdvance.putExtra("PK_ADVANCE_TYPE", 9);
                intentAdvance.putExtra("userId",checkUserId);
                intentAdvance.putExtra("userName",name);
                startActivity(intentAdvance);
                break;
            case R.id.tv_userinfo_daily_recommed:
                Intent intentMyRecommend = new Intent(this, PersonalMyRecommendActivity.class);
                intentMyRecommend.putExtra("userId",checkUserId);
                intentMyRecommend.putExtra("userName",name);
                startActivity(intentMyRecommend);
                break;
        }
    }

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void dealOtherInfo(String data) {
        // Fields are positional and at least seven are needed. For example, "12,5,1,300,4,2,7"
        // shows 12 fans, 5 following, followed (1 > 0), energy 300, daily PK 4, stage PK 2 and
        // recommend 7; index 5 feeds the stage PK counter and index 6 the recommend counter.
        String[]strarray=data.split(",");
        tv_fansnum.setText(getString(R.string.fans_count, "" + strarray[0]));
        guanzhu_num.setText(getString(R.string.attention_count, "" + strarray[1]));
        tv_energy_num.setText(""+strarray[3]);
        tv_daypk_num.setText(""+strarray[4]);
        tv_advance_num.setText(""+strarray[5]);
        tv_recomend_num.setText(""+strarray[6]);
        // Index 2 must parse as an int, otherwise Integer.parseInt throws NumberFormatException;
        // any value above zero counts as followed.
        isGuanZhu = Integer.parseInt(strarray[2]) > 0;
        setDisPlay ();
    }

    @Override
    public void dealAddGuanZhu(int data) {
        // The label flips at once, and the refetch then brings in the server's updated fan count;
        // isAttention 1 tells the caller a follow happened.
        isGuanZhu = true;
        setDisPlay ();
        mPresenter.getOtherInfo(checkUserId);
        Intent intent = new Intent();
        intent.putExtra("isAttention" , 1 );
        setResult(RESULT_OK , intent);
    }

    @Override
    public void dealCancelGuanZhu(int data) {
        // Same as the follow case, but isAttention 0 reports the unfollow.
        isGuanZhu = false;
        setDisPlay ();
        mPresenter.getOtherInfo(checkUserId);
        Intent intent = new Intent();
        intent.putExtra("isAttention" , 0);
        setResult(RESULT_OK , intent);
    }

    private void setDisPlay (){
        // Label text depends only on isGuanZhu, so it must be called after each change to that
        // flag.
        guanzhu.setText(isGuanZhu ? "已关注" : "+ 关注");
    }

}
