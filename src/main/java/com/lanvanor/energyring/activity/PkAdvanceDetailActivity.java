/*
 * Shows one advanced-PK post: a WebView with the post's HTML page, today's and total ticket
 * counts, a comment list, and a comment input that the comment checkbox shows and hides. At start
 * the presenter is asked to load the page, fetch the detail from the server and load both the
 * detail and the parent comments from the database. Its callbacks fill the views, build the share
 * content and pick the zan icon, then invalidateOptionsMenu rebuilds the menu from those fields.
 * To reply, the user taps a comment: its id goes into commentPId and the checkbox is checked.
 * Sending posts the comment with that parent id, and unchecking the box resets the id to 0.
 */
package com.lanvanor.energyring.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.PkAdvanceDetailCommentAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.presenter.PkAdvanceDetailPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvanceDetailInterface;
import com.lanvanor.energyring.util.UrlParse;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;

import java.util.List;

public class PkAdvanceDetailActivity extends NeedLoginActivity<IPkAdvanceDetailInterface, PkAdvanceDetailPresenter>
        implements IPkAdvanceDetailInterface, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, View.OnClickListener {

    private WebView detailWebView;

    private TextView totalTicketText;

    private TextView todayTicketText;

    /**
     * A CheckBox used as a toggle. Its text shows the comment count, and its checked state shows
     * or hides the comment input.
     */
    private CheckBox commentText;

    private NoScrollListView commentListView;

    private EditText commentInput;

    private TextView watchVideo;

    private PkAdvanceDetailCommentAdapter commentAdapter;

    /**
     * Taken from the postId intent extra, or 0 when that extra is absent. Every presenter call
     * here is keyed by this id.
     */
    private int postId;

    /**
     * Parent comment id for the next post. It is 0 for a top-level comment, is set when a comment
     * item is tapped, and goes back to 0 whenever the toggle is unchecked.
     */
    private int commentPId;

    /**
     * Stays null until a detail arrives, and the share menu item is disabled while it is null.
     */
    private ShareContent shareContent;

    private InputMethodManager imm;

    /**
     * The zan icon the next menu build will use. It is cached here because the icon can only be
     * applied inside onCreateOptionsMenu.
     */
    private int menuItemZansIconRes = R.drawable.list_view_item_pk_daily_zan_normal;

    @Override
    protected PkAdvanceDetailPresenter createPresenter() {
        return new PkAdvanceDetailPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_pk_advance_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle(R.string.pk_advance_detail);
        postId = getIntent().getIntExtra("postId", 0);
        detailWebView = (WebView) findViewById(R.id.pk_advance_detail_web_view);
        totalTicketText = (TextView) findViewById(R.id.pk_advance_detail_bottom_total_ticket);
        todayTicketText = (TextView) findViewById(R.id.pk_advance_detail_bottom_today_ticket);
        commentText = (CheckBox) findViewById(R.id.pk_advance_detail_bottom_comment);
        commentListView = (NoScrollListView) findViewById(R.id.pk_advance_detail_comment_list_view);
        commentInput = (EditText) findViewById(R.id.pk_advance_detail_input_comment);
        watchVideo = (TextView) findViewById(R.id.energy_ring_detail_watch_video);

        commentAdapter = new PkAdvanceDetailCommentAdapter(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void startInvoke() {
        //设置评论listView的adapter
        commentListView.setAdapter(commentAdapter);
        //设置底部操作栏评论按钮被点击时的监听
        commentText.setOnCheckedChangeListener(this);
        //设置评论输入框的监听 当点击回车即「发送」键时的监听
        commentInput.setOnEditorActionListener(this);
        //设置评论Item头像被点击时，对响应评论进行回复操作
        commentAdapter.setOnItemLayoutClickListener(new PkAdvanceDetailCommentAdapter.OnItemLayoutClickListener() {
            @Override
            public void onItemLayoutClick(int position) {
                // Store the parent id before checking the box. Checking it opens the input through
                // onCheckedChanged, and a later send reads this id.
                commentPId = commentAdapter.getItem(position).getCommId();
                commentText.setChecked(true);
            }
        });
        //设置观看视频的点击监听
        watchVideo.setOnClickListener(this);
        // The page's HTML is loaded straight from the presenter's URL, separately from the native
        // data calls below.
        detailWebView.loadUrl(mPresenter.getHTMLDetailUrl(postId));
        mPresenter.getPkAdvanceDetailFromServer(postId);
        mPresenter.loadPkAdvanceDetailFromDatabase(postId);
        mPresenter.loadParentCommentFromDatabase(postId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.menu_action_zan).setIcon(menuItemZansIconRes);
        // Sharing stays disabled until a detail callback has built shareContent.
        menu.findItem(R.id.menu_action_share).setEnabled(shareContent != null);
        return setMenuEnable();
    }

    @Override
    protected int createMenu() {
        return R.menu.pk_advance_detail;
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("shareContent", shareContent);
                // Tells ShareActivity which kind of share this is. StudyCourseDetailActivity sends
                // no such extra.
                intent.putExtra("which_share", 5);
                startActivity(intent);
                break;
            case R.id.menu_action_zan:
                mPresenter.postZan(postId);
                break;
        }
        // Both branches still call super, so the base class also sees every selected item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loginSuccessCallback() {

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
    public void onLoadPkAdvanceDetailFromDatabase(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity detail) {
        todayTicketText.setText(getString(R.string.pk_advance_detail_today_ticket, detail.getDaysHits()));
        totalTicketText.setText(getString(R.string.pk_advance_detail_total_ticket, detail.getHits()));
        commentText.setText(detail.getCommNum() + "");
        // Reloads the parent comments every time a detail arrives. Because the server callback
        // goes through this method too, a fresh server response also refreshes the list.
        mPresenter.loadParentCommentFromDatabase(postId);
        //事先确定menu中赞的按钮icon
        menuItemZansIconRes = detail.isZan() ? R.drawable.list_view_item_pk_daily_zan_checked : R.drawable.list_view_item_pk_daily_zan_normal;
        //创建分享内容实体
        shareContent = new ShareContent(mPresenter.getHTMLDetailUrl(postId), UrlParse.parseFromURL(detail.getTitle()), UrlParse.parseFromURL(detail.getContent()));
        invalidateOptionsMenu();//调用该方法通知onCreateOptionsMenu执行
        // Hides the video button when the URL text contains "null" or is empty. Otherwise the URL
        // is stored as the button's tag, and onClick reads it from there.
        if (detail.getVideoUrl().contains("null") || TextUtils.isEmpty(detail.getVideoUrl())) {
            watchVideo.setVisibility(View.GONE);
        } else {
            watchVideo.setVisibility(View.VISIBLE);
            watchVideo.setTag(detail.getVideoUrl());
        }
    }

    @Override
    public void onGetPkAdvanceDetailFromServer(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity pkAdvanceDetailEntity) {
        // Server data goes through the same view-filling path as database data.
        onLoadPkAdvanceDetailFromDatabase(pkAdvanceDetailEntity);
        // Clears the input so that text already posted is not left behind.
        commentInput.setText("");
        Intent intent = getIntent();
        // RESULT_OK tells the calling screen that this post's data was refreshed.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onLoadParentCommentListFromDatabase(List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> parentCommentList) {
        commentAdapter.setNewSource(parentCommentList);
    }

    @Override
    public void onLoadChildCommentListFromDatabase(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment parentComment,
            List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> childCommentList) {
        // Only the parent comment is handed to the adapter, and the child list argument is not
        // passed on.
        commentAdapter.notifyChildComment(parentComment);
    }

    @Override
    public void onCommentInputIsEmpty() {
        MessageUtil.toastPrintShort(this, "请输入评论内容");
    }

    @Override
    public void onZanSuccess(boolean isZan) {
        menuItemZansIconRes = isZan ? R.drawable.list_view_item_pk_daily_zan_checked : R.drawable.list_view_item_pk_daily_zan_normal;
        invalidateOptionsMenu();//调用该方法通知onCreateOptionsMenu执行
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            commentInput.setVisibility(View.VISIBLE);
            commentInput.requestFocusFromTouch();
            // Focus is requested first so the soft keyboard attaches to the comment input.
            imm.showSoftInput(commentInput, 0);
        } else {
            // Hides the keyboard only while the input method is active, then hides the input and
            // drops any pending reply target.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
            commentInput.setVisibility(View.GONE);
            commentPId = 0;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Must run before setChecked(false). That call goes through onCheckedChanged and
            // resets commentPId to 0, so reversing the order would post every reply as a top-level
            // comment.
            mPresenter.postComment(postId, commentPId, commentInput.getEditableText().toString().trim());
            commentText.setChecked(false);
        }
        // Returns true for every action, so this listener consumes all editor actions, not only
        // Send.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy() so that it releases its resources when
        // the screen closes.
        detailWebView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.energy_ring_detail_watch_video:
                // Opens the URL cached in the tag by the detail callback with ACTION_VIEW, leaving
                // playback to whatever app handles that URI.
                Uri uri = Uri.parse((String) watchVideo.getTag());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }
}
