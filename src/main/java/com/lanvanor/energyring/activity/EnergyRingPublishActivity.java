/*
 * Lets a logged-in user compose a post with a title, content, an optional video URL and up to nine
 * photos, then sends it through EnergyRingPublishPresenter. The PUBLISH_TYPE extra picks
 * energy-ring or PK-advance mode, and PK-advance mode also loads post categories that the user
 * picks from a dialog. Submitting first uploads the photo paths. The presenter reports progress
 * through onPreExecute, onProgressUpdate and uploading, then onUploadComplete publishes with the
 * returned image URLs, and onPublishArticleSuccess either finishes or opens a share screen. When
 * an energy-ring page finishes, its trimmed fields, photo paths, draft id and sent flag are handed
 * to PersonDeaft.keepDraft.
 */
package com.lanvanor.energyring.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.common.user.CommonIBaseInputVerifyInterface;
import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.PkAdvancePostTypeBaseEntity;
import com.lanvanor.energyring.presenter.EnergyRingPublishPresenter;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingPublishInterface;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingPublishPhotoInterface;
import com.lanvanor.energyring.util.Constants;
import com.lanvanor.energyring.widget.StringsPickerDialog;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltania.myActivity.PersonDeaft;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 能量圈发帖统一页面
 */

public class EnergyRingPublishActivity extends NeedLoginActivity<IEnergyRingPublishInterface
        , EnergyRingPublishPresenter> implements IEnergyRingPublishInterface, View.OnClickListener
        , IEnergyRingPublishPhotoInterface, CommonIBaseInputVerifyInterface {
    public static final int PUBLISH_TYPE_ENERGY_RING = 1;//能量圈
    public static final int PUBLISH_TYPE_PK_ADVANCE = 2;//PK进阶
    /**
     * Intent extra key read in initWidget; when it is absent the page runs in
     * PUBLISH_TYPE_ENERGY_RING mode.
     */
    public static final String PUBLISH_TYPE = "publish_type";
    /**
     * Request codes told apart in onActivityResult: one for a photo chosen in ImagePickerActivity,
     * one for returning from the share screen after a PK-advance post.
     */
    public static final int REQUEST_CODE_START_IMAGE_PICKER = 1;
    public static final int REQUEST_CODE_SHARE_REPORT = 2;   //分享的请求码
    private TextView contentLimitTextView;
    private EditText contentEditText;//内容
    private TextView pkAdvanceTypePickerText;
    private EditText titleEditText;//标题
    private EditText videoUrlEditText;//视频URL
    private ImageButton addPhoto;//添加照片
    private LinearLayout photoLayout;//照片容器
    private int type;//publish type
    private int limit;//字数限制
    /**
     * Local file paths in the same order as the photo views at the front of photoLayout, so index
     * i here matches child i there; deletePhotoByPosition relies on that match.
     */
    private ArrayList<String> photoPaths;
    private ProgressDialog dialog;
    private List<String> pkAdvanceAllTypeString;
    private List<PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity> pkAdvanceAllType;
    private Constants mConstant;
    /**
     * Id of the chosen PK-advance category: 0 until something is picked, and -1 after the picker
     * reports no selection.
     */
    private int typeId;
    private TextView share_weibo,share_friendRing,share_Qzone;
    private IWXAPI api;
    private ShareContent shareContent;
    private long draftId;//草稿箱里打开的草稿，0为新帖
    /**
     * Becomes true in onPublishArticleSuccess and is passed to keepDraft in onDestroy.
     */
    private boolean sent;

    @Override
    protected EnergyRingPublishPresenter createPresenter() {
        return new EnergyRingPublishPresenter(this, this, type);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_energy_ring_publish);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle(R.string.energy_ring_publish);
        addPhoto = (ImageButton) findViewById(R.id.energy_ring_publish_add_photo);
        photoLayout = (LinearLayout) findViewById(R.id.energy_ring_publish_photo_layout);
        contentLimitTextView = (TextView) findViewById(R.id.energy_ring_publish_content_limit);
        contentEditText = (EditText) findViewById(R.id.energy_ring_publish_content);
        titleEditText = (EditText) findViewById(R.id.energy_ring_publish_title);
        videoUrlEditText = (EditText) findViewById(R.id.energy_ring_publish_video_url);
        pkAdvanceTypePickerText = (TextView) findViewById(R.id.pk_advance_publish_type_picker);
        share_weibo = (TextView) findViewById(R.id.share_weibo);
        type = getIntent().getIntExtra(PUBLISH_TYPE, PUBLISH_TYPE_ENERGY_RING);
        // The counter shows the limit minus the current length; if the limit were 500, typing 120
        // characters would show 380.
        limit = getResources().getInteger(R.integer.publish_content_limit);
        photoPaths = new ArrayList<>();
        pkAdvanceAllType = new ArrayList<>();
        pkAdvanceAllTypeString = new ArrayList<>();
         /*微博二级分享
        * */
        share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEditText.getText().toString();
                String content = contentEditText.getText().toString();
                String url = getString(R.string.apk_download_url);
                shareContent = new ShareContent(url,title,content);
                Intent intent = new Intent(EnergyRingPublishActivity.this, ShareActivity.class);
                intent.putExtra("shareContent",shareContent);
                startActivity(intent);
            }
        });
    }

    @Override
    public void startInvoke() {
        addPhoto.setOnClickListener(this);
        pkAdvanceTypePickerText.setOnClickListener(this);
        // Categories are requested from both the server and the database, and each result comes
        // back through onLoadPkAdvancePostType, which replaces the whole list.
        if (type == PUBLISH_TYPE_PK_ADVANCE) {
            mPresenter.getPkAdvanceTypeFromServer();
            mPresenter.loadPkAdvanceTypeFromDatabase();
        }
        contentLimitTextView.setText(getString(R.string.publish_content_limit_desc, limit));
        if (type == PUBLISH_TYPE_PK_ADVANCE) {
            pkAdvanceTypePickerText.setVisibility(View.VISIBLE);
        }
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentLimitTextView.setText(getString(R.string.publish_content_limit_desc, limit - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A nonzero id means the page was opened from a saved draft, so the fields and photos are
        // refilled from the "title", "content", "video" and "photo" extras.
        draftId = getIntent().getLongExtra(PersonDeaft.DRAFT_ID, 0);
        if (draftId != 0) {
            titleEditText.setText(getIntent().getStringExtra("title"));
            contentEditText.setText(getIntent().getStringExtra("content"));
            videoUrlEditText.setText(getIntent().getStringExtra("video"));
            for (String path : getIntent().getStringArrayListExtra("photo")) {
                addNewPhoto(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        //未发出的能量圈帖子存入草稿箱
        if (isFinishing() && type == PUBLISH_TYPE_ENERGY_RING) {
            PersonDeaft.keepDraft(this, draftId, sent, titleEditText.getText().toString().trim(),
                    contentEditText.getText().toString().trim(), videoUrlEditText.getText().toString().trim(), photoPaths);
        }
        super.onDestroy();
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
        switch (item.getItemId()) {
            case R.id.menu_action_submit:
                // Submit goes straight to loginSuccessCallback, which starts with the photo
                // upload.
                loginSuccessCallback();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_advance_publish_type_picker:
                pickPkAdvanceType();
                break;
            case R.id.energy_ring_publish_add_photo:
                Intent intent = new Intent(this, ImagePickerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_START_IMAGE_PICKER);
                break;
        }
    }

    /**
     * Shows the loaded categories by name and stores the chosen one's id in typeId.
     */
    private void pickPkAdvanceType() {
        StringsPickerDialog dialog = new StringsPickerDialog(this, R.style.MyDialogaaa);
        // The name list is rebuilt from pkAdvanceAllType on every opening, so position i in the
        // dialog always matches entity i, even after the list was replaced.
        pkAdvanceAllTypeString.clear();
        for (int i = 0; i < pkAdvanceAllType.size(); i++) {
            pkAdvanceAllTypeString.add(pkAdvanceAllType.get(i).getName());
        }
        dialog.setSource(pkAdvanceAllTypeString);
        dialog.setOnItemSelectedListener(new StringsPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Position -1 means nothing is selected: the label returns to the prompt text and
                // typeId becomes -1.
                if (position != -1) {
                    pkAdvanceTypePickerText.setText(pkAdvanceAllTypeString.get(position));
                    typeId = pkAdvanceAllType.get(position).getId();
                } else {
                    pkAdvanceTypePickerText.setText(R.string.course_sign_up_please_choose);
                    typeId = -1;
                }
            }
        });
        // Preselects the row whose name equals the current label; while the label still shows the
        // prompt, indexOf gives -1.
        dialog.setItemChecked(pkAdvanceAllTypeString.indexOf(pkAdvanceTypePickerText.getText().toString()), true);
        dialog.show();
    }

    @Override
    protected void loginSuccessCallback() {
        // Only the upload starts here; publishing follows in onUploadComplete once the image URLs
        // come back.
        mPresenter.uploadImage(photoPaths);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_START_IMAGE_PICKER:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("path");
                    addNewPhoto(path);
                }
                break;
            // Reached after the share screen closes, whatever its result code, so a PK-advance
            // post always ends with the success toast and finish().
            case REQUEST_CODE_SHARE_REPORT:
                MessageUtil.toastPrintShort(this, "恭喜，帖子发布成功!");
                finish();
                break;
        }
    }

    @Override
    public void addNewPhoto(final String path) {
        photoPaths.add(path);
        ImageView imageView = new ImageView(this, null, R.style.activity_energy_ring_publish_photo_style);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) addPhoto.getLayoutParams();
        // With two photos plus the button, childCount is 3, so the new view goes to index 2 and
        // the button moves to index 3.
        int position = photoLayout.getChildCount() - 1;
        photoLayout.addView(imageView, position, lp);
        ImageLoader.getInstance().displayImage("file://" + path, imageView, ImageLoaderUtil.initImageLoaderOptions());
        checkAndChangeAddPhotoImage();
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press looks up the view's child index, which equals its photoPaths index
                // because the photo views come before the button, removes that path and then the
                // view.
                for (int i = 0; i < photoLayout.getChildCount(); i++) {
                    if (v == photoLayout.getChildAt(i)) {
                        deletePhotoByPosition(i);
                        break;
                    }
                }
                photoLayout.removeView(v);
                return true;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's drawing cache serves as the bitmap for the thumbnail scale-up
                // animation and is also passed as the IMAGE_THUMB extra, which the preview shows
                // first.
                v.setDrawingCacheEnabled(true);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(v, v.getDrawingCache(), 0, 0);
                Intent intent = new Intent(EnergyRingPublishActivity.this, ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.IMAGE_THUMB, v.getDrawingCache());
                intent.putExtra(ImagePreviewActivity.IMAGE_PATH, path);
                ActivityCompat.startActivity(EnergyRingPublishActivity.this, intent, options.toBundle());
                // The cache is dropped once the intent has been built and the activity started.
                v.destroyDrawingCache();
                v.setDrawingCacheEnabled(false);
            }
        });

    }

    @Override
    public void deletePhotoByPosition(int position) {
        photoPaths.remove(position);
        checkAndChangeAddPhotoImage();
    }

    /**
     * Shows the camera icon while there are no photos and the add icon otherwise, and hides the
     * button once nine paths are held, which caps the count at nine.
     */
    private void checkAndChangeAddPhotoImage() {
        if (photoPaths.isEmpty()) {
            addPhoto.setImageResource(R.drawable.energy_ring_publish_camera_selector);
        } else {
            addPhoto.setImageResource(R.drawable.energy_ring_publish_add_selector);
        }
        if (photoPaths.size() >= 9) {
            addPhoto.setVisibility(View.GONE);
        } else {
            addPhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the draft extras read in startInvoke.
        outState.putString("title", titleEditText.getEditableText().toString().trim());
        outState.putString("content", contentEditText.getEditableText().toString().trim());
        outState.putString("video", videoUrlEditText.getEditableText().toString().trim());
        outState.putStringArrayList("photo", photoPaths);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            titleEditText.setText(savedInstanceState.getString("title"));
            contentEditText.setText(savedInstanceState.getString("content"));
            videoUrlEditText.setText(savedInstanceState.getString("video"));
            ArrayList<String> path = savedInstanceState.getStringArrayList("photo");
            if (path != null) {
                // The first photoPaths.size() children are the current photo views; removing only
                // those keeps the add button before the saved paths are added again, so views are
                // not doubled.
                photoLayout.removeViews(0, photoPaths.size());
                photoPaths.clear();
                checkAndChangeAddPhotoImage();
                for (String s : path) {
                    addNewPhoto(s);
                }
            }
        }
    }

    @Override
    public void onPublishArticleSuccess(int articleId) {
        // Set before branching, so the flag is already true if finish() leads to onDestroy.
        sent = true;
        if (type == PUBLISH_TYPE_PK_ADVANCE) {
            // PK-advance posts open ShareActivity with the article's HTML detail URL and
            // "which_share" 4, and wait for a result; finishing happens in onActivityResult.
            ShareContent shareReport = new ShareContent(mPresenter.getHTMLDetailUrl(articleId), titleEditText.getEditableText().toString().trim(), contentEditText.getEditableText().toString().trim());
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("shareContent", shareReport);
            intent.putExtra("which_share", 4);
            startActivityForResult(intent, REQUEST_CODE_SHARE_REPORT);
        } else {
            MessageUtil.toastPrintShort(this, "恭喜，帖子发布成功!");
            finish();
        }
    }

    @Override
    public void onLoadPkAdvancePostType(List<PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity> postTypeEntities) {
        // Replaces the list instead of merging, so a later load overwrites an earlier one.
        pkAdvanceAllType = postTypeEntities;
    }

    @Override
    public void onPostTypeNotPick() {
        MessageUtil.toastPrintShort(this, "请选择进阶PK分类");
    }

    @Override
    public void uploading() {
        // One non-cancelable ProgressDialog is created lazily and shared by every phase; each
        // callback only swaps its message, and the error and completion callbacks dismiss it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在上传图片，请稍候");
        dialog.show();

    }

    @Override
    public void onUploadingProgress(long process, long max) {

    }

    @Override
    public void onUploadComplete(List<String> imageURls) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (type == PUBLISH_TYPE_ENERGY_RING) {
            // Energy-ring posts go to the five-argument publishArticle with a one-element list
            // holding 0; PK-advance posts use the overload that takes typeId instead.
            List<Integer> choiceId = new ArrayList<>();
            choiceId.add(0);
            mPresenter.publishArticle(titleEditText, contentEditText, videoUrlEditText.getEditableText().toString().trim(), imageURls,choiceId);
        } else {
            mPresenter.publishArticle(typeId, titleEditText, contentEditText, videoUrlEditText.getEditableText().toString().trim(), imageURls);
        }
    }

    @Override
    public void onUploadFailed(Throwable throwable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        MessageUtil.toastPrintShort(this, "图片上传失败，请重试");
    }

    @Override
    public void fileNotFound(Exception e) {
        if (dialog != null) {
            dialog.dismiss();
        }
        MessageUtil.toastPrintShort(this, "图片文件不存在，请重新选择");
    }

    @Override
    public void onPreExecute() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在处理图片，请稍候");
        dialog.show();
    }

    @Override
    public void onProgressUpdate(int pointer, int size) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        // For example, pointer 3 and size 9 give "已处理完成3张,共9张".
        dialog.setMessage(String.format("已处理完成%1$d张,共%2$d张", pointer, size));
        dialog.show();
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage("正在发布帖子");
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void httpError() {
        // Shows the base class's connection failure message, then closes any open progress dialog.
        httpConnectFailed();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void msgError(BaseEntity entity) {
        MessageUtil.showMessage(this, entity.getMsg());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void inputEmpty(EditText emptyEditText) {
        // Only the title and content ids produce a toast; any other empty field is ignored here.
        switch (emptyEditText.getId()) {
            case R.id.energy_ring_publish_title:
                MessageUtil.toastPrintShort(this, "请输入标题");
                break;
            case R.id.energy_ring_publish_content:
                MessageUtil.toastPrintShort(this, "请输入内容");
                break;
        }
    }
}
