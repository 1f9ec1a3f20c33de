/*
 * Lists the logged-in user's messages and opens a chat screen for the entry tapped. initData
 * requests /user/MyMessage_Get for the session user. getMsg replaces mBeanList with the result and
 * builds a new adapter and click listener each time. getMoreMsg replaces the list too but only
 * notifies the existing adapter, so a getMsg success has to come first. After each update showRed
 * asks the hosting MyMsgActivity to show a tab marker when the first entry is unread.
 */
package com.weldavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldavik.activity.MyMsgActivity;
import com.weldavik.adapter.PersonalMsgAdapter;
import com.weldavik.bean.PersonalMsgInfo;
import com.raltania.network.saveFile;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PersonalCenterMyChatActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.xrecycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalMsgFragment extends Fragment {

    private XRecyclerView msgRecycle;
    /**
     * The same list instance is kept for the fragment's lifetime. It is cleared and refilled,
     * never reassigned, so the adapter always sees current content.
     */
    private List<PersonalMsgInfo.DataBean> mBeanList = new ArrayList<>();
    /**
     * Null until the first getMsg success.
     */
    private PersonalMsgAdapter mAdapter;
    private ImageView mBackImg;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_personal_msg,container,false);
        bindViews(v);
        initData();

        return v;
    }

    private void bindViews(View v) {
        msgRecycle = (XRecyclerView) v.findViewById(R.id.msg_recycle);
        mBackImg = (ImageView) v.findViewById(R.id.back_img);

        // Both callbacks only start requests. refreshComplete runs when the getMsg request finishes;
        // loadMoreComplete runs at once, before any response arrives.
        msgRecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Sends the same request as getMsg, with no page parameter, so the answer replaces
                // the list.
                getMoreMsg(LoginSession.getSession().getUserInfo().getUse_id());
                msgRecycle.loadMoreComplete();
            }
        });

        // The layout manager is set once, before any adapter exists. Later adapters reuse it.
        msgRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void initData() {
        // Reruns on pull-to-refresh, which rebuilds the adapter from scratch.
        getMsg(LoginSession.getSession().getUserInfo().getUse_id());
    }

    public void getMsg(int userId) {
        String lastUrl = "/user/MyMessage_Get";
        String url = saveFile.BaseUrl + lastUrl + "?userId=" + userId ;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    PersonalMsgInfo info = new Gson().fromJson(result, PersonalMsgInfo.class);
                    if (info.isIsSuccess()) {
                        // Clearing and refilling, rather than replacing the list, keeps the
                        // reference shared with the adapter valid.
                        mBeanList.clear();
                        mBeanList.addAll(info.getData());

                        showRed();

                        // A fresh adapter and listener are attached on every success, so the list
                        // returns to its first entry after each refresh.
                        mAdapter = new PersonalMsgAdapter(mBeanList);
                        msgRecycle.setAdapter(mAdapter);

                        mAdapter.setOnItemClickLitener(new PersonalMsgAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intentPeople = new Intent(getActivity(), PersonalCenterMyChatActivity.class);
                                // The extras carry the session user as MessagePeople, the other
                                // party as MessageedPeople and that party's nickname as userName.
                                intentPeople.putExtra("MessagePeople", LoginSession.getSession().getUserInfo().getUse_id());
                                // Adapter positions are one ahead of the list, so position 1 reads
                                // mBeanList index 0.
                                intentPeople.putExtra("MessageedPeople",mBeanList.get(position-1).getMessagePeople());
                                intentPeople.putExtra("userName",mBeanList.get(position-1).getNickname());
                                startActivity(intentPeople);
                            }
                        });

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called after success or error, so the refresh indicator always stops.
                msgRecycle.refreshComplete();
            }
        });
    }

    public void getMoreMsg(int userId) {
        String lastUrl = "/user/MyMessage_Get";
        String url = saveFile.BaseUrl + lastUrl + "?userId=" + userId ;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    PersonalMsgInfo info = new Gson().fromJson(result, PersonalMsgInfo.class);
                    if (info.isIsSuccess()) {
                        mBeanList.clear();
                        mBeanList.addAll(info.getData());

                        showRed();

                        // Updates the adapter that getMsg created instead of building a new one.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Skipped when the fragment is detached or the list is empty. Otherwise the check reads only
     * the first entry's MessageIsRead flag, and 0 triggers the marker. The cast requires the host
     * activity to be MyMsgActivity.
     */
    public void showRed(){
        if(getActivity() != null && !mBeanList.isEmpty() && mBeanList.get(0).getMessageIsRead()==0){
            ((MyMsgActivity)getActivity()).showTabImg(2);
        }
    }

}
