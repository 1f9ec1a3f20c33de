/*
 * Shows the signed-in user's points exchange records in a pull-to-refresh list and opens a detail
 * screen when a row is tapped. The presenter fetches the records and hands them back through
 * dealUerlist, which passes them to the adapter. dismissLoading stops the list's refresh
 * indicator. The record id of the tapped row goes to the detail activity through an Intent extra.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.MyChangeRecordAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.IntergalChangeRecordBaseEntity;
import com.lanvanor.energyring.entities.IntergalChangeRecordDetialBaseEntity;
import com.lanvanor.energyring.presenter.UserChangeRecordPresenter;
import com.lanvanor.energyring.presenter.interfaces.IUserChangeRecordInterface;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class PersonalCenterIntegralChangelRecordActivity extends BaseActivity<IUserChangeRecordInterface,UserChangeRecordPresenter> implements IUserChangeRecordInterface,AdapterView.OnItemClickListener,XListView.IXListViewRefreshListener{

    private XListView listView;
    private MyChangeRecordAdapter adapter;

    @Override
    protected UserChangeRecordPresenter createPresenter() {
        return new UserChangeRecordPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_integralchange_record);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView = (XListView) findViewById(R.id.integral_record_listview);
        listView.setPullRefreshListener(this);

        // The adapter is built here, but it is attached to the list only in startInvoke, after the
        // listeners are set.
        adapter = new MyChangeRecordAdapter(this);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_shopdetial_change_record);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh has to be enabled before autoRefresh for the list to show its refreshing
        // state.
        listView.enablePullRefresh();
        listView.autoRefresh();
        listView.setAdapter(adapter);
        // Asks for the records directly as well as through the refresh, so the first load does not
        // depend on the list calling onRefresh.
        mPresenter.getUserChangeData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        listView.stopRefresh();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void dealUerlist(List<IntergalChangeRecordBaseEntity.ChangeRecordEntity> data) {
        // Each delivered batch goes to adapter.addData; this method does not clear the adapter
        // first.
        adapter.addData(data);
    }

    @Override
    public void dealUerDetailList(List<IntergalChangeRecordDetialBaseEntity.ChangeRecordDetailEntity> data) {

    }

    @Override
    public void needLogin() {

    }

    @Override
    public void onRefresh() {
        // A pull-down runs the same presenter call as the first load, with no page number.
        mPresenter.getUserChangeData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intentItem = new Intent(this,PersonalCenterIntegralChangelRecordDetailActivity.class);
        // The long row id is cast to int and used to look up the adapter item. Its record id is
        // sent under the key "recordid", which the detail activity reads back as a String.
        intentItem.putExtra("recordid",adapter.getItem((int)id).getRecordid());
        startActivity(intentItem);
    }
}
