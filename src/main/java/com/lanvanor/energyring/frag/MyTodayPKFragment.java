/*
 * Shows today's PK items in a pull-to-refresh list and can turn them into a share message.
 * startInvoke attaches the adapter and asks the presenter for data. The presenter answers through
 * getTodayPKDataFromServer, which replaces the adapter contents, and dismissLoading stops the
 * list's spinners. Pulling the list calls onRefresh, which repeats the same request.
 * generateShareContent reads back whatever the adapter holds at that moment.
 */
package com.lanvanor.energyring.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.MyDailyPKAdapter;
import com.lanvanor.energyring.adapters.StudySearchAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.DailyPkHistoryBaseEntity;
import com.lanvanor.energyring.entities.DailyPkTodayPKBaseEntity;
import com.lanvanor.energyring.presenter.PersonalDailyPkPresenter;
import com.lanvanor.energyring.presenter.interfaces.IDailyPkHistoryRecorderInterface;
import com.lanvanor.energyring.widget.listview.XListView;
import com.lanvanor.energyring.wxapi.ShareContent;

import java.util.List;

/**
 载入我的PK列表
 */
public class MyTodayPKFragment extends NeedLoginFragment<IDailyPkHistoryRecorderInterface, PersonalDailyPkPresenter> implements IDailyPkHistoryRecorderInterface, StudySearchAdapter.OnItemClickListener, XListView.IXListViewRefreshListener {

	private XListView listView;
	private MyDailyPKAdapter adapter;

	@Override
	protected PersonalDailyPkPresenter createPresenter() {
		PersonalDailyPkPresenter presenter = new PersonalDailyPkPresenter();
		return presenter;
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_mydaily_pk_list, container, false);
	}

	@Override
	public void initWidget(View view) {
		listView = (XListView) view.findViewById(R.id.common_list_frag_list_view);
		adapter = new MyDailyPKAdapter(getActivity());
	}

	/**
	 * Pull-to-load is disabled, so the list only offers refresh, and a pull goes to onRefresh,
	 * which repeats the request made here.
	 */
	@Override
	public void startInvoke(View view) {
		listView.setAdapter(adapter);
		mPresenter.getTodayPKFromServer();
		listView.setPullRefreshListener(this);
		listView.enablePullRefresh();
		listView.disablePullLoad();
		listView.autoRefresh();
	}

	@Override
	public void getDataFromServer(List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> historyRecordList) {

	}

	/**
	 * Clears first so that a refresh replaces the rows instead of appending to them.
	 */
	@Override
	public void getTodayPKDataFromServer(List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> dailyPkList) {
		adapter.clear();
		adapter.addData(dailyPkList);
	}

	@Override
	public void getHistoryRecordWMTFromServer() {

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
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		mPresenter.getTodayPKFromServer();
	}

	@Override
	public void onItemClick(StudySearchAdapter adapter, int position, CharSequence col) {
	}



	/**
	 * Joins the name, number and unit of every adapter item with commas and puts the result into
	 * the title's single %s. For example, items (Run, 5, km) and (Read, 2, h) give
	 * "Run5km,Read2h". With no items, substring(0, -1) throws, the catch prints the trace and null
	 * is returned, so callers must handle null.
	 */
	public ShareContent generateShareContent() {
		ShareContent shareContent = null;
	String title = "";
		try {
			String content = "";
			List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> list = adapter.getData();
			title = "我今天%s,加入能量圈，和我一起PK吧!";
			for(int i =0;i<list.size();i++){
				DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity info = list.get(i);
				content +=info.getRI_Name()+info.getRI_Num()+info.getRI_Unit()+",";
			}
			// Drops the comma added after the last item.
			content = content.substring(0,content.length()-1);
		 title=String.format(title,content);
			shareContent = new ShareContent(getString(R.string.apk_download_url), title, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareContent;
	}
}
