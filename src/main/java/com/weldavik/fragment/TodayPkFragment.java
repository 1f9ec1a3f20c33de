/*
 * Loads and lists the PK report items between the logged-in user and another user, whose id comes
 * from the fragment arguments under "otherUserId". The list is fetched once, when the view is
 * created. Pull-to-refresh and load-more are turned off, so this fragment makes no later fetch.
 */
package com.weldavik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldavik.adapter.MyTodayPkAdapter;
import com.weldavik.bean.MyTodayPkInfo;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.xrecycle.XRecyclerView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TodayPkFragment extends Fragment {


    private XRecyclerView mRecyclerView;
    private MyTodayPkAdapter mAdapter;
    private int otherUserId;
    private List<MyTodayPkInfo.DataBean.ReportItemInfoBean> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.today_pk_fragment, container, false);
        // getArguments must be non-null here, and a missing key yields 0.
        otherUserId = getArguments().getInt("otherUserId");
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        getData(otherUserId);
        return view;
    }

    private void getData(int otherUserId) {
        int userId = LoginSession.getSession().getUserInfo().getUse_id();
        String lastUrl = "/pk/GetReportByUser";
        // Every parameter goes into the query string: with userId 12 and otherUserId 34, the URL
        // ends in "/pk/GetReportByUser?userId=12&token=<token>&oUserId=34".
        String url = HttpAPI.URL + lastUrl + "?userId=" + userId + "&token=" + LoginSession.getSession().getUserInfo().getToken() + "&oUserId=" + otherUserId;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    MyTodayPkInfo info = new Gson().fromJson(result, MyTodayPkInfo.class);
                    // The layout manager and adapter are attached only when the response reports
                    // success, so until then, or on any other outcome, the list has no adapter and
                    // shows nothing.
                    if (info.isIsSuccess()) {
                        mList = info.getData().getReportItemInfo();
                        // Each successful response builds a new adapter around the parsed list
                        // rather than updating an existing one.
                        mAdapter = new MyTodayPkAdapter(mList);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
