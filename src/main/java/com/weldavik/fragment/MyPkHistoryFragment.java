/*
 * Shows one user's PK history as a list fetched once, when the view is created. onCreateView
 * inflates the layout, turns off pull-to-refresh and load-more, and passes the "otherUserId"
 * argument to getData. getData sends a GET with that id in the query string. If the parsed answer
 * reports success, its data becomes a new MyPkHistoryAdapter on the list.
 */
package com.weldavik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.weldavik.adapter.MyPkHistoryAdapter;
import com.weldavik.bean.PkHistoryInfo;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.raltania.xrecycle.XRecyclerView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pk记录 tab: the daily-PK projects of the user in the "otherUserId" argument, each with its count
 * and last date.
 */
public class MyPkHistoryFragment extends Fragment {

    private XRecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.today_pk_fragment, container, false);
        // The list is stored before getData runs, because the request callback sets its adapter.
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment must be created with an arguments bundle. If the "otherUserId" key is
        // absent, getInt returns 0, so user 0 is requested.
        getData(getArguments().getInt("otherUserId"));
        return view;
    }

    private void getData(int userId) {
        String url = HttpAPI.URL + "/Member/GetMyPkHistoryProject?userId=" + userId;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    PkHistoryInfo info = new Gson().fromJson(result, PkHistoryInfo.class);
                    // If the body parses but reports failure, no adapter is set, so the list stays
                    // empty and no toast appears.
                    if (info.isIsSuccess()) {
                        mRecyclerView.setAdapter(new MyPkHistoryAdapter(info.getData()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error callback can arrive after the fragment has left its activity.
                // getActivity() is then null and the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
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
