/*
 * Shows the all-time exercise history for one project in a list with pull-refresh and load-more,
 * both handled by the presenter, which also tracks the current page. Each response replaces the
 * adapter's data when the presenter is on page 0 and is appended otherwise; the response's total
 * count and unit are shown above the list.
 */
package com.lanvanor.energyring.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.HistoryRecordDetailAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.HistoryRecordDetailBaseEntity;
import com.lanvanor.energyring.presenter.HistoryRecordPresenter;
import com.lanvanor.energyring.presenter.interfaces.IHistoryRecordInterface;
import com.lanvanor.energyring.widget.listview.XListView;

public class RunRecordTotalFragment extends NeedLoginFragment<IHistoryRecordInterface,
        HistoryRecordPresenter>
        implements IHistoryRecordInterface, XListView.IXListViewLoadMoreListener,
        XListView.IXListViewRefreshListener {


    //总运动次数
    private TextView totalCount;
    private XListView listview;

    private HistoryRecordDetailAdapter adapter;
    private int projectId;

    @Override
    protected HistoryRecordPresenter createPresenter() {
        return new HistoryRecordPresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stagepk_total, container, false);
    }

    @Override
    public void initWidget(View view) {
        listview = (XListView) view.findViewById(R.id.common_list_frag_list_view);
        totalCount = (TextView) view.findViewById(R.id.pk_daily_record_total_count);
        adapter = new HistoryRecordDetailAdapter(getActivity());
        // Project id comes from the launching intent and defaults to 1 when absent.
        projectId = getActivity().getIntent().getIntExtra("projectId", 1);
    }

    @Override
    public void startInvoke(View view) {
        listview.setAdapter(adapter);
        listview.setPullRefreshListener(this);
        listview.setPullLoadListener(this);
        // autoRefresh starts the first load through onRefresh, which fetches page 0 of the total
        // record.
        listview.autoRefresh();

    }

    @Override
    public void onGetHistoryDetailRecord(HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity historyRecordDetail) {
        listview.stopLoadMore();
        listview.stopRefresh();
        // A page index of 0 means a refresh result, which replaces everything; later pages are
        // appended.
        if (mPresenter.getCurrentPageIndex() == 0) {
            adapter.setNewSource(historyRecordDetail);
        } else {
            adapter.addData(historyRecordDetail);
        }
        // Count and unit are joined with no separator, e.g. 12 and "km" give "12km".
        totalCount.setText(historyRecordDetail.getCount() + historyRecordDetail.getUnit());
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
    public void onLoadMore() {
        mPresenter.loadMoreTotalRecord(projectId);
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshTotalRecord(projectId);
    }
}
