/*
 * Shows one study article in a WebView, together with its like, dislike and comment counts, a list
 * of recommended articles and a threaded comment list, and lets the user like, dislike, share or
 * post comments. initWidget finds the views and reads articleId from the launching intent, and
 * startInvoke wires the listeners and asks the presenter to load the page, the counts and the
 * comments. The presenter answers through the IStudyDetailInterface methods below;
 * onNotifyZanCaiCountSuccess stores the current article entity as a tag that onClick later reads,
 * and it also starts the recommendation request and builds the share content. pId holds the
 * comment being replied to and goes back to 0 whenever the comment box closes.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.StudyArticleDetailCommentAdapter;
import com.lanvanor.energyring.adapters.StudyCourseDetailRecommendListAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.presenter.StudyDetailPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyDetailInterface;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;

import java.util.List;

public class StudyDetailActivity extends NeedLoginActivity<IStudyDetailInterface, StudyDetailPresenter>
        implements IStudyDetailInterface, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    private WebView studyDetailWebView;
    /**
     * Read from the "articleId" intent extra, defaulting to 0 when absent; every presenter request
     * on this screen and the returned result use it.
     */
    private int articleId;
    private TextView studyDetailCountText, zanText, caiText;
    /**
     * One CheckBox serves both as the comment count label and as the toggle that shows or hides
     * the comment input.
     */
    private CheckBox commentText;
    private StudyCourseDetailRecommendListAdapter recommendListAdapter;
    private NoScrollListView recommendListView, commentListView;
    private EditText commentInput;
    private InputMethodManager imm;
    //被点击回复的评论 ID
    private int pId;
    private StudyArticleDetailCommentAdapter commentAdapter;
    /**
     * Stays null until the first count callback runs, so a share tap before then puts a null extra
     * into the ShareActivity intent.
     */
    private ShareContent shareContent;

    @Override
    protected StudyDetailPresenter createPresenter() {
        return new StudyDetailPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_study_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle("学习详情");

        studyDetailWebView = (WebView) findViewById(R.id.study_detail_web);
        studyDetailCountText = (TextView) findViewById(R.id.study_detail_count);
        zanText = (TextView) findViewById(R.id.study_article_detail_zan);
        caiText = (TextView) findViewById(R.id.study_article_detail_cai);
        commentText = (CheckBox) findViewById(R.id.study_article_detail_comment);
        recommendListView = (NoScrollListView) findViewById(R.id.study_detail_recommend_list);
        commentInput = (EditText) findViewById(R.id.study_article_detail_input_comment);
        commentListView = (NoScrollListView) findViewById(R.id.study_detail_comment_list_view);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        commentAdapter = new StudyArticleDetailCommentAdapter(this);

        recommendListAdapter = new StudyCourseDetailRecommendListAdapter(this);

        articleId = getIntent().getIntExtra("articleId", 0);
    }

    @Override
    public void startInvoke() {
        zanText.setOnClickListener(this);
        caiText.setOnClickListener(this);
        commentText.setOnCheckedChangeListener(this);

        commentListView.setAdapter(commentAdapter);
        recommendListView.setAdapter(recommendListAdapter);

        commentInput.setOnEditorActionListener(this);
        commentAdapter.setOnItemLayoutClickListener(new StudyArticleDetailCommentAdapter.OnItemLayoutClickListener() {
            @Override
            public void onItemLayoutClick(int position) {
                // Makes the tapped comment the reply target; checking the box then opens the input
                // through onCheckedChanged.
                pId = commentAdapter.getItem(position).getId();
                commentText.setChecked(true);
            }
        });

        recommendListView.setOnItemClickListener(this);

        // The presenter builds the page URL from the article id, and the same method builds the
        // share link later.
        studyDetailWebView.loadUrl(mPresenter.getStudyArticleHTMLUrl(articleId));
        //通知赞踩次数
        mPresenter.loadZanCaiCommentCountFromDatabase(articleId);
        // Counts are asked for both from the local database and through
        // notifyArticleZanCaiPingCount; they are shown only when onNotifyZanCaiCountSuccess runs.
        mPresenter.notifyArticleZanCaiPingCount(articleId);
        //从服务器获取评论列表
        mPresenter.getStudyArticleCommentListFromServer(articleId);
        //加载赞踩评论相关数据
        mPresenter.loadEnergyRingArticlesComment(articleId);
    }

    @Override
    protected int createMenu() {
        return R.menu.study_course_detail;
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
                startActivity(intent);
                break;
        }
        // After starting ShareActivity the share case still falls through to the base class
        // handling.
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
    public void onNotifyZanCaiCountSuccess(StudyListBaseEntity.StudyListEntity currentStudyArticle) {
        // The format string takes three values in order: like count, dislike count, comment count.
        studyDetailCountText.setText(getString(R.string.energy_ring_detail_zan_cai_ping,
                currentStudyArticle.getGoodCount(), currentStudyArticle.getBadCount(),
                currentStudyArticle.getCommentCount()));
        studyDetailCountText.setVisibility(View.VISIBLE);
        // An "已" prefix marks an action the user has already taken, and the selected state mirrors
        // the same flag.
        zanText.setText((currentStudyArticle.isZan() ? "已" : "") + "赞");
        zanText.setSelected(currentStudyArticle.isZan());
        caiText.setText((currentStudyArticle.isCai() ? "已" : "") + "踩");
        caiText.setSelected(currentStudyArticle.isCai());

        //记录当前文章
        zanText.setTag(currentStudyArticle);
        // Until this callback runs both tags are null, so a like or dislike tap before then passes
        // null to articleLikeOrDislike.
        caiText.setTag(currentStudyArticle);

        commentText.setText(currentStudyArticle.getCommentCount() + "");

        // Recommendations can only be requested once the article's study type is known, which is
        // why the request starts here; they arrive in onGetStudyCourseDetailRecommendList.
        mPresenter.getRecommendFromServer(currentStudyArticle.getStudyType());

        commentInput.setTag(currentStudyArticle);

        // The share link is built from the entity's own id, not from the articleId field.
        shareContent = new ShareContent(mPresenter.getStudyArticleHTMLUrl(currentStudyArticle.getId()),
                currentStudyArticle.getTitle(), currentStudyArticle.getSummary());

        // The result is set on every count refresh and carries the article id back to the caller
        // with RESULT_OK.
        setResult(RESULT_OK, getIntent().putExtra("articleId", articleId));
    }

    @Override
    public void haveAlreadyZan() {
        MessageUtil.toastPrintShort(StudyDetailActivity.this, "您已经赞过了哟");
    }

    @Override
    public void haveAlreadyCai() {
        MessageUtil.toastPrintShort(StudyDetailActivity.this, "您已经踩过了哟");
    }

    @Override
    public void commentContentIsEmpty() {
        MessageUtil.toastPrintShort(StudyDetailActivity.this, "请输入评论内容");
    }

    @Override
    public void commentAddSuccess() {
        // Re-fetches the counts and the comments, so the new comment shows.
        mPresenter.notifyArticleZanCaiPingCount(articleId);
        mPresenter.getStudyArticleCommentListFromServer(articleId);
        // The box is cleared only after a successful add, so a failed send keeps the typed text.
        commentInput.setText("");
    }

    @Override
    public void onZanOrCaiSuccess() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.study_article_detail_zan:
                // The second argument picks the action: 1 for a like, 2 for a dislike.
                mPresenter.articleLikeOrDislike((StudyListBaseEntity.StudyListEntity) v.getTag(), 1);
                break;
            case R.id.study_article_detail_cai:
                mPresenter.articleLikeOrDislike((StudyListBaseEntity.StudyListEntity) v.getTag(), 2);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            commentInput.setVisibility(View.VISIBLE);
            // Focus is taken before showSoftInput, because the keyboard is shown for the focused
            // view.
            commentInput.requestFocusFromTouch();
            imm.showSoftInput(commentInput, 0);
        } else {
            // The keyboard is hidden only while the input method is active, and the field is
            // hidden after it.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
            commentInput.setVisibility(View.GONE);
            //pID 置为 0，回复时回复该文章
            pId = 0;
        }
    }

    @Override
    public void onLoadArticlesParentCommentList(List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> result) {
        // The whole list of top-level comments is replaced on each load.
        commentAdapter.setNewSource(result);
    }

    @Override
    public void onLoadArticlesChildCommentList(StudyArticleCommentBaseEntity.StudyArticleCommentEntity entity,
                                               List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> commentEntityList) {
        commentAdapter.notifyChildComment(entity);
    }

    @Override
    public void onGetStudyCourseDetailRecommendList(List<StudyListBaseEntity.StudyListEntity> studyListEntities) {
        recommendListAdapter.setNewSource(studyListEntities);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's send action posts; sendComment reads pId before setChecked(false)
        // resets it to 0, so a reply goes to the tapped comment and otherwise (pId 0) to the
        // article.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mPresenter.sendComment(articleId, pId,
                    commentInput.getEditableText().toString().trim());
            commentText.setChecked(false);
        }
        // Returning true consumes every editor action, not just send.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.study_detail_recommend_list:
                // Opens another instance of this same screen for the tapped recommended article,
                // stacking it on top of this one.
                Intent intent = new Intent(this, StudyDetailActivity.class);
                intent.putExtra("articleId",
                        ((StudyListBaseEntity.StudyListEntity) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class teardown, as the last step when the screen
        // goes away.
        studyDetailWebView.destroy();
    }
}
