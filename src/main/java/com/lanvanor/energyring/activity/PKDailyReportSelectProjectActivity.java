/*
 * Lets the user pick PK projects from a three-column grid and hands the chosen ones back to the
 * caller as the activity result. The selection it starts from comes in through the launching
 * intent. The presenter is asked to load projects from the database, and the list arrives in
 * loadPkProjectListFromDatabase. There the rows are added to the adapter gradually over one
 * second, and the incoming selection is reapplied after each batch. Confirming from the menu
 * returns the adapter's selected list under the same extra key.
 */
package com.lanvanor.energyring.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.animation.LinearInterpolator;

import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.PKDailyReportSelectedProjectAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;
import com.lanvanor.energyring.presenter.PkDailyPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPkDailyInterface;

import java.util.ArrayList;
import java.util.List;

public class PKDailyReportSelectProjectActivity extends NeedLoginActivity<IPkDailyInterface, PkDailyPresenter> implements IPkDailyInterface {

    /**
     * The same key is used twice: once to read the incoming selection from the launching intent,
     * and once to put the result back into the returned intent.
     */
    public static final String SELECTED_PROJECT = "selectedProject";//这里的所有数据已经在adpater里面做改变，拿出去只需保存状态就可
    private List<DailyPKProjectBaseEntity.DailyPKProjectEntity> allProjectList;//所有项目列表
    private ArrayList<DailyPKProjectBaseEntity.DailyPKProjectEntity> selectedList;//已经选中数据集合
    private PKDailyReportSelectedProjectAdapter allProjectAdapter;//所有项目列表适配器
    private RecyclerView allProjectRecyclerView;

    @Override
    protected PkDailyPresenter createPresenter() {
        return new PkDailyPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_pk_daily_report_select_project);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        allProjectRecyclerView = (RecyclerView) findViewById(R.id.activity_pk_daily_report_project_recycler_view);
        allProjectList = new ArrayList<>();
        // This is null when the caller passed no extra under SELECTED_PROJECT; it is kept as is
        // and handed to the adapter on every animation frame.
        selectedList = getIntent().getParcelableArrayListExtra(SELECTED_PROJECT);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.pk_daily_report_select_project);
        setupRecyclerView();
        // In this screen only loadPkProjectListFromDatabase fills the grid; receivePkProjectList
        // is left empty.
        mPresenter.loadPkProjectFromDatabase();
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.sure;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_sure:
                Intent intent = new Intent();
                // The result is read from the adapter rather than from selectedList, so it carries
                // the adapter's current selection and not the list received at start.
                intent.putParcelableArrayListExtra(SELECTED_PROJECT, allProjectAdapter.getSelectedProjectList());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置RecycleView
     */
    private void setupRecyclerView() {
        allProjectAdapter = new PKDailyReportSelectedProjectAdapter(this, allProjectList, 2);
        // Three columns, scrolling vertically.
        allProjectRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        allProjectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allProjectRecyclerView.setAdapter(allProjectAdapter);
    }

    @Override
    public void receivePkProjectList(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList) {

    }

    @Override
    public void loadPkProjectListFromDatabase(final List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList) {
        // An empty list returns before any animator is built, which also avoids creating ofInt(0,
        // -1).
        if (projectList.isEmpty()) {
            return;
        }
        // Animates the index of the last row that should be visible, from 0 to size - 1, linearly
        // over 1000 ms. For example, with 10 projects, a frame at the halfway point yields about
        // 4, so rows 0 to 4 are present by then.
        ValueAnimator animator = ValueAnimator.ofInt(0, projectList.size() - 1).setDuration(
                1000L
        );
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // This lives in the listener, so it persists across frames; rows already added are
            // never added again, and they keep their list order.
            private int nextIndex = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                // Adds every row from the first one not yet shown up to the current animated
                // index. If a frame is skipped, say from 2 to 6, rows 3 to 6 are all added in one
                // pass.
                for (; nextIndex <= i; nextIndex++) {
                    allProjectAdapter.add(projectList.get(nextIndex));
                }
                // The selection is reapplied after every frame's adds, so newly added rows show the state
                // passed in by the caller.
                allProjectAdapter.notifySelectedState(selectedList);
            }
        });
        animator.start();
    }

    @Override
    public void onLoadPkRankListFromDatabase(List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankList) {
    }

    @Override
    public void onLoadMyPkRankInfo(DailyPKRankListBaseEntity.DailyPKRankEntity myPkRank) {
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
    public void msgError(BaseEntity entity) {
        MessageUtil.toastPrintShort(this, entity.getMsg());
    }
}
