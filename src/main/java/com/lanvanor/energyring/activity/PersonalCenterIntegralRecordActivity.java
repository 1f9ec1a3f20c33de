/*
 * Lists the user's points history in pages, with pull-to-refresh and load-more, and shows the
 * point total from the login session above the list. Refresh resets currentPage to 1; load-more
 * raises it before asking the presenter for that page. Results come back through
 * dealIntegralRecord, which clears the adapter for page 1, appends later pages, and turns
 * load-more on or off depending on whether the page was empty. The shop and lottery callbacks of
 * the shared presenter interface are left empty here.
 */
package com.lanvanor.energyring.activity;

import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.IntegralShopRecordAdapter;
import com.lanvanor.energyring.adapters.StudySearchAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.ChouJiangBaseEntity;
import com.lanvanor.energyring.entities.IntegralRecordBaseEntity;
import com.lanvanor.energyring.entities.IntegralShopBaseEntity;
import com.lanvanor.energyring.presenter.PersonalMyIntegralShopPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyIntegralShopInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class PersonalCenterIntegralRecordActivity extends BaseActivity<IMyIntegralShopInterface,PersonalMyIntegralShopPresenter> implements IMyIntegralShopInterface, StudySearchAdapter.OnItemClickListener, XListView.IXListViewLoadMoreListener, XListView.IXListViewRefreshListener{


    private IntegralShopRecordAdapter adapter;
    private XListView listView;
    private TextView jifendetail;
    private static final int DEFAULT_FIRST_PAGE_INDEX = 1;
    private int currentPage = DEFAULT_FIRST_PAGE_INDEX;


    @Override
    protected PersonalMyIntegralShopPresenter createPresenter() {
        return new PersonalMyIntegralShopPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_integral_record);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView = (XListView)findViewById(R.id.integral_record_listview);
        jifendetail = (TextView)findViewById(R.id.my_total_integral_detail);

        adapter = new IntegralShopRecordAdapter(this);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.integral_shop_record);

        listView.setAdapter(adapter);
        listView.setPullLoadListener(this);
        listView.setPullRefreshListener(this);
        listView.enablePullLoad();
        listView.enablePullRefresh();

        // autoRefresh puts the list into its refreshing state before the first page is requested.
        listView.autoRefresh();

        // The total is shown from the session at start and shown again in onResume. A non-integer
        // value throws NumberFormatException.
        jifendetail.setText(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())+"");
        // Asks for page 1 directly; currentPage is already 1, so the answer replaces the list
        // contents.
        mPresenter.getIntegralRecord(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        jifendetail.setText(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())+"");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Both indicators are stopped, because this callback does not know whether a refresh or a
        // load-more just ended.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void httpError() {
        // A failed load-more leaves currentPage on a page that never arrived, so step back to retry it.
        if (currentPage > DEFAULT_FIRST_PAGE_INDEX){
            currentPage--;
        }
        httpConnectFailed();
    }

    @Override
    public void receiveMyIntegalShop(List<IntegralShopBaseEntity.IntegralShopEntity> integralshoplist) {

    }

    @Override
    public void dealChouJiang(ChouJiangBaseEntity data) {

    }

    @Override
    public void dealIntegralRecord(List<IntegralRecordBaseEntity.IntegralRecordEntity> entitie) {
        // Page 1 replaces what the adapter holds, and any later page is appended.
        if (currentPage == DEFAULT_FIRST_PAGE_INDEX){
            adapter.clear();
        }
        adapter.addNewData(entitie);

        // An empty page turns off pull-to-load; a non-empty page turns it back on.
        if (entitie.isEmpty()){
            listView.disablePullLoad();
        }else{
            listView.enablePullLoad();
        }
    }

    @Override
    public void onItemClick(StudySearchAdapter adapter, int position, CharSequence text) {

    }

    @Override
    public void onLoadMore() {
        // currentPage is raised before the call, so the answer is handled as a later page and
        // appended. httpError moves it back if the request fails.
        mPresenter.getIntegralRecord(++currentPage);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 first makes dealIntegralRecord clear the adapter when the answer
        // arrives.
        currentPage = DEFAULT_FIRST_PAGE_INDEX;
        mPresenter.getIntegralRecord(currentPage);
    }
}
