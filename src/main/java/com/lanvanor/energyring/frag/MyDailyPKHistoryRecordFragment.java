/*
 * Shows the logged-in user's daily PK history as a three-column staggered grid and opens a detail
 * screen for any record that is tapped. startInvoke sets up the RecyclerView and item listener,
 * then asks PersonalDailyPkPresenter for the history. The presenter passes the records back
 * through getDataFromServer, which hands them to HistoryRecordAdapter. The other callbacks from
 * the presenter interface and the login callbacks have empty bodies here.
 */
package com.lanvanor.energyring.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.MyDailyPkHistoryRecordDetailActivity;
import com.lanvanor.energyring.adapters.HistoryRecordAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.DailyPkHistoryBaseEntity;
import com.lanvanor.energyring.presenter.PersonalDailyPkPresenter;
import com.lanvanor.energyring.presenter.interfaces.IDailyPkHistoryRecorderInterface;

import java.util.List;

public class MyDailyPKHistoryRecordFragment extends NeedLoginFragment<IDailyPkHistoryRecorderInterface, PersonalDailyPkPresenter>
implements IDailyPkHistoryRecorderInterface, HistoryRecordAdapter.OnRecyclerViewItemClickListener{

    private RecyclerView recyclerview;
    private HistoryRecordAdapter adapter;

    public MyDailyPKHistoryRecordFragment() {
    }

    @Override
    protected PersonalDailyPkPresenter createPresenter() {
        return new PersonalDailyPkPresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_my_dailypk_history_recorder_select, container, false);
    }

    @Override
    public void initWidget(View view) {
        recyclerview = (RecyclerView)view.findViewById(R.id.frgment_pk_daily_hisotry_recycler_view);
        // The adapter is created before startInvoke so setupRecyclerView can attach it and the
        // click listener can be set on it.
        adapter = new HistoryRecordAdapter(getActivity());
    }

    @Override
    public void startInvoke(View view) {
        // The grid and adapter are wired before the request is made, so records that arrive are
        // added to an adapter that is already attached.
        setupRecyclerView();
        adapter.setOnItemClickListener(this);
        mPresenter.getHistoryrecordFromServer();
    }

    private void setupRecyclerView()
    {
        // Items flow top to bottom in three columns, and each column takes only as much height as
        // its items need.
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    protected void loginCancelCallback() {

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
        super.msgError(entity);
    }

    @Override
    public void getDataFromServer(List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> historyRecordList) {
        // Passes the list straight to the adapter, which is the only place the records are kept in
        // this fragment.
        adapter.addAllData(historyRecordList);
    }

    @Override
    public void getTodayPKDataFromServer(List dailyPkList) {

    }

    @Override
    public void getHistoryRecordWMTFromServer() {

    }

    @Override
    public void onItemClick(View view, DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity data) {
        // The detail screen receives the record's project id as "projectId" and its name as
        // "name".
        Intent intent = new Intent(getActivity(), MyDailyPkHistoryRecordDetailActivity.class);
        intent.putExtra("projectId",data.getpId());
        intent.putExtra("name",data.getName());
        startActivity(intent);
    }
}
