/*
 * Shows one user's today-PK entries in an XListView with pull-to-refresh only, because load-more
 * is disabled. autoRefresh triggers onRefresh, which asks the presenter for the "userId" extra,
 * falling back to the logged-in user's id. Results arrive in getTodayPKDataFromServer, which
 * replaces the adapter's contents, and dismissLoading stops both list indicators. The other
 * callbacks of the shared interface are left empty.
 */
package com.lanvanor.energyring.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.MyDailyPKAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.DailyPkHistoryBaseEntity;
import com.lanvanor.energyring.entities.DailyPkTodayPKBaseEntity;
import com.lanvanor.energyring.presenter.PersonalDailyPkPresenter;
import com.lanvanor.energyring.presenter.interfaces.IDailyPkHistoryRecorderInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class OthersPkDailyActivity extends BaseActivity<IDailyPkHistoryRecorderInterface, PersonalDailyPkPresenter> implements IDailyPkHistoryRecorderInterface, XListView.IXListViewRefreshListener {
    private XListView listView;
    private MyDailyPKAdapter adapter;

    @Override
    protected PersonalDailyPkPresenter createPresenter() {
        return new PersonalDailyPkPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_others_daily_pk);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView = (XListView) findViewById(R.id.common_list_frag_list_view);
        // The adapter is created here but attached to the list only in startInvoke.
        adapter = new MyDailyPKAdapter(this);
    }

    @Override
    public void startInvoke() {
        setMyTitle(getIntent().getStringExtra("userName") + "的今日PK");
        listView.setAdapter(adapter);
        listView.setPullRefreshListener(this);
        listView.enablePullRefresh();
        listView.disablePullLoad();
        // Starts a refresh at once, which calls onRefresh and loads the first data.
        listView.autoRefresh();
        // The view is inflated with listView for layout params but not attached. It is then added
        // to the list's parent, because setEmptyView only switches visibility between views that
        // are already in the hierarchy.
        TextView emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_view_empty_view, listView, false);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        emptyView.setText("该用户今日无汇报数据");
        listView.setEmptyView(emptyView);
    }

    @Override
    public void getDataFromServer(List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> historyRecordList) {

    }

    @Override
    public void getTodayPKDataFromServer(List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> dailyPkList) {
        // Clearing first makes each refresh replace the rows instead of appending to them.
        adapter.clear();
        adapter.addData(dailyPkList);
    }

    @Override
    public void getHistoryRecordWMTFromServer() {

    }

    @Override
    public void needLogin() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Stops both indicators, although only pull-to-refresh is enabled.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void httpError() {

    }

    @Override
    public void onRefresh() {
        // The fallback is evaluated even when "userId" is present, so the session must hold user
        // info before any refresh.
        mPresenter.getTodayPKFromServer(getIntent().getIntExtra("userId", LoginSession.getSession().getUserInfo().getUse_id()));
    }
}
