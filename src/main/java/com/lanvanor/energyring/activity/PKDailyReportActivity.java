/*
 * Screen for reporting the day's PK results. Chosen projects come back from
 * PKDailyReportSelectProjectActivity, and one adapter shows them both in a four-column grid and in
 * a list of value rows; photos arrive one at a time from ImagePickerActivity and are kept as paths
 * plus thumbnails. Submitting checks login and every value, has the presenter upload the photos,
 * then builds the report and share text and publishes; on success ShareActivity opens, and its
 * return closes this screen with RESULT_OK. Progress and errors from both phases go through one
 * progress dialog.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.PKDailyReportSelectedProjectAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.lanvanor.energyring.presenter.PkDailyReportPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPkDailyReportInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报今日PK: pick projects, type a value for each, add photos, publish, then offer the share sheet.
 */
public class PKDailyReportActivity extends NeedLoginActivity<IPkDailyReportInterface, PkDailyReportPresenter>
        implements IPkDailyReportInterface, IPostImageInterface, View.OnClickListener,
        PKDailyReportSelectedProjectAdapter.OnAddClickListener {

    /**
     * Request codes that onActivityResult switches on, one for each screen started for a result.
     */
    private static final int REQUEST_CODE_SELECT_PROJECT = 1;
    private static final int REQUEST_CODE_IMAGE_PICKER = 2;
    private static final int REQUEST_CODE_SHARE = 3;

    private PKDailyReportSelectedProjectAdapter adapter;
    // The adapter's list: the selected projects followed by the add placeholder.
    private List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList;
    private ImageButton addPhoto;
    private LinearLayout photoLayout;
    /**
     * Paths in the order their thumbnails sit in photoLayout; long-click removal relies on that
     * match.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Built in onUploadComplete and read in publishSuccess, which runs after publishing.
     */
    private String shareText;

    @Override
    protected PkDailyReportPresenter createPresenter() {
        return new PkDailyReportPresenter(this);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_pk_daily_report);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        addPhoto = (ImageButton) findViewById(R.id.pk_daily_report_add_photo);
        photoLayout = (LinearLayout) findViewById(R.id.pk_daily_report_photo_layout);
        projectList = new ArrayList<>();
        // The adapter gets the same list object that projectList names.
        adapter = new PKDailyReportSelectedProjectAdapter(this, projectList,
                PKDailyReportSelectedProjectAdapter.TYPE_SELECTED_PROJECT);
    }

    @Override
    public void startInvoke() {
        setMyTitle("汇报今日PK");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pk_daily_report_project_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // The same adapter also draws one input row per selected project.
        ((NoScrollListView) findViewById(R.id.pk_daily_report_record_list_view)).setAdapter(adapter);
        adapter.setOnAddClickListener(this);
        addPhoto.setOnClickListener(this);
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.submit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_submit) {
            // Submit goes through the login callback, so the login check there runs first.
            loginSuccessCallback();
        }
        return super.onOptionsItemSelected(item);
    }

    private List<DailyPKProjectBaseEntity.DailyPKProjectEntity> selectedProjects() {
        // A view over all but the last element, e.g. size 3 gives items 0 and 1; it needs
        // projectList non-empty and follows later changes to it.
        return projectList.subList(0, projectList.size() - 1);
    }

    /**
     * Checks that every selected project has a positive value, then uploads the photos; the report
     * is sent once they are up.
     */
    @Override
    protected void loginSuccessCallback() {
        // This method also runs from the submit menu without a session; then login is requested
        // and nothing is sent.
        if (!LoginSession.getSession().isLogin()) {
            needLogin();
            return;
        }
        if (selectedProjects().isEmpty()) {
            MessageUtil.toastPrintShort(this, "请先选择要汇报的项目");
            return;
        }
        for (DailyPKProjectBaseEntity.DailyPKProjectEntity project : selectedProjects()) {
            String num = adapter.generateReportString(project.getId());
            boolean noValue;
            // Anything not parsing as a number above zero stops submission: "0", "-1", "" and
            // "abc" all do, "2.5" passes. Catching Exception also covers a null string.
            try {
                noValue = Double.parseDouble(num) <= 0;
            } catch (Exception e) {
                noValue = true;
            }
            if (noValue) {
                MessageUtil.toastPrintShort(this, "请填写" + project.getName() + "的成绩");
                return;
            }
        }
        // Progress and the upload result come back through the IPostImageInterface callbacks
        // below; onUploadComplete continues the report.
        mPresenter.uploadImage(photoPaths);
    }

    @Override
    public void onUploadComplete(List<String> fileCodes) {
        dismissProgressDialog();
        List<String> reportItems = new ArrayList<>();
        String content = "";
        for (DailyPKProjectBaseEntity.DailyPKProjectEntity project : selectedProjects()) {
            // Values are read again here, trimmed and stored on each project before it builds its
            // report item.
            project.setReportNum(adapter.generateReportString(project.getId()).trim());
            reportItems.add(project.generateReportString());
            content += project.getName() + project.getReportNum() + project.getUnit() + ",";
        }
        // content ends with a comma that is cut here: a project named Run with value 5 and unit km
        // gives "Run5km," and then "Run5km". loginSuccessCallback required one selected project,
        // so content is not empty.
        shareText = String.format("我今天%s,加入能量圈，和我一起PK吧!", content.substring(0, content.length() - 1));
        mPresenter.publishDailyPkReport(reportItems, fileCodes);
    }

    @Override
    public void publishSuccess(int studyId) {
        Intent intent = new Intent(this, ShareActivity.class);
        // The share carries the app download URL from resources and the text built in
        // onUploadComplete.
        intent.putExtra("shareContent", new ShareContent(getString(R.string.apk_download_url), shareText, ""));
        intent.putExtra(ShareActivity.WHICH_SHARE, ShareActivity.REPORT_PK_SHARE);
        startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    @Override
    public void onPublishArticleSuccess(int studyId) {
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, PKDailyReportSelectProjectActivity.class);
        // The extra must be an ArrayList, so the subList view is copied; the placeholder is left
        // out.
        intent.putParcelableArrayListExtra(PKDailyReportSelectProjectActivity.SELECTED_PROJECT,
                new ArrayList<>(selectedProjects()));
        startActivityForResult(intent, REQUEST_CODE_SELECT_PROJECT);
    }

    @Override
    public void onClick(View v) {
        // addPhoto is the only view given this listener, so every click here opens the picker.
        startActivityForResult(new Intent(this, ImagePickerActivity.class), REQUEST_CODE_IMAGE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PROJECT:
                if (resultCode == RESULT_OK) {
                    ArrayList<DailyPKProjectBaseEntity.DailyPKProjectEntity> selected =
                            data.getParcelableArrayListExtra(PKDailyReportSelectProjectActivity.SELECTED_PROJECT);
                    // projectList is pointed at the returned list, which is also handed to the
                    // adapter, so both read one list.
                    projectList = selected;
                    adapter.setNewResource(selected);
                }
                break;
            case REQUEST_CODE_IMAGE_PICKER:
                if (resultCode == RESULT_OK) {
                    // The path is the cache copy that ImagePickerActivity returns in its "path"
                    // extra.
                    addNewPhoto(data.getStringExtra("path"));
                }
                break;
            case REQUEST_CODE_SHARE:
                // Runs whatever ShareActivity returns: the report is already published, so the
                // screen reports success and closes.
                MessageUtil.toastPrintShort(this, "汇报成功!");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void addNewPhoto(String path) {
        photoPaths.add(path);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserted just before the last child so the add button stays at the end; the thumbnail
        // reuses the button's layout params and so its size.
        photoLayout.addView(imageView, photoLayout.getChildCount() - 1, addPhoto.getLayoutParams());
        ImageLoader.getInstance().displayImage("file://" + path, imageView, ImageLoaderUtil.initImageLoaderOptions());
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The child index serves as the path index, which holds while photoLayout contains
                // only thumbnails followed by the add button.
                photoPaths.remove(photoLayout.indexOfChild(v));
                photoLayout.removeView(v);
                checkAddPhoto();
                return true;
            }
        });
        checkAddPhoto();
    }

    private void checkAddPhoto() {
        // Camera icon with no photos, add icon otherwise; the button hides at 9 photos and shows
        // again after a removal.
        addPhoto.setImageResource(photoPaths.isEmpty() ? R.drawable.energy_ring_publish_camera_selector
                : R.drawable.energy_ring_publish_add_selector);
        addPhoto.setVisibility(photoPaths.size() >= 9 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPreExecute() {
        showProgressDialog("正在处理图片，请稍候");
    }

    @Override
    public void onProgressUpdate(int current, int total) {
        // Rewrites the dialog text, e.g. current 2 and total 5 give "已处理完成2张,共5张".
        showProgressDialog(String.format("已处理完成%1$d张,共%2$d张", current, total));
    }

    @Override
    public void uploading() {
        showProgressDialog("正在上传图片，请稍候");
    }

    @Override
    public void onUploadingProgress(long current, long total) {
    }

    @Override
    public void onUploadFailed(Throwable throwable) {
        // The dialog is closed before the shared network-failure handling runs.
        dismissProgressDialog();
        httpConnectFailed();
    }

    @Override
    public void fileNotFound(Exception ex) {
        dismissProgressDialog();
        MessageUtil.toastPrintShort(this, "图片不存在");
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在汇报");
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        dismissProgressDialog();
        httpConnectFailed();
    }

    @Override
    public void msgError(BaseEntity msg) {
        dismissProgressDialog();
        super.msgError(msg);
    }
}
