/*
 * Shows another user's articles, identified by the otherUserId argument, as a list that loads more
 * when pulled up. onCreateView sets up the list and requests page 0 in mode 0; each load-more
 * increments pages and requests the next page in mode 1. getData builds the Article_List GET
 * request and parses the JSON into Energy_select. Mode 0 replaces mList and builds the adapter
 * through initFollow, while mode 1 appends. The row count reported by the first page is compared
 * with the list size to switch load-more off.
 */
package com.weldavik.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldavik.adapter.MyEnergyAdapter;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.Adapter.energy_Follow_Adapter;
import com.raltania.model.Energy_select;
import com.raltania.myActivity.Energy_WebDetail;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyEnergyFragment extends Fragment {


    private XRecyclerView mRecyclerView;
    private MyEnergyAdapter mMyEnergyAdapter;
    /**
     * Backs the adapter. Mode 0 replaces this reference with the response list, and initFollow
     * then binds a new adapter to it.
     */
    private List<Energy_select.DataBean> mList = new ArrayList<>();
    private static final String TAG = "MyEnergyFragment";
    private energy_Follow_Adapter FollowAdapter;
    /**
     * Zero-based index of the last page requested. It is rolled back when a load-more fails, so
     * the next pull asks for the same page again.
     */
    private int pages;
    /**
     * Total row count taken from the first row of the first page. It stays 0 if that page is
     * empty.
     */
    private int rowCount;
    private int type;
    private int otherUserId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_energy,container,false);
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.energy_recycle);
        // Requires arguments to be set. A bundle without the key yields 0.
        otherUserId = getArguments().getInt("otherUserId");
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                pages++;
                getData(otherUserId, pages, 1);
            }
        });

        // Reset before the first request so load-more continues from page 1.
        pages = 0;
        getData(otherUserId,pages,0);
        return v;
    }

    private void getData(int otherUserId, int pages, final int type) {
        String lastUrl = "/Article/Article_List";
        // The query always sends type=0. The method's type parameter only decides how the response
        // is merged. With pageSize 10, page 2 covers rows 20 to 29.
        String url = HttpAPI.URL + lastUrl + "?type=" + 0 + "&userId=" + LoginSession.getSession().getUserInfo().getUse_id() + "&otherUserId=" + otherUserId + "&pageIndex=" + pages + "&pageSize=10";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null){
                    Energy_select energy_select = new Gson().fromJson(result, Energy_select.class);
                    if (energy_select.isIsSuccess()) {
                        if (type == 0) {
                            mList.clear();
                            // The response list becomes mList itself, so clearing the old list
                            // first has no effect on the new content.
                            mList = energy_select.getData();
                            if (!energy_select.getData().isEmpty()) {
                                rowCount = energy_select.getData().get(0).getRowCounts();
                            }
                            initFollow(getActivity());
                            mRecyclerView.refreshComplete();
                        } else if (type == 1){
                            // The whole accumulated list is handed to the adapter, not only the
                            // new page.
                            mList.addAll(energy_select.getData());
                            FollowAdapter.addMoreData( mList );
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more is rolled back. A failed first load leaves pages at 0 and no
                // adapter is created.
                if (type == 1) {
                    MyEnergyFragment.this.pages--;
                    mRecyclerView.loadMoreComplete();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error. For example, with rowCount 23, pages 0, 1 and
                // 2 add 10, 10 and 3 rows; at 23 load-more is disabled. An empty first page gives
                // 0 == 0 and disables it at once.
                if (mList.size() == rowCount){
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
    }
    /**
     * Creates a new layout manager and adapter over the current mList each time a first page
     * succeeds.
     */
    public  void initFollow(Context context) {
        LinearLayoutManager mMangaer = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mMangaer);
        FollowAdapter = new energy_Follow_Adapter(context, mList);
        mRecyclerView.setAdapter(FollowAdapter);
        FollowAdapter.setOnItemClickLitener(new energy_Follow_Adapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, final int position) {
                // Adapter positions are offset by one from mList, so position 1 maps to the first
                // article.
                int articleId = mList.get(position - 1).getArtId();
                // The detail page is opened through Energy_WebDetail with the article id and the
                // session user id in the query.
                String url = saveFile.BaseUrl + "/html/Article/ArticleDetail.aspx?aid=" + articleId + "&userid=" + LoginSession.getSession().getUserInfo().getUse_id();
                Intent i = new Intent(getActivity(), Energy_WebDetail.class);
                i.putExtra("url",url);
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

        });
    }
}
