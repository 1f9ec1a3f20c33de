/*
 * Shows this month's exercise history for one project, with pull-refresh and load-more handled by
 * the presenter, which also tracks the page index. Each response either replaces the adapter's
 * data (page 0) or is appended to it. The response's PK records are then summed per day, from the
 * 1st to today, and fed to the statistical view, and the total count and unit become its title.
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

public class RunRecordThisMonthFragment extends NeedLoginFragment<IHistoryRecordInterface,
        HistoryRecordPresenter>
        implements IHistoryRecordInterface, XListView.IXListViewLoadMoreListener,
        XListView.IXListViewRefreshListener {

    private XListView listview;
    private RecordStatisticalView statisticalView;
    private HistoryRecordDetailAdapter adapter;
    private int projectId; // 传入参数项目id

    @Override
    protected HistoryRecordPresenter createPresenter() {
        return new HistoryRecordPresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stagepk_this_month, container, false);
    }

    @Override
    public void initWidget(View view) {
        listview = (XListView) view.findViewById(R.id.common_list_frag_list_view);
        statisticalView = (RecordStatisticalView) view.findViewById(R.id.history_this_month_statistical);
        adapter = new HistoryRecordDetailAdapter(getActivity());
        // Project id comes from the launching intent, defaulting to 1 when absent.
        projectId = getActivity().getIntent().getIntExtra("projectId", 1);
    }

    @Override
    public void startInvoke(View view) {
        listview.setAdapter(adapter);

        listview.setPullRefreshListener(this);
        listview.setPullLoadListener(this);
        listview.autoRefresh();

    }

    @Override
    public void onGetHistoryDetailRecord(HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity historyRecordDetail) {
        listview.stopLoadMore();
        listview.stopRefresh();
        // The presenter's page index decides replace versus append; 0 means a refresh result.
        if (mPresenter.getCurrentPageIndex() == 0) {
            adapter.setNewSource(historyRecordDetail);
        } else {
            adapter.addData(historyRecordDetail);
        }

        /* 数据统计 */
        List<Integer> data = new ArrayList<>();
        // 本月运动天数
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // One entry per day up to today: on the 5th, i runs 0 to 4 for days 1 to 5, and the loop
        // breaks when i reaches today's date.
        for (int i = 0; i < calendar.getActualMaximum(Calendar.DATE); i++) {
            int monthDate = calendar.get(Calendar.DATE);
            // 今天 后面的不遍历
            if (i == monthDate) {
                break;
            }
            int count = 0;
            // 当月已进行的pk记录
            List<HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity.ChildrenPkHistoryInfo> childrenPkHistoryInfo =
                    historyRecordDetail.getChildrenPkHistoryInfo();
            // 遍历pk记录 检查日期
            for (int j = 0; j < childrenPkHistoryInfo.size(); j++) {
                try {
                    // Each record's addtime is parsed as a yyyy-MM-dd date, giving local midnight
                    // of that day.
                    Date date = simpleDateFormat.parse(childrenPkHistoryInfo.get(j).getAddtime());
                    calendar.set(Calendar.DATE, (i + 1));
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    // The calendar is set to midnight of day i+1 and compared to the parsed date
                    // through their second-precision toString forms, so only records on that day
                    // are summed.
                    if (date.toString().equals(calendar.getTime().toString())) {
                        count += childrenPkHistoryInfo.get(j).getNum();
                    }
                    calendar.set(Calendar.DATE, monthDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            data.add(count);
        }
        statisticalView.setData(data);
        // Title is the count, a space and the unit, e.g. 12 and "km" give "12 km".
        statisticalView.setTitleDescribe(historyRecordDetail.getCount() + " " + historyRecordDetail.getUnit());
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
        mPresenter.loadMoreThisMonthRecord(projectId);
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshThisMonthRecord(projectId);
    }
}
