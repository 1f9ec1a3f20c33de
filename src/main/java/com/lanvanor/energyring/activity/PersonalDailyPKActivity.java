/*
 * Shows a logged-in user's daily PK in two tabs, today and history, and lets the user replace the
 * PK background image. A touch on the top padding of the image area opens the image picker. The
 * picker's result goes to the presenter for upload, and the presenter reports back through the
 * IMyEveryDayPkInterface callbacks below, which drive one shared progress dialog and, once the new
 * path is saved, reload it into pkImage. The share menu item builds its content from the today
 * fragment. initWidget sets up the views, fragments and image listener before startInvoke attaches
 * them.
 */
package com.lanvanor.energyring.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.frag.MyDailyPKHistoryRecordFragment;
import com.lanvanor.energyring.frag.MyTodayPKFragment;
import com.lanvanor.energyring.presenter.MyEveryDayPkPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyEveryDayPkInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的每日PK
 */
public class PersonalDailyPKActivity extends NeedLoginActivity<IMyEveryDayPkInterface,MyEveryDayPkPresenter>
        implements IMyEveryDayPkInterface{

    /**
     * Request code matched in onActivityResult to recognise the image picker's result.
     */
    public static final int REQUEST_CODE_START_IMAGE_PICKER = 1;
    private ViewPager energyRingViewPager ;
    private TabLayout tabLayout;
    private LinearLayout imageLayout;
    private EnergyRingPagerAdapter adapter;
    /**
     * Pages in tab order, today first and history second, matching the titles array in the
     * adapter.
     */
    private List<BaseFragment> frags;
    /**
     * One dialog, created by whichever callback needs it first and then reused with a new message
     * each time.
     */
    private ProgressDialog dialog;
    /**
     * Shared by the initial load and the reload after a change; only completion acts, wrapping the
     * bitmap in a drawable for pkImage.
     */
    private ImageLoadingListener loadingListener;

    private boolean isTriggerOnclick =false;//按下位置在顶部内边距区域内时置为true

    /**
     * Kept pointing at the attached today fragment, so the share action reads its current data.
     */
    private MyTodayPKFragment todayPKFragment;
    private ImageView pkImage;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personnal_daily_pk);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        energyRingViewPager = (ViewPager) findViewById(R.id.energy_ring_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        imageLayout = (LinearLayout) findViewById(R.id.my_every_day_pk_image_layout);
        pkImage = (ImageView) findViewById(R.id.my_every_day_pk_image);

        frags = new ArrayList<>();
        frags.add(todayPKFragment = new MyTodayPKFragment()) ;
        frags.add(new MyDailyPKHistoryRecordFragment());
        adapter = new EnergyRingPagerAdapter(getSupportFragmentManager());

        loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
                pkImage.setImageDrawable(drawable);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };
        // Loads the stored PK image only when logged in, since the URL comes from the session's
        // user info; the target size is the layout's size at this moment.
        if (LoginSession.getSession().isLogin())
            ImageLoader.getInstance().loadImage(LoginSession.getSession().getUserInfo().getPkImg(),
                new ImageSize(imageLayout.getWidth(),imageLayout.getHeight()),
                ImageLoaderUtil.initImageLoaderOptions(),loadingListener);
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.personal_my_daily_pk_share_total;
    }

    @Override
    public void startInvoke() {
        setMyTitle("我的每日PK");
        energyRingViewPager.setAdapter(adapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(energyRingViewPager);
        imageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only when both down and up land in the top padding. With
                // paddingTop 120, down at y=80 and up at y=100 opens it; down at 80 and up at 150
                // does not; down at 200 never arms it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTriggerOnclick = event.getY() <= v.getPaddingTop();//只响应顶部内边距区域内的触摸
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isTriggerOnclick) {
                            if (event.getY() <= v.getPaddingTop()) {//只响应顶部内边距区域内的触摸
                                Intent intent = new Intent(PersonalDailyPKActivity.this, ImagePickerActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_START_IMAGE_PICKER);
                            }
                        }
                        break;
                }
                // Every event is consumed, which keeps the gesture on this view so the ACTION_UP
                // after an ACTION_DOWN arrives here.
                return true;
            }
        });

        String tabIndex = getIntent().getStringExtra("tabIndex");
        // A value of "1" selects history: setScrollPosition moves the tab indicator and
        // setCurrentItem switches the page.
        if (tabIndex!= null && tabIndex.equals("1")) {//展示历史记录
            tabLayout.setScrollPosition(1,1f,true);
            energyRingViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected MyEveryDayPkPresenter createPresenter() {
        return new MyEveryDayPkPresenter(this);
    }

    @Override
    protected void loginSuccessCallback() {
    }

    private class EnergyRingPagerAdapter extends FragmentPagerAdapter {

        /**
         * String resources indexed by page position, in the same order as frags.
         */
        private int[] titles = new int[] {R.string.today_pk,R.string.history_recorder};

        public EnergyRingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return frags.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager hands back its restored fragment; keep the list in step.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            frags.set(position, fragment);
            if (position == 0) {
                // Refreshed whenever page 0 is instantiated, so after recreation the share action
                // uses the fragment that is actually attached.
                todayPKFragment = (MyTodayPKFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_share:
                // A null result shows a toast instead of opening ShareActivity; otherwise the
                // content travels in the "shareContent" extra.
                ShareContent shareContent = todayPKFragment.generateShareContent();
                if (shareContent== null) {
                    MessageUtil.toastPrintShort(this,"您还没有汇报今日PK");
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("shareContent",shareContent);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Every item, shared or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void onChangePkImageSuccess(String path) {
        // The new path is written into the session's user info and saved before the reload, so a
        // later initWidget loads the new image too.
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        userInfo.setPkImg(path);
        LoginSession.getSession().saveUserInfo(userInfo);

        ImageLoader.getInstance().loadImage(path,
                new ImageSize(imageLayout.getWidth(),imageLayout.getHeight()),
                ImageLoaderUtil.initImageLoaderOptions(),loadingListener);
    }

    @Override
    public void uploading() {
        // Created lazily and made non-cancelable so the user cannot dismiss it while the upload
        // runs.
        if (dialog== null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在上传图片，请稍候");
        dialog.show();
    }

    @Override
    public void onUploadComplete(List<String> imageURls) {
        if (dialog!= null) {
            dialog.dismiss();
        }
        // Only the first URL is used; an empty list just closes the dialog.
        if (!imageURls.isEmpty()) {
            mPresenter.changeMyPkImage(imageURls.get(0));
        }
    }

    @Override
    public void onUploadFailed(Throwable throwable) {
        // The dialog is closed before the failure toast so the message is not hidden behind it.
        if (dialog!= null) {
            dialog.dismiss();
        }
        MessageUtil.toastPrintShort(this,"图片上传失败");
    }

    @Override
    public void onUploadingProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void fileNotFound(Exception e) {
        if (dialog!= null) {
            dialog.dismiss();
        }
        MessageUtil.toastPrintShort(this,"图片文件不存在");
    }

    @Override
    public void onPreExecute() {
        if (dialog== null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在处理图片，请稍候");
        dialog.show();
    }

    @Override
    public void onProgressUpdate(int current, int total) {
        if (dialog== null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        // Fills %1$d with current and %2$d with total, so current 2 and total 5 give a message
        // about 2 of 5; show is called again in case the dialog was not yet visible.
        dialog.setMessage(String.format("已处理完成%1$d张,共%2$d张",current,total));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_START_IMAGE_PICKER:
                // Only a successful pick starts the upload, using the file path from the "path"
                // extra; a cancelled pick does nothing.
                if (resultCode== RESULT_OK) {
                    String photoPath = data.getStringExtra("path");
                    mPresenter.uploadImage(photoPath);
                }
                break;
        }
    }
}
