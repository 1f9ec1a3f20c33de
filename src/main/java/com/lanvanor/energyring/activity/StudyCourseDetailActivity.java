/*
 * Shows one study course: its HTML page in a WebView, a list of recommended items for the course's
 * study type, a share menu, a dial button and a sign-up button. initWidget reads courseId from the
 * intent. startInvoke then wires the listeners, requests recommendations, loads the article from
 * the database and loads the page. The article callback builds shareContent, which the share menu
 * item sends to ShareActivity. The recommendation callback replaces the adapter's data.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.StudyCourseDetailRecommendListAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.presenter.StudyCourseDetailPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyCourseDetailInterface;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;

import java.util.List;

public class StudyCourseDetailActivity extends BaseActivity<IStudyCourseDetailInterface, StudyCourseDetailPresenter>
        implements IStudyCourseDetailInterface, View.OnClickListener {

    /**
     * Intent key for the course id. StudyCourseActivity sets it, and the sign-up screen is sent
     * the same key.
     */
    public static final String COURSE_ID = "courseId";

    /**
     * Intent key for the study type, which selects the recommendations requested from the server.
     */
    public static final String STUDY_TYPE = "studyType";

    private static final String SERVICE_PHONE = "4000000000";

    private WebView webview;

    private TextView signUp;

    private ImageView callPhoneImageView;

    private NoScrollListView listView;

    private StudyCourseDetailRecommendListAdapter adapter;

    /**
     * Taken from COURSE_ID, or 0 when that extra is absent. It is used both for the page URL and
     * for the database lookup.
     */
    private int courseId;

    /**
     * Stays null until onLoadArticleDetailSuccess runs.
     */
    private ShareContent shareContent;

    @Override
    protected StudyCourseDetailPresenter createPresenter() {
        return new StudyCourseDetailPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_study_course_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        webview = (WebView) findViewById(R.id.course_detail_web);
        signUp = (TextView) findViewById(R.id.course_detail_sign_up);
        callPhoneImageView = (ImageView) findViewById(R.id.course_detail_phone);

        listView = (NoScrollListView) findViewById(R.id.course_detail_recommend_list);
        adapter = new StudyCourseDetailRecommendListAdapter(this);
        courseId = getIntent().getIntExtra(COURSE_ID, 0);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.course_detail);
        //设置点击监听
        signUp.setOnClickListener(this);
        callPhoneImageView.setOnClickListener(this);
        //设置当前页面的近期活动以及近期课程
        listView.setAdapter(adapter);
        //请求推荐数据
        mPresenter.getRecommendFromServer(getIntent().getStringExtra(STUDY_TYPE));
        //通过课程ID去读取当前页面的文章数据
        mPresenter.loadCourseDetailFromDatabase(courseId);
        //加载HTML页面
        webview.loadUrl(mPresenter.getStudyArticleHTMLUrl(courseId));
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.study_course_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("shareContent", shareContent);
                // Unlike PkAdvanceDetailActivity, no which_share extra is added here.
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_detail_phone:
                // ACTION_DIAL opens the dialer with the number already filled in and leaves
                // placing the call to the user, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + SERVICE_PHONE);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.course_detail_sign_up:
                Intent signupIntent = new Intent(this, StudyCourseSignUpStep1Activity.class);
                // Sends the course id to the sign-up flow under the same key, read again from the
                // intent. The value equals courseId.
                signupIntent.putExtra(COURSE_ID, getIntent().getIntExtra(COURSE_ID, 0));
                startActivity(signupIntent);
                break;
        }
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
    public void onGetStudyCourseDetailRecommendList(List<StudyListBaseEntity.StudyListEntity> recommendList) {
        adapter.setNewSource(recommendList);
    }

    @Override
    public void onLoadArticleDetailSuccess(StudyListBaseEntity.StudyListEntity article) {
        // The shared URL is the same page the WebView loaded, and the shared text is the article's
        // title and summary.
        shareContent = new ShareContent(mPresenter.getStudyArticleHTMLUrl(courseId), article.getTitle(), article.getSummary());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is being destroyed.
        webview.destroy();
    }
}
