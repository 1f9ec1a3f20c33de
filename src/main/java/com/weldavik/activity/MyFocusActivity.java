/*
 * Shows a follow list in an XRecyclerView and picks the request by whether the otherUserId extra
 * equals the logged-in user's id. My own list comes from /user/MyHeart on saveFile.BaseUrl and is
 * parsed as MyFocusInfo. Another user's list comes from /Member/GetFriendsList on HttpAPI.URL and
 * is parsed as OtherUserFansOrFocusInfo. loadList sends the GET; its success callback parses the
 * answer with Gson and installs the matching adapter.
 */
package com.weldavik.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.weldavik.adapter.FocusRecycleAdapter;
import com.weldavik.adapter.OtherFocusOrFansAdapter;
import com.weldavik.bean.MyFocusInfo;
import com.weldavik.bean.OtherUserFansOrFocusInfo;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.model.Envelope;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The users followed by the user in the "otherUserId" extra: my own follows (follow again or
 * unfollow) or another user's.
 */
public class MyFocusActivity extends AppCompatActivity {

    private XRecyclerView mRecyclerView;
    private int myUserId;
    private int otherUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        // A missing extra gives -1, which is compared with the logged-in id like any other value.
        otherUserId = getIntent().getIntExtra("otherUserId", -1);
        myUserId = LoginSession.getSession().getUserInfo().getUse_id();
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.focus_list);
        // No loading listener is set, so load-more never fires either: onScrollStateChanged
        // returns early without one.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (otherUserId == myUserId) {
            RequestParams params = new RequestParams(saveFile.BaseUrl + "/user/MyHeart");
            params.addQueryStringParameter("userId", myUserId + "");
            loadList(params, MyFocusInfo.class);
        } else {
            // 别人的关注列表 (type 1)
            loadList(new RequestParams(HttpAPI.URL + "/Member/GetFriendsList?uid1=" + otherUserId + "&uid2=" + myUserId + "&type=1"),
                    OtherUserFansOrFocusInfo.class);
        }
    }

    /** My own follows get FocusRecycleAdapter, another user's OtherFocusOrFansAdapter. */
    private void loadList(RequestParams params, final Class<? extends Envelope<?>> type) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // The Class passed in decides the runtime type, and the cast below relies on
                    // it: MyFocusInfo comes only from the first branch of onCreate.
                    Envelope<?> info = new Gson().fromJson(result, type);
                    if (info.isIsSuccess()) {
                        // Each successful load replaces the adapter; a reply with isIsSuccess
                        // false leaves the list as it was and shows no message.
                        mRecyclerView.setAdapter(info instanceof MyFocusInfo
                                ? new FocusRecycleAdapter(MyFocusActivity.this, ((MyFocusInfo) info).getData())
                                : new OtherFocusOrFansAdapter(MyFocusActivity.this, ((OtherUserFansOrFocusInfo) info).getData()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only request errors reach here; a reply with isIsSuccess false is dropped in
                // onSuccess.
                Toast.makeText(MyFocusActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
