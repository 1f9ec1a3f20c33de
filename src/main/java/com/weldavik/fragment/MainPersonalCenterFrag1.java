/*
 * Shows the logged-in user's personal center: a profile header, four counter buttons, three menu
 * lists, avatar and background image upload, the located city and an app update check. initWidget
 * binds views and builds the lists from the LoginSession user. startInvoke wires the clicks, asks
 * the presenter for user info and starts location updates. Each onStart refetches the counters and
 * profile over HTTP and asks the presenter to refresh the user. Menu rows are matched by icon
 * resource, but the counter refresh writes into part1Items by index. The static IMG_TYPE tells the
 * upload callback which image was picked.
 */
package com.weldavik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.download.DownloadConfiguration;
import cn.ellafen.library.download.Downloader;
import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weldavik.activity.MyFansActivity;
import com.weldavik.activity.MyFocusActivity;
import com.weldavik.activity.MyMsgActivity;
import com.weldavik.activity.MySettingsActivity;
import com.weldavik.activity.PersonalDetailsActivity;
import com.weldavik.bean.MyListCount;
import com.weldavik.bean.UserInfo;
import com.raltania.network.saveFile;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PersonalCenterApply4OldStudent;
import com.lanvanor.energyring.activity.PersonalCenterIntegralGiveAdvice;
import com.lanvanor.energyring.activity.PersonalCenterIntegralRanklist;
import com.lanvanor.energyring.activity.PersonalCenterIntegralShop;
import com.lanvanor.energyring.activity.PersonalCenterMyEnergyRingActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyFriendActivity;
import com.lanvanor.energyring.activity.PersonalDailyPKActivity;
import com.lanvanor.energyring.activity.PersonalDataMyDataActivity;
import com.lanvanor.energyring.activity.PersonalMyRecommendActivity;
import com.lanvanor.energyring.activity.PersonnalStagePKActivity;
import com.lanvanor.energyring.adapters.PersonalCenterListAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.PersonalCenterListItemEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.presenter.PersonalCenterPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPersonalCenterInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltania.StaticData.StaticData;
import com.raltania.myActivity.PersonDeaft;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the view for PersonalCenterPresenter and as the image-upload view, click listener,
 * list-item listener and Baidu location listener. Presenter results arrive through the interface
 * callbacks below, and each one updates this fragment's widgets.
 */
public class MainPersonalCenterFrag1 extends
        NeedLoginFragment<IPersonalCenterInterface, PersonalCenterPresenter>
        implements IPersonalCenterInterface, IPostImageInterface, View.OnClickListener,
        AdapterView.OnItemClickListener, BDLocationListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * stay distinct so a returning screen is routed to the right branch.
     */
    public final static int REQUEST_CODE_MODIFY_USER_INFO = 32;
    public final static int REQUEST_CODE_IMAGE_PICK = 34;
    public final static int REQUEST_CODE_UPDATE_ATTENTION_FANS = 35;

    /**
     * Handled in onActivityResult as a background-image pick, which sets IMG_TYPE to 2.
     */
    public final static int REQUEST_CODE_BACK_IMAGE_PICK = 30;

    /**
     * Set to 1 before an avatar upload and 2 before a background upload, then read in
     * onUploadComplete to pick the presenter call for the uploaded URL. It is static, so every
     * instance of this fragment shares it, and any other value makes onUploadComplete do nothing.
     */
    public static int IMG_TYPE;

    /**
     * One adapter and item list per menu section; the adapter shows the list it was built with, so
     * changing an item's remark needs notifyDataSetChanged on the same adapter.
     */
    private PersonalCenterListAdapter part1Adapter;
    private PersonalCenterListAdapter part2Adapter;
    private PersonalCenterListAdapter part3Adapter;
    private List<PersonalCenterListItemEntity> part1Items;
    private List<PersonalCenterListItemEntity> part2Items;
    private List<PersonalCenterListItemEntity> part3Items;

    /**
     * NoScrollListView rows are told apart in onItemClick by comparing the parent with these
     * fields.
     */
    private NoScrollListView part1ListView;
    private NoScrollListView part2ListView;
    private NoScrollListView part3ListView;

    private ImageView headBackImg;
    private ImageView userHeadImageView;

    private TextView userNickNameTextView;
    private TextView userAddressTextView;
    private TextView userScore;

    private Button logoutButton;
    private ImageView personalMedal;

    /**
     * Built in initWidget; used when a picked local file is shown at once in the avatar or
     * background view, with the default head image for a failed or empty URI.
     */
    private DisplayImageOptions displayImageOptions;

    private static final String TAG = "MainPersonalCenterFrag1";

    private LocationClient locationClient;
    /** The city of the last location fix, shown while the profile has none. */
    private String locatedCity;

    /**
     * One progress dialog shared by the image-processing and upload callbacks. It is created
     * lazily by whichever callback runs first and dismissed on completion, failure or a missing
     * file. It is not reset to null, so the next upload reuses it.
     */
    private ProgressDialog dialog;
    /**
     * Passed to StaticData.setBadge together with the report count from the profile request.
     */
    private ImageView badge_Img;

    /**
     * Extra value for the fans and focus screens, so they open for the current user's own id.
     */
    private int myUserId;
    /**
     * Four counter buttons. getMyListCount sets each one to a count and a label on two lines.
     */
    private TextView tv_my_energy_ring, tv_my_dail_pk, tv_my_stage_pk, tv_my_recomonde;

    @Override
    public void onStart() {
        super.onStart();
        // The session must hold a user here. getUse_id is read on each call, so a user who logged
        // in after initWidget is picked up.
        myUserId = LoginSession.getSession().getUserInfo().getUse_id();

        // Both HTTP requests run at once and their callbacks may return in either order; each
        // writes separate widgets, except that getMyUserInfo also writes the address.
        getMyListCount("" + LoginSession.getSession().getUserInfo().getUse_id());


        getMyUserInfo(LoginSession.getSession().getUserInfo().getUse_id());
        // Makes the presenter reload the user; its answer comes back through receiveUserInfo.
        mPresenter.updateUserInfoById();
    }

    @Override
    protected PersonalCenterPresenter createPresenter() {
        return new PersonalCenterPresenter(this);
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up in initWidget, or findViewById returns null
        // and the later setText or setOnClickListener calls throw.
        return inflater.inflate(R.layout.frag_main_personal_center, container, false);
    }


    @Override
    public void initWidget(View view) {

        // Read again on every start, so the fans and focus pages open for the user logged in now.
        myUserId = LoginSession.getSession().getUserInfo().getUse_id();
        tv_my_energy_ring = (TextView) view.findViewById(R.id.tv_my_energy_ring);
        tv_my_dail_pk = (TextView) view.findViewById(R.id.tv_my_dail_pk);
        tv_my_stage_pk = (TextView) view.findViewById(R.id.tv_my_stage_pk);
        tv_my_recomonde = (TextView) view.findViewById(R.id.tv_my_recomonde);

        tv_my_energy_ring.setOnClickListener(this);
        tv_my_dail_pk.setOnClickListener(this);
        tv_my_stage_pk.setOnClickListener(this);
        tv_my_recomonde.setOnClickListener(this);

        personalMedal = (ImageView) view.findViewById(R.id.personal_center_medal_image);
        part1ListView = (NoScrollListView) view.findViewById(R.id.personal_center_bottom_list_part_1);
        part2ListView = (NoScrollListView) view.findViewById(R.id.personal_center_bottom_list_part_2);
        part3ListView = (NoScrollListView) view.findViewById(R.id.personal_center_bottom_list_part_3);
        headBackImg = (ImageView) view.findViewById(R.id.head_bag); // 头部背景图
        userHeadImageView = (ImageView) view.findViewById(R.id.personal_center_user_head);
        userAddressTextView = (TextView) view.findViewById(R.id.personal_center_user_address);
        userNickNameTextView = (TextView) view.findViewById(R.id.personal_center_user_nick_name);
        userScore = (TextView) view.findViewById(R.id.personal_center_user_score);
        badge_Img = (ImageView) view.findViewById(R.id.badge_Img);
        // Shows the session city first. onReceiveLocation only fills this view while it is empty,
        // so a stored city wins over the located one.
        userAddressTextView.setText(LoginSession.getSession().getUserInfo().getCity());

        // Shows the raw session points value. getMyUserInfo later replaces it with the fetched
        // value followed by "积分".
        userScore.setText(LoginSession.getSession().getUserInfo().getJifen());
        logoutButton = (Button) view.findViewById(R.id.personal_center_logout_button);

        // The three lists must be built before any request callback runs, because
        // setUserInfoDisplay and getMyListCount index into part1Items.
        initPart1List();
        initPart2List();
        initPart3List();

        displayImageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(ImageLoaderUtil.initImageLoaderOptions())
                .showImageOnFail(R.drawable.user_default_head)
                .showImageForEmptyUri(R.drawable.user_default_head)
                .build();
        // Created here but started only in initLocation, after startInvoke has registered this
        // fragment as the listener.
        locationClient = new LocationClient(getActivity().getApplicationContext());

        // Placeholder avatar until getMyUserInfo loads the profile photo.
        Glide.with(this)
                .load(R.drawable.user_default_head)
                .into(userHeadImageView);
    }

    /**
     * Order is fixed: index 0 is the power-source row (updated by setUserInfoDisplay), and indexes
     * 3, 4 and 5 are focus, fans and messages (updated by getMyListCount). Inserting or reordering
     * rows shifts these indexes.
     */
    private void initPart1List() {
        part1Items = new ArrayList<>();
        // The power-source row has its arrow turned off and a colored remark, so it only shows a
        // value.
        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.personal_center_list_item_part_1_1,
                getString(R.string.personal_center_list_1_1),
                LoginSession.getSession().getUserInfo().getPowerSource()
        ).setEnableMore(false).setRemarkColor(0xFF50AAF0));
        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.personal_center_list_item_part_1_2,
                getString(R.string.personal_center_list_1_2),
                "修改 完善"
        ));
        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.personal_center_list_item_part_1_3,
                getString(R.string.personal_center_list_1_3),
                "好友"
        ));
        // The focus and fans rows start from the session counts and are overwritten with fresh
        // numbers when getMyListCount succeeds.
        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.ic_action_my_focus,
                "关注",
                "" + LoginSession.getSession().getUserInfo().getFocusCount()
        ));

        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.ic_action_my_fans,
                "粉丝",
                "" + LoginSession.getSession().getUserInfo().getFansCount()
        ));
        // The message count starts blank until getMyListCount fills it.
        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.ic_action_my_msg,
                "消息",
                "" + ""
        ));
        part1Items.add(new PersonalCenterListItemEntity(
                R.drawable.deaft_icon,
                "草稿箱",
                "" + ""
        ));
        // Clicks on every section go to onItemClick, which matches the row by its icon resource.
        part1Adapter = new PersonalCenterListAdapter(getActivity(), part1Items);
        part1ListView.setAdapter(part1Adapter);
        part1ListView.setOnItemClickListener(this);
    }

    private void initPart2List() {
        part2Items = new ArrayList<>();
        part2Items.add(new PersonalCenterListItemEntity(
                R.drawable.personal_center_list_item_part_2_1,
                getString(R.string.personal_center_list_2_1),
                "查看排行"
        ));
        part2Items.add(new PersonalCenterListItemEntity(
                R.drawable.personal_center_list_item_part_2_3,
                getString(R.string.personal_center_list_2_3),
                "兑换 抽奖"
        ));
        part2Adapter = new PersonalCenterListAdapter(getActivity(), part2Items);
        part2ListView.setAdapter(part2Adapter);
        part2ListView.setOnItemClickListener(this);
    }

    private void initPart3List() {
        part3Items = new ArrayList<>();
        part3Items.add(new PersonalCenterListItemEntity(
                R.drawable.ic_action_my_settings,
                "设置",
                ""
        ));
        part3Adapter = new PersonalCenterListAdapter(getActivity(), part3Items);
        part3ListView.setAdapter(part3Adapter);
        part3ListView.setOnItemClickListener(this);
    }

    /**
     * Runs after initWidget, because it uses the views and the locationClient created there.
     */
    @Override
    public void startInvoke(View view) {
        headBackImg.setOnClickListener(this);
        userHeadImageView.setOnClickListener(this);
        mPresenter.getUserInfo();
        // The listener is registered before start() so the first fix reaches onReceiveLocation.
        locationClient.registerLocationListener(this);
        initLocation();
        logoutButton.setOnClickListener(this);
    }

    /**
     * Asks for address details (which give the city read in onReceiveLocation), nearby POIs and a
     * location description, then starts the client.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setIsNeedAddress(true);
        //可选，是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        //可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onDestroyView() {
        // Unregisters and stops location updates with the view, so onReceiveLocation cannot write
        // to views that are gone. The null check covers a view destroyed before initWidget ran.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Views with no case here are ignored.
        switch (v.getId()) {
            // The four counter buttons each open their own screen with no extras.
            case R.id.tv_my_energy_ring:
                Intent intentMyEnergyRing = new Intent(getActivity(), PersonalCenterMyEnergyRingActivity.class);
                startActivity(intentMyEnergyRing);
                break;
            case R.id.tv_my_dail_pk:

                Intent intentdayli_pk = new Intent(getActivity(), PersonalDailyPKActivity.class);
                startActivity(intentdayli_pk);

                break;
            case R.id.tv_my_stage_pk:

                Intent intentstagepk = new Intent(getActivity(), PersonnalStagePKActivity.class);
                startActivity(intentstagepk);
                break;
            case R.id.tv_my_recomonde:
                Intent intentrecommed = new Intent(getActivity(), PersonalMyRecommendActivity.class);
                startActivity(intentrecommed);
                break;
            case R.id.personal_center_logout_button:
                ((MainActivity) getActivity()).initPopWindow();
                break;
            case R.id.head_bag:
                // Opens the details screen for the user's own profile by passing the session user
                // id as "otherUserId".
                Intent intentCenter = new Intent(getActivity(), PersonalDetailsActivity.class);
                intentCenter.putExtra("otherUserId", LoginSession.getSession().getUserInfo().getUse_id());
                startActivity(intentCenter);
                break;
            case R.id.personal_center_user_head:
                // The picker's result comes back to onActivityResult under
                // REQUEST_CODE_IMAGE_PICK, with the file path in the "path" extra.
                Intent intentimagepic = new Intent(getActivity(), ImagePickerActivity.class);
                startActivityForResult(intentimagepic, REQUEST_CODE_IMAGE_PICK);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The parent is compared by reference with each section's list view, then the row is
        // matched by its icon resource, so the same position in different sections leads to
        // different screens.
        if (parent == part1ListView) {

            switch (part1Adapter.getItem(position).getIcon()) {
                case R.drawable.personal_center_list_item_part_1_2: // 个人信息
                    Intent intent = new Intent(getActivity(), PersonalDataMyDataActivity.class);
                    // Returns under REQUEST_CODE_MODIFY_USER_INFO, so the user is refreshed once
                    // the edit finishes with RESULT_OK.
                    startActivityForResult(intent, REQUEST_CODE_MODIFY_USER_INFO);
                    break;
                case R.drawable.personal_center_list_item_part_1_3:// 好友
                    Intent intentfriend = new Intent(getActivity(), PersonalCenterMyFriendActivity.class);
                    // When this screen returns, onActivityResult redraws the header from the
                    // session user, whatever the result code.
                    startActivityForResult(intentfriend, REQUEST_CODE_UPDATE_ATTENTION_FANS);
                    break;
                case R.drawable.ic_action_my_fans:
                    Intent intent3 = new Intent(getActivity(), MyFansActivity.class);
                    // Fans and focus both take myUserId as "otherUserId", so they show the current
                    // user's own lists.
                    intent3.putExtra("otherUserId", myUserId);
                    startActivity(intent3);
                    break;
                case R.drawable.ic_action_my_focus:
                    Intent intent4 = new Intent(getActivity(), MyFocusActivity.class);
                    intent4.putExtra("otherUserId", myUserId);
                    startActivity(intent4);
                    break;
                case R.drawable.ic_action_my_msg:
                    Intent intent5 = new Intent(getActivity(), MyMsgActivity.class);
                    startActivity(intent5);
                    break;
                case R.drawable.deaft_icon:
                    Intent intent6 = new Intent(getActivity(), PersonDeaft.class);
                    startActivity(intent6);
                    break;
            }
        } else if (parent == part2ListView) {
            switch (part2Adapter.getItem(position).getIcon()) {
                case R.drawable.personal_center_list_item_part_2_1:
                    Intent intent = new Intent(getActivity(), PersonalCenterIntegralRanklist.class);
                    startActivity(intent);
                    break;
                case R.drawable.personal_center_list_item_part_2_2:// 老学员认证申请
                    // Opens the application screen only for a logged-in user with no verify value;
                    // otherwise it shows a notice that the user is already verified.
                    if (LoginSession.getSession().isLogin()) {
                        if (TextUtils.isEmpty(LoginSession.getSession().getUserInfo().getVerifyCount())) {
                            Intent intent1 = new Intent(getActivity(), PersonalCenterApply4OldStudent.class);
                            startActivity(intent1);
                        } else {
                            MessageUtil.toastPrintShort(getActivity(), R.string.notice_have_already_verify);
                        }
                    }
                    break;
                case R.drawable.personal_center_list_item_part_2_3: // 积分商城
                    Intent intent2 = new Intent(getActivity(), PersonalCenterIntegralShop.class);
                    startActivity(intent2);
                    break;

            }
        } else if (parent == part3ListView) {
            switch (part3Adapter.getItem(position).getIcon()) {

                case R.drawable.ic_action_my_settings:
                    Intent intent = new Intent(getActivity(), MySettingsActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.personal_center_list_item_part_3_1:
                    Intent intent1 = new Intent(getActivity(), PersonalCenterIntegralGiveAdvice.class);
                    startActivity(intent1);
                    break;
                case R.drawable.personal_center_list_item_part_3_2:
                    mPresenter.check4Update();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes declared above. Other codes fall through with only the
        // super call.
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_USER_INFO: // 简单资料修改返回
                if (resultCode == Activity.RESULT_OK) {
                    // Applies only when the edit screen reports RESULT_OK. A cancelled edit leaves
                    // the shown data unchanged.
                    mPresenter.updateUserInfoById();
                }
                break;
            case REQUEST_CODE_UPDATE_ATTENTION_FANS:// 关注粉丝发生变化
                setUserInfoDisplay(LoginSession.getSession().getUserInfo());

                break;
            case REQUEST_CODE_IMAGE_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // Recorded before the upload starts so onUploadComplete sends the URL to
                    // changeUserHeadImage.
                    IMG_TYPE = 1;
                    String path = data.getStringExtra("path");
                    Log.d(TAG, "onActivityResult: " + path);

                    ImageLoader.getInstance().displayImage("file://" + path,
                            userHeadImageView,
                            displayImageOptions);
                    // The path is read from the extra without a null check here, so a result
                    // without "path" reaches these calls with null.
                    mPresenter.uploadImage(path);
                    if (!TextUtils.isEmpty(path)) {
                        mPresenter.changeUserHeadImage(path);
                    }
                }

                break;
            case REQUEST_CODE_BACK_IMAGE_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // Recorded so onUploadComplete sends the URL to changeUserHeadBackImage
                    // instead.
                    IMG_TYPE = 2;
                    String path = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + path, headBackImg, displayImageOptions);

                    mPresenter.uploadImage(path);
                }

                break;
        }
    }

    @Override
    public void loginSuccessCallback() {
        // Skips the reload if the fragment is no longer attached, because the callbacks would
        // touch detached views.
        if (!isAdded()) return;
        mPresenter.getUserInfo();
        mPresenter.updateUserInfoById();
    }

    @Override
    protected void loginCancelCallback() {
        ((MainActivity) getActivity()).back2PreviousFragment();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }


    @Override
    public void receiveUserInfo(UserInfoBaseEntity.UserInfo userInfo) {
        // Presenter result for a user-info request; it only updates the nickname, the power-source
        // row and the medal.
        setUserInfoDisplay(userInfo);
    }

    @Override
    public void check4UpdateSuccess(String versionName, String downLoadUrl) {
        // Reads the installed versionName and compares it with the server's as an exact string.
        // For example, installed "1.2" and server "1.3" open the update dialog, while "1.2" and
        // "1.2" show the up-to-date toast. Any difference, including "1.2" against "1.2.0", counts
        // as a new version.
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);
            String localVersionName = pi.versionName;
            if (localVersionName.equals(versionName)) {
                toastPrintShort("您已使用最新版本");
            } else {
                buildDialog4Update(localVersionName, versionName, downLoadUrl);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check4UpdateFail() {
        MessageUtil.toastPrintShort(getActivity(), "没有更新版本信息");
    }

    /**
     * Not cancelable, so the user must choose a button. Both buttons share one listener: only the
     * positive one starts a wifi-only download of url through Downloader, and both dismiss the
     * dialog.
     */
    private void buildDialog4Update(String localVersion, String newestVersion,
                                    final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), cn.ellafen.library.R.style.MyDialog);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        DownloadConfiguration configuration = new DownloadConfiguration.Builder()
                                .setOnlyWifiDownload(true)
                                .build();
                        Downloader.getInstance()
                                .download(getActivity().getApplicationContext(),
                                        url, configuration);
                        break;
                }
                dialog.dismiss();

            }
        };
        builder.setCancelable(false)
                .setMessage("您安装的版本是:" + localVersion + "\n最新版本是:" + newestVersion + "\n是否进行升级？")
                .setPositiveButton("确定", clickListener)
                .setNegativeButton("取消", clickListener)
                .show();
    }

    /**
     * Expects views and part1Items to exist, so it must run after initWidget. A medal is shown
     * only when verifyCount matches an entry of user_verify_level. The entry's index chooses the
     * image: a match with array[1] shows medal_state_2. There are three images, so a match at
     * index 3 or beyond would throw. The loop stops at the first match. With no match, the medal
     * view is left as it was.
     */
    private void setUserInfoDisplay(UserInfoBaseEntity.UserInfo userInfo) {
        userNickNameTextView.setText(userInfo.getNickname());
        // Row 0 is the power-source row built first in initPart1List.
        part1Items.get(0).setRemark(userInfo.getPowerSource());
        part1Adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(userInfo.getVerifyCount())) {
            List<Integer> images = new ArrayList<>();
            images.add(R.drawable.personal_center_medal_state_1);
            images.add(R.drawable.personal_center_medal_state_2);
            images.add(R.drawable.personal_center_medal_state_3);
            String[] array = getResources().getStringArray(R.array.user_verify_level);
            for (int i = 0; i < array.length; i++) {
                if (userInfo.getVerifyCount().equals(array[i])) {
                    personalMedal.setImageResource(images.get(i));
                    personalMedal.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only city is used below; the fallback for an empty city is left unset, so city may be
        // null or empty.
        String country = "";
        String city = "";
        String district = "";

        if (!TextUtils.isEmpty(bdLocation.getCountry())) {
            country = bdLocation.getCountry();
        }
        city = bdLocation.getCity();
        if (TextUtils.isEmpty(city)) {
        }

        district = bdLocation.getDistrict();
        if (TextUtils.isEmpty(district)) {

        }
        // Kept so getMyUserInfo can show it when the profile has no city.
        locatedCity = city;
        // Writes the located city only while the address view is empty, so it never replaces a
        // city from the session or the profile.
        if (TextUtils.isEmpty(userAddressTextView.getText())) {
            userAddressTextView.setText(city);
        }
    }

    @Override
    public void uploading() {

    }

    /**
     * Only the first returned URL is used. IMG_TYPE decides whether it becomes the avatar (1) or
     * the background (2).
     */
    @Override
    public void onUploadComplete(List<String> imageURls) {
        if (dialog != null) dialog.dismiss();
        if (IMG_TYPE == 1) {
            mPresenter.changeUserHeadImage(imageURls.get(0));
        } else if (IMG_TYPE == 2) {
            mPresenter.changeUserHeadBackImage(imageURls.get(0));
        }
    }

    @Override
    public void onUploadFailed(Throwable throwable) {
        throwable.printStackTrace();
        if (dialog != null) dialog.dismiss();
        // The toast is skipped once the fragment is detached.
        if (isAdded()) toastPrintShort("图片上传失败");
    }

    /**
     * Creates and shows the dialog on the first progress event. Max and progress are both in
     * bytes, so 512000 of 1024000 shows the bar half full. Both longs are cast to int, so sizes
     * above Integer.MAX_VALUE would wrap.
     */
    @Override
    public void onUploadingProgress(long bytesWritten, long totalSize) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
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
        if (dialog != null) dialog.dismiss();
        if (isAdded()) toastPrintShort("图片文件不存在");
    }

    /**
     * Called before images are processed; reuses the shared dialog if one exists and shows it with
     * a wait message.
     */
    @Override
    public void onPreExecute() {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在处理图片，请稍候");
        dialog.show();
    }

    /**
     * Shows the count of processed images, for example 2 of 5 as "已处理完成2张,共5张".
     */
    @Override
    public void onProgressUpdate(int current, int total) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
        }
        dialog.setMessage(String.format("已处理完成%1$d张,共%2$d张", current, total));
        dialog.show();
    }

    /**
     * 获取用户操作 列表数目
     */

    public void getMyListCount(String userId) {
        // Sends userId as both UserID and OtherUserID, so the server returns the user's own
        // counts.
        String lastUrl = "/user/UserInfo_Get";
        String url = UserHttpAPI.URL + lastUrl + "?UserID=" + userId + "&OtherUserID=" + userId;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a response with isSuccess set is used, and its first data element is read.
                // An empty data list would throw. The errors, cancels and finishes left empty
                // below keep the previous counts on screen.
                if (result != null) {
                    MyListCount myListCount = new Gson().fromJson(result, MyListCount.class);
                    if (myListCount.isIsSuccess()) {
                        MyListCount.DataBean date = myListCount.getData().get(0);
                        // Indexes 3, 4 and 5 are the focus, fans and message rows in the order
                        // built by initPart1List.
                        part1Items.get(3).setRemark(date.getGuanZhuCount() + "");
                        part1Items.get(4).setRemark(date.getFenSiCount() + "");
                        part1Items.get(5).setRemark(date.getMsgCount() + "");
                        part1Adapter.notifyDataSetChanged();
                        // The count and the label go on two lines, for example "12\n我的帖子".
                        tv_my_energy_ring.setText(date.getNLQCount() + "\n我的帖子");
                        tv_my_dail_pk.setText(date.getEveryDayPK() + "\n每日PK");
                        tv_my_stage_pk.setText(date.getJinJiePk() + "\n进阶PK");
                        tv_my_recomonde.setText(date.getTuiJianCount() + "\n我的推荐");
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

    /**
     * 获取用户信息
     */
    public void getMyUserInfo(int userId) {
        // Uses saveFile.BaseUrl, a different base from the count request, which uses
        // UserHttpAPI.URL.
        String lastUrl = "/user/GetInfoByUserid";
        String url = saveFile.BaseUrl + lastUrl + "?userid=" + userId;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);
                    // Applies the result only when total is exactly 1, then reads the first data
                    // element.
                    if (info.getTotal() == 1) {
                        UserInfo.DataBean bean = info.getData().get(0);
                        // Checked before Glide.with(getActivity()), because getActivity() is null
                        // once the fragment is detached.
                        if (!isAdded()) return;
                        // The background keeps the person_mybg placeholder until the image loads.
                        Glide.with(getActivity())
                                .load(bean.getBackgroundImg())
                                .centerCrop()
                                .placeholder(R.drawable.person_mybg)
                                .into(headBackImg);
                        Glide.with(getActivity())
                                .load(bean.getPhotourl())
                                .centerCrop()
                                .into(userHeadImageView);
                        userScore.setText(bean.getJifen() + "积分");
                        // Prefers the profile city and falls back to the last located city, which
                        // is null until a location fix arrives.
                        userAddressTextView.setText(TextUtils.isEmpty(bean.getCity()) ? locatedCity : bean.getCity());
                        StaticData.setBadge(bean.getReportNum(), badge_Img);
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
}
