/*
 * Shows one user's profile: a header with background image, avatar, badge, name, city, brief and
 * follow and fan counts, above three tabbed fragments that each receive the shown user's id. The
 * screen switches between owner mode and visitor mode by comparing the intent's otherUserId with
 * the logged-in user's id. In owner mode the images and intro can be edited, and the message and
 * follow menu items are hidden. initData sends xUtils GET requests whose callbacks fill the
 * header, and in visitor mode they also set isFocus and rebuild the menu so the follow icon
 * matches. A picked image is shown at once from the local file and then uploaded through the
 * presenter, and IMG_TYPE tells onUploadComplete whether to update the avatar or the background.
 */
package com.weldavik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.widget.CircleImageView;

import com.weldavik.bean.AddOrCancleFocusInfo;
import com.weldavik.bean.MyListCount;
import com.weldavik.bean.OtherUserCountInfo;
import com.weldavik.bean.UserInfo;
import com.weldavik.fragment.MyEnergyFragment;
import com.weldavik.fragment.MyPkHistoryFragment;
import com.weldavik.fragment.TodayPkFragment;
import com.raltania.network.saveFile;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PersonalCenterMyChatActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.presenter.PersonalCenterPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPersonalCenterInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltania.StaticData.StaticData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the view for PersonalCenterPresenter through both interfaces and as the shared click
 * listener for the header views; several interface callbacks do nothing here.
 */
public class PersonalDetailsActivity extends AppCompatActivity
        implements IPersonalCenterInterface,IPostImageInterface,View.OnClickListener{

    private static final String TAG = "PersonalDetailsActivity";
    public  static final int REQUEST_CODE_UPDATE_ATTENTION_FANS = 35;
    /**
     * Request codes are matched in onActivityResult; the intro editor is started with the literal
     * code 0 instead of a constant.
     */
    public static final int REQUEST_CODE_IMAGE_PICK = 34;
    public static final int REQUEST_CODE_MODIFY_USER_INFO = 32;
    public static final int REQUEST_CODE_BACK_IMAGE_PICK = 30;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Toolbar mToolbar;

    private ImageView backDrop;
    private CircleImageView headImage;
    private ImageView badge_Img;
    private TextView nameText;
    private TextView positionText;
    private TextView focus;
    private TextView fans;
    private TextView intro;
    private ImageView intro_img;

    /**
     * Stays -1 when the intent has no "otherUserId" extra.
     */
    private int otherUserId;
    private int myUserId;
    DisplayImageOptions displayImageOptions;
    private PersonalCenterPresenter mPresenter;
    private ProgressDialog dialog;
    /**
     * 1 means avatar and 2 means background; it is set in onActivityResult before the upload
     * starts and read back in onUploadComplete, so only the latest pick is remembered.
     */
    private int IMG_TYPE;
    /**
     * Set only when the user info response has a non-empty nickname, and passed on to the chat
     * screen.
     */
    private String userName;//对方的用户名

    private MyEnergyFragment mEnergyFragment;
    private MyPkHistoryFragment mPkHistoryFragment;
    private TodayPkFragment mTodayPkFragment;
    /**
     * Same order as titles: index 0 is the energy posts tab, 1 the PK history tab and 2 today's PK
     * tab.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String[] titles = {"能量帖", "Pk记录", "今日Pk"};

    /**
     * Whether the logged-in user follows the shown user; it starts false and decides the follow
     * menu icon in onCreateOptionsMenu.
     */
    private boolean isFocus = false;
    /**
     * Checked by the user info callback so that a response arriving after onDestroy does not touch
     * views or start Glide loads.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);

        otherUserId = getIntent().getIntExtra("otherUserId", -1);
        // Both ids must be known before bindViews, which compares them to decide whether intro_img
        // is visible.
        myUserId = LoginSession.getSession().getUserInfo().getUse_id();

        bindViews();

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves exactly like the system back button.
                PersonalDetailsActivity.this.onBackPressed();
            }
        });
        //tablayout
        mEnergyFragment = new MyEnergyFragment();
        mPkHistoryFragment = new MyPkHistoryFragment();
        mTodayPkFragment = new TodayPkFragment();

        // One Bundle instance is shared by all three fragments, so each reads the same
        // otherUserId.
        Bundle bundle = new Bundle();
        bundle.putInt("otherUserId",otherUserId);
        mEnergyFragment.setArguments(bundle);
        mPkHistoryFragment.setArguments(bundle);
        mTodayPkFragment.setArguments(bundle);

        mFragmentList.add(mEnergyFragment);
        mFragmentList.add(mPkHistoryFragment);
        mFragmentList.add(mTodayPkFragment);

        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs never
        // recreates one or reloads its list.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page titles are taken from titles by the same index as getItem, so both arrays
                // must keep matching lengths.
                return titles[position];
            }
        });

        mTabLayout.setupWithViewPager(mViewPager);

        // Used only for the local preview after a pick; a failed or empty load falls back to the
        // default head drawable, even on the backdrop.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(ImageLoaderUtil.initImageLoaderOptions())
                .showImageOnFail(R.drawable.user_default_head)
                .showImageForEmptyUri(R.drawable.user_default_head)
                .build();

        // The presenter reports upload progress and results back through the IPostImageInterface
        // methods below.
        mPresenter = new PersonalCenterPresenter(this);
        initData();
    }

    /**
     * Binds the header views and routes all their clicks to onClick. Owner-only actions are
     * filtered there, not by disabling listeners.
     */
    private void bindViews() {
        backDrop = (ImageView) findViewById(R.id.backdrop);
        headImage = (CircleImageView) findViewById(R.id.head_img);
        badge_Img = (ImageView) findViewById(R.id.badge_Img);
        nameText = (TextView) findViewById(R.id.name_text);
        positionText = (TextView) findViewById(R.id.position_text);
        focus = (TextView) findViewById(R.id.focus);
        fans = (TextView) findViewById(R.id.fans);
        intro = (TextView) findViewById(R.id.intro);
        intro_img = (ImageView) findViewById(R.id.intro_img);

        backDrop.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        positionText.setOnClickListener(this);
        focus.setOnClickListener(this);
        fans.setOnClickListener(this);
        intro.setOnClickListener(this);
        intro_img.setOnClickListener(this);

        // intro_img appears only for the owner, which matches onClick opening the intro editor
        // only in that case.
        if (myUserId != otherUserId) {
            intro_img.setVisibility(View.GONE);
        } else {
            intro_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.personal_detail_toolbar, menu);

        MenuItem si_xin = menu.findItem(R.id.si_xin);
        MenuItem guan_zhu = menu.findItem(R.id.guan_zhu);

        // This runs again after every invalidateOptionsMenu call, so the follow icon always
        // reflects the current isFocus; until the counts request returns it shows the add-follow
        // icon.
        if (myUserId == otherUserId) {//同一个人
            si_xin.setVisible(false);
            guan_zhu.setVisible(false);
        } else {
            si_xin.setVisible(true);
            guan_zhu.setVisible(true);
            if (isFocus) {
                guan_zhu.setIcon(getResources().getDrawable(R.drawable.tool_yi_focus));
            } else {
                guan_zhu.setIcon(getResources().getDrawable(R.drawable.tool_add_focus));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.si_xin:
                // The chat screen gets both ids and the nickname; userName is still null if the
                // profile request has not returned a nickname.
                Intent myIntent = new Intent(this, PersonalCenterMyChatActivity.class);
                myIntent.putExtra("userName", userName);
                myIntent.putExtra("MessagePeople", myUserId);//发消息人的用户id
                myIntent.putExtra("MessageedPeople", otherUserId);//对方的用户id
                startActivity(myIntent);
                break;
            case R.id.guan_zhu:
                // The icon is changed optimistically before the server answers. isFocus itself
                // changes only when setFocus succeeds, and on error the menu is rebuilt from the
                // unchanged flag, which restores the old icon.
                if (isFocus) {
                    item.setIcon(getResources().getDrawable(R.drawable.tool_add_focus));
                    setFocus(2);
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.tool_yi_focus));
                    setFocus(1);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused; it is started only in the branches that give it a target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.backdrop:
                // Only the owner may change the background; for visitors the tap does nothing.
                if (myUserId == otherUserId) {//同一个人
                    intent.setClass(this, ImagePickerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BACK_IMAGE_PICK);
                }
                break;
            case R.id.head_img:
                if (myUserId == otherUserId) {//同一个人
                    intent.setClass(this, ImagePickerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
                }
                break;
            case R.id.focus:
                // Follow and fan lists open for the shown user, in both owner and visitor mode.
                intent.setClass(this,MyFocusActivity.class);
                intent.putExtra("otherUserId",otherUserId);
                startActivity(intent);
                break;
            case R.id.fans:
                intent.setClass(this,MyFansActivity.class);
                intent.putExtra("otherUserId",otherUserId);
                startActivity(intent);
                break;
            case R.id.intro:
            case R.id.intro_img:
                if (myUserId == otherUserId) {
                    intent.setClass(this, PersonalCenterIntegralIntro.class);
                    // Request code 0 brings the edited brief back in the "intro" extra, handled in
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    public void initData(){
        // Profile info is always loaded. Counts come from different endpoints, and only the
        // visitor endpoint also reports the follow state.
        getMyUserInfo(otherUserId);
        if(otherUserId == myUserId){
            getMyCount(otherUserId);
        }else {
            getOtherUserCount(otherUserId);
        }

    }

    /**
     * 获取用户信息
     */

    public void getMyUserInfo(int userId){
        // This request uses saveFile.BaseUrl, while the count and follow requests use HttpAPI.URL.
        String lastUrl = "/user/GetInfoByUserid";

        // The user id is appended as a plain query parameter, for example userid=7 for user 7.
        String url = saveFile.BaseUrl + lastUrl +
                "?userid=" + userId;

        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result != null && !destroyed){
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);
                    // The header is filled only when exactly one record comes back; any other
                    // total leaves the layout defaults in place.
                    if (info.getTotal() == 1) {
                        UserInfo.DataBean bean = info.getData().get(0);
                        //背景图
                        Glide.with(PersonalDetailsActivity.this)
                                .load(bean.getBackgroundImg())
                                .centerCrop()
                                .placeholder(R.drawable.person_mybg)
                                .into(backDrop);
                        //头像
                        Glide.with(PersonalDetailsActivity.this).load(bean.getPhotourl())
                                .centerCrop()
                                .error(R.drawable.user_default_head)
                                .into(headImage);

                        // The badge image is chosen by StaticData from the user's report count.
                        StaticData.setBadge(bean.getReportNum(), badge_Img);

                        if (!TextUtils.isEmpty(bean.getNickname())) {
                            userName = bean.getNickname();
                            nameText.setText(bean.getNickname());
                        } else {
                            nameText.setText("");
                        }

                        // An empty city shows the "暂无" placeholder text instead of a blank line.
                        if (TextUtils.isEmpty(bean.getCity())) {
                            positionText.setText("暂无");
                        } else {
                            positionText.setText(bean.getCity());
                        }

                        // The brief is always shown with the "简介：" prefix, and with the
                        // placeholder when it is empty.
                        if (TextUtils.isEmpty(bean.getBrief())) {
                            intro.setText("简介：暂无");
                        } else {
                            intro.setText("简介：" + bean.getBrief());
                        }
                    }
                }
            }

            // Failures are ignored, so the header keeps its layout defaults.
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

    /**
     * 个人中心showCount,自己的
     */

    public void getMyCount(int userId){
        String lastUrl = "/user/UserInfo_Get";

        // Both ids are sent; from initData they are equal because this path runs only for the
        // owner.
        String url = HttpAPI.URL + lastUrl +
                "?UserID=" + myUserId +
                "&OtherUserID=" + userId;

        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result != null){
                    MyListCount myListCount = new Gson().fromJson(result, MyListCount.class);
                    if(myListCount.isIsSuccess()){
                        // Counts are read from the first data element only, and the labels here
                        // have no colon, unlike the visitor path.
                        MyListCount.DataBean bean = myListCount.getData().get(0);
                        focus.setText("关注" + bean.getGuanZhuCount());
                        fans.setText("粉丝" + bean.getFenSiCount());
                    }
                }
            }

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
    /**
     * 别人的粉丝个数、关注个数及是否已关注
     */
    public void getOtherUserCount(int otherUserId) {
        String lastUrl = "/user/GetPeopleDataInfo";

        // The parameter hides the field of the same name; the request uses myUserId as the viewer
        // and the parameter as the viewed user.
        String url = HttpAPI.URL + lastUrl +
                "?userId=" + myUserId +
                "&useredId=" + otherUserId;

        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result != null){

                    OtherUserCountInfo info = new Gson().fromJson(result, OtherUserCountInfo.class);
                    if (info.isIsSuccess()) {
                        // data is a comma-separated string of fans, follows and follow flag; for
                        // example "12,5,1" shows 12 fans and 5 follows and sets isFocus to true,
                        // while a last field of "0" sets it to false.
                        String[] datas = info.getData().split(",");
                        fans.setText("粉丝：" + datas[0]);
                        focus.setText("关注：" + datas[1]);
                        if (Integer.parseInt(datas[2]) == 0) {
                            isFocus = false;
                        } else {
                            isFocus = true;
                        }
                        // Rebuilds the menu so the follow icon matches the flag that was just
                        // parsed.
                        invalidateOptionsMenu();
                    }
                }
            }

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

    /**
     * 添加或取消关注 type:1为关注，2为取消
     */

    public void setFocus(final int type){
        // The session token goes in the POST body along with both user ids.
        String token = LoginSession.getSession().getUserInfo().getToken();

        String lastUrl = "/pk/AddOrCancelFriend";

        String url = HttpAPI.URL + lastUrl;

        RequestParams params = new RequestParams(url);
        // type 1 follows and type 2 unfollows, as chosen in onOptionsItemSelected.
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("userId", String.valueOf(myUserId));
        params.addBodyParameter("token", token);
        params.addBodyParameter("oUserId",String.valueOf(otherUserId));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result != null){
                    AddOrCancleFocusInfo info = new Gson().fromJson(result, AddOrCancleFocusInfo.class);
                    Log.d(TAG, "onSuccess: " + result);
                    if(info.isIsSuccess()){
                        // The local flag changes only after the server reports success, so a
                        // failed call keeps the previous state.
                        if(type == 1){
                            isFocus = true;
                        }else if(type == 2){
                            isFocus = false;
                        }
                        invalidateOptionsMenu();
                        Log.d(TAG, "onSuccess: setFocus");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rebuilds the menu from the unchanged isFocus, which undoes the optimistic icon
                // change.
                invalidateOptionsMenu();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is set before anything else so that pending request callbacks skip their work;
        // dismissing the dialog keeps it from outliving the window.
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the intro editor, which was started with request code 0.
            case 0:
                if (resultCode == RESULT_OK) {
                    intro.setText("简介：" + data.getStringExtra("intro"));
                }
                break;
            case REQUEST_CODE_BACK_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    // IMG_TYPE is recorded before the upload starts so that onUploadComplete sends
                    // the URL to the background update.
                    IMG_TYPE = 2;
                    String path = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + path, backDrop, displayImageOptions);
                    mPresenter.uploadImage(path);
                }
                break;
            case REQUEST_CODE_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    IMG_TYPE = 1;
                    String path = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + path, headImage, displayImageOptions);
                    mPresenter.uploadImage(path);
                    if (!TextUtils.isEmpty(path)) {
                        // Here the avatar change is requested with the local path, and
                        // onUploadComplete requests it again with the uploaded URL.
                        mPresenter.changeUserHeadImage(path);
                    }
                }
                break;
        }
    }

    /**
     * These presenter callbacks have no effect on this screen.
     */
    @Override
    public void receiveUserInfo(UserInfoBaseEntity.UserInfo userInfo) {

    }

    @Override
    public void check4UpdateSuccess(String versionName, String downLoadUrl) {

    }

    @Override
    public void check4UpdateFail() {

    }

    @Override
    public void uploading() {

    }

    /**
     * Only the first returned URL is used, and IMG_TYPE decides whether it becomes the avatar or
     * the background.
     */
    @Override
    public void onUploadComplete(List<String> imageURls) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (IMG_TYPE == 1) {
            mPresenter.changeUserHeadImage(imageURls.get(0));
        } else if (IMG_TYPE == 2) {
            mPresenter.changeUserHeadBackImage(imageURls.get(0));
        }
    }

    @Override
    public void onUploadFailed(Throwable throwable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog is dismissed first so that the toast is not hidden behind it.
        Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadingProgress(long bytesWritten, long totalSize) {
        // The dialog is created and shown on the first progress event only; later events just
        // update it, and the sizes are cast to int for the progress bar.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        dialog.setMessage("正在上传图片");
        dialog.setMax((int) totalSize);
        dialog.setSecondaryProgress((int) bytesWritten);
        dialog.setProgress((int) bytesWritten);
    }

    @Override
    public void fileNotFound(Exception e) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPreExecute() {
        // The same lazily created dialog is shared with the upload callbacks, so only one is ever
        // on screen.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在处理图片，请稍候");
        dialog.show();
    }

    @Override
    public void onProgressUpdate(int current, int total) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        // Shows progress as processed and total counts, for example 1 and 3 for the first of three
        // images.
        dialog.setMessage(String.format("已处理完成%1$d张,共%2$d张", current, total));
        dialog.show();
    }

    /**
     * Login, loading and error callbacks from the presenter are not handled here.
     */
    @Override
    public void needLogin() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {

    }

    @Override
    public void msgError(BaseEntity entity) {

    }
}
