/*
 * Lists study items of the "课程" type in an XListView that supports pull-to-refresh but not
 * pull-to-load. At start it asks the presenter to fetch the list from the server and to load it
 * from the database. Only loadStudyListFromDatabase fills the adapter, because receiveStudyList
 * does nothing here. A pull refresh repeats the server request, and dismissLoading ends the
 * refresh animation. Tapping an item opens StudyCourseDetailActivity with that item's study type
 * and id. The zan and cai callbacks show toasts, and most other interface callbacks are empty.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.StudyCourseAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.presenter.StudyListPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyListInterface;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class StudyCourseActivity extends NeedLoginActivity<IStudyListInterface, StudyListPresenter>
        implements IStudyListInterface, XListView.IXListViewRefreshListener, AdapterView.OnItemClickListener {

    private XListView courseListView;

    private TextView emptyView;

    private StudyCourseAdapter adapter;

    @Override
    protected StudyListPresenter createPresenter() {
        return new StudyListPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_course_list);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle(R.string.menu_action_course);
        courseListView = (XListView) findViewById(R.id.course_list_view);
        emptyView = (TextView) findViewById(R.id.course_list_view_empty_tv);
        adapter = new StudyCourseAdapter(this);
    }

    @Override
    public void startInvoke() {
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(this);
        courseListView.setPullRefreshListener(this);
        // Turns off loading more at the bottom, so the list only refreshes from the top.
        courseListView.disablePullLoad();
        // The empty TextView is shown in place of the list whenever the adapter has no rows.
        courseListView.setEmptyView(emptyView);
        // The server request and the database load use the same type string, so both read the same
        // category.
        mPresenter.getStudyListFromServer("课程");
        mPresenter.loadStudyListFromDatabase("课程");
    }

    @Override
    public void receiveStudyList(List<StudyListBaseEntity.StudyListEntity> studyList) {

    }

    @Override
    public void loadStudyListFromDatabase(List<StudyListBaseEntity.StudyListEntity> studyList) {
        adapter.setNewSource(studyList);
    }

    @Override
    public void onLoadStudyDetailSuccess(StudyListBaseEntity.StudyListEntity detailEntity) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Ends the pull-refresh indicator that onRefresh started.
        courseListView.stopRefresh();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    public void haveAlreadyZan() {
        MessageUtil.toastPrintShort(this, "您已经赞过了");
    }

    @Override
    public void haveAlreadyCai() {
        MessageUtil.toastPrintShort(this, "您已经踩过了");
    }

    @Override
    public void commentContentIsEmpty() {

    }

    @Override
    public void commentAddSuccess() {

    }

    @Override
    public void onZanOrCaiSuccess() {

    }

    @Override
    public void onNotifyZanCaiCountSuccess(StudyListBaseEntity.StudyListEntity currentStudyArticle) {

    }

    @Override
    public void onRefresh() {
        // A refresh re-requests only the server. No database reload is made here.
        mPresenter.getStudyListFromServer("课程");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, StudyCourseDetailActivity.class);
        // The item is looked up with the id argument cast to int as the adapter index, not with
        // position.
        intent.putExtra(StudyCourseDetailActivity.STUDY_TYPE, adapter.getItem((int)id).getStudyType());
        intent.putExtra(StudyCourseDetailActivity.COURSE_ID, adapter.getItem((int)id).getId());
        startActivity(intent);
    }
}
