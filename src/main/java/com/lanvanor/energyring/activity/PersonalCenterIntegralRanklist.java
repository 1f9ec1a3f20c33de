/*
 * Shows a paged, pull-to-refresh ranking of points, with the signed-in user's name, point total
 * and rank in a header. A refresh resets to page 1 and a load-more asks for the next page; the
 * presenter answers through receiveMyIntegalRank. A separate call, GetJinfenCount, returns the
 * user's own rank through MyIntegalRank. The loadingMore flag and currentPage are shared between
 * the load callbacks and httpError, so that a failed load-more can be rolled back.
 */
package com.lanvanor.energyring.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.IntegralRankAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.CheckMyIntegalBaseEntity;
import com.lanvanor.energyring.entities.PersoonalMyIntegralRankBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.presenter.PersonalMyIntegralRankPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyIntegralRankInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class PersonalCenterIntegralRanklist extends NeedLoginActivity<IMyIntegralRankInterface,PersonalMyIntegralRankPresenter> implements IMyIntegralRankInterface,View.OnClickListener,AdapterView.OnItemClickListener, XListView.IXListViewLoadMoreListener, XListView.IXListViewRefreshListener {

    private XListView listView;
    private IntegralRankAdapter rankadapter;
    private static final int DEFAULT_FIRST_PAGE_INDEX = 1;
    /**
     * Holds the page last requested. It is reset to 1 on refresh, raised before each load-more,
     * and lowered again only when a load-more fails.
     */
    private int currentPage = DEFAULT_FIRST_PAGE_INDEX;
    /**
     * True only while a load-more request is in flight, so httpError can tell a failed next page
     * apart from a failed refresh.
     */
    private boolean loadingMore;
    private TextView my_integral_detail,rank,name;
    private RelativeLayout relayout;
    @Override
    protected PersonalMyIntegralRankPresenter createPresenter() {
        return new PersonalMyIntegralRankPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_integral_ranking_list);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView = (XListView)findViewById(R.id.integral_ranking_list_listview);
        relayout = (RelativeLayout)findViewById(R.id.relayout);
        my_integral_detail = (TextView)findViewById(R.id.my_integral_detail);
        rank = (TextView)findViewById(R.id.rank);
        name = (TextView)findViewById(R.id.name);
        rankadapter = new IntegralRankAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is refreshed on every resume, so changes to the session's user info show when
        // the user comes back to this screen.
        UserInfoBaseEntity.UserInfo entity = LoginSession.getSession().getUserInfo();
        name.setText(entity.getUsername());
        // The point total is parsed and turned back into text, so a session value that is not an
        // integer throws NumberFormatException here.
        my_integral_detail.setText(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())+"");
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_center_list_2_1);

        listView.setAdapter(rankadapter);
        listView.setOnItemClickListener(this);
        listView.setPullLoadListener(this);
        listView.setPullRefreshListener(this);
        listView.enablePullLoad();
        listView.enablePullRefresh();
        // The list's listeners and adapter are set before autoRefresh, so the refresh it starts
        // has somewhere to report to.
        listView.autoRefresh();

        relayout.setOnClickListener(this);

        UserInfoBaseEntity.UserInfo entity = LoginSession.getSession().getUserInfo();
        name.setText(entity.getUsername());
        my_integral_detail.setText(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())+"");

        // Requests the user's own rank, which arrives separately in MyIntegalRank and not with the
        // list pages.
        mPresenter.GetJinfenCount();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    protected void loginSuccessCallback() {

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
    public void httpError() {
        // Only a failed load-more moves the page back. For example, a failed request for page 3
        // sets currentPage back to 2, so the next load-more asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            currentPage--;
        }
        httpConnectFailed();
    }

    @Override
    public void receiveMyIntegalRank(List<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity> datalist) {
        loadingMore = false;
        // Page 1 replaces the list contents, and later pages append to them.
        if (currentPage == DEFAULT_FIRST_PAGE_INDEX){
            rankadapter.clear();
        }
        rankadapter.addNewData(datalist);
        // An empty page is taken to mean there are no more pages, so pull-to-load is turned off
        // until a non-empty page arrives.
        if (datalist.isEmpty()){
            listView.disablePullLoad();
        }else{
            listView.enablePullLoad();
        }
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // The pre-increment requests the page after the current one: from page 1 it asks for 2,
        // and currentPage is already 2 when the answer comes back.
        mPresenter.getMyIntegralRank(++currentPage);
    }

    @Override
    public void MyIntegalRank(CheckMyIntegalBaseEntity data){
        if(data!=null){
            // The rank number is wrapped in the Chinese ordinal phrase, so rank 5 reads 第5名. The
            // view is made visible only once a non-null result arrives.
            rank.setText("第"+data.getData()+"名");
            rank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = DEFAULT_FIRST_PAGE_INDEX;
        loadingMore = false;
        mPresenter.getMyIntegralRank(currentPage);
    }

    @Override
    public void onClick(View view) {

    }
}
