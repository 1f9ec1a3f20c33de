/*
 * Shows history records for one project as a paged list together with a summary of seven daily
 * totals. The project id comes from the hosting activity's intent. Pull-to-refresh and
 * pull-to-load call HistoryRecordPresenter, and its getCurrentPageIndex tells
 * onGetHistoryDetailRecord whether to replace or append rows. The same callback then rebuilds the
 * seven totals from the entries of the page it has just received.
 */
package com.lanvanor.energyring.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.HistoryRecordDetailAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.HistoryRecordDetailBaseEntity;
import com.lanvanor.energyring.presenter.HistoryRecordPresenter;
import com.lanvanor.energyring.presenter.interfaces.IHistoryRecordInterface;
import com.lanvanor.energyring.widget.RecordStatisticalView;
import com.lanvanor.energyring.widget.listview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryRecordThisWeekFragment extends NeedLoginFragment<IHistoryRecordInterface, HistoryRecordPresenter>
        implements IHistoryRecordInterface, XListView.IXListViewLoadMoreListener, XListView.IXListViewRefreshListener {

    private XListView listview;
    private HistoryRecordDetailAdapter adapter;
    private RecordStatisticalView statisticalView;

    private int projectId;

    @Override
    protected HistoryRecordPresenter createPresenter() {
        return new HistoryRecordPresenter();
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
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stagepk_this_week, container, false);
    }

    @Override
    public void initWidget(View rootView) {
        listview = (XListView) rootView.findViewById(R.id.common_list_frag_list_view);
        statisticalView = (RecordStatisticalView) rootView.findViewById(R.id.history_this_week_statistical);
        adapter = new HistoryRecordDetailAdapter(getActivity());
        // Read from the hosting activity's intent, so this fragment relies on that activity being
        // started with projectId; if it is absent, 1 is used.
        projectId = getActivity().getIntent().getIntExtra("projectId", 1);
    }

    @Override
    public void startInvoke(View rootView) {
        listview.setAdapter(adapter);
        listview.setPullRefreshListener(this);
        listview.setPullLoadListener(this);
        listview.autoRefresh();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreThisWeekRecord(projectId);
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshThisWeekRecord(projectId);
    }

    @Override
    public void onGetHistoryDetailRecord(HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity historyRecordDetail) {
        // Both indicators are stopped here because dismissLoading does nothing in this fragment.
        listview.stopLoadMore();
        listview.stopRefresh();
        // Page index 0 from the presenter means a refresh, so the adapter gets a new source; any
        // other page is appended.
        if (mPresenter.getCurrentPageIndex() == 0) {
            adapter.setNewSource(historyRecordDetail);
        } else {
            adapter.addData(historyRecordDetail);
        }

        List<Integer> data = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Builds seven totals, oldest day first: step i moves the calendar back 6 - i days, and
        // the add after the count moves it forward again, so i = 0 is six days ago and i = 6 is
        // today. The totals cover only the entries in this response.
        for (int i = 0; i < 7; ++i) {
            List<HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity.ChildrenPkHistoryInfo>
                    childrenPkHistoryInfo = historyRecordDetail.getChildrenPkHistoryInfo();
            calendar.add(Calendar.DAY_OF_MONTH, i - 6);
            int num = 0;
            for (int j = 0; j < childrenPkHistoryInfo.size(); ++j) {
                try {
                    Date date = sdf.parse(childrenPkHistoryInfo.get(j).getAddtime());
                    // Sets the calendar to midnight so it matches dates parsed from yyyy-MM-dd,
                    // which carry no time; milliseconds are left as they are, but Date.toString
                    // shows only whole seconds, so the string comparison still matches. Example:
                    // an entry added two days ago parses to that day at 00:00:00 and is counted at
                    // i = 4.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    if (date.toString().equals(calendar.getTime().toString())) {
                        num += childrenPkHistoryInfo.get(j).getNum();
                    }
                } catch (ParseException e) {
                    // An addtime that fails to parse is only logged, so that entry counts toward
                    // no day.
                    e.printStackTrace();
                }
            }
            data.add(num);
            calendar.add(Calendar.DAY_OF_MONTH, 6 - i);
        }
        statisticalView.setData(data);
        // The title is the record count and its unit joined by one space.
        statisticalView.setTitleDescribe(historyRecordDetail.getCount() + " " + historyRecordDetail.getUnit());
    }
}
