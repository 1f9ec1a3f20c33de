/*
 * Lists fans in a recycler view. When the requested user id matches the logged-in user it shows
 * the user's own fans and a search box. For any other user it shows that user's list from the
 * friends endpoint. Each successful response builds a new adapter and replaces the current one, so
 * a search result takes the place of the full list.
 */
package com.weldavik.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavik.adapter.FansRecycleAdapter;
import com.weldavik.adapter.OtherFocusOrFansAdapter;
import com.weldavik.bean.MyFansInfo;
import com.weldavik.bean.OtherUserFansOrFocusInfo;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;


public class MyFansActivity extends AppCompatActivity {

    private ImageView mBackImg;
    private XRecyclerView mRecyclerView;
    private FansRecycleAdapter mAdapter;
    private List<MyFansInfo.DataBean> mBeanList;
    private EditText seek_edit;
    private int myUserId;
    /**
     * Read from the "otherUserId" intent extra, which falls back to -1 when absent.
     */
    private int otherUserId;
    private List<OtherUserFansOrFocusInfo.DataBean> mOtherList;
    private OtherFocusOrFansAdapter mOtherAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        otherUserId = getIntent().getIntExtra("otherUserId", -1);
        myUserId = LoginSession.getSession().getUserInfo().getUse_id();
        bindViews();
        initData();
    }

    private void bindViews() {
        mBackImg = (ImageView) findViewById(R.id.back_img);
        mRecyclerView = (XRecyclerView) findViewById(R.id.fans_list);
        seek_edit = (EditText) findViewById(R.id.seek_edit);
        seek_edit.setOnEditorActionListener(new seek_edit());

        // Pull-to-refresh is off, so the list only reloads through initData or a search.
        mRecyclerView.setPullRefreshEnabled(false);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {

        // Comparing with the session id decides both which endpoint is used and whether the search
        // box stays visible.
        if (otherUserId == myUserId) {
            getMyFansList(saveFile.BaseUrl + "/user/HeartMe");
        } else {
            // The fans search covers my own fans only.
            seek_edit.setVisibility(View.GONE);
            getOtherFocusOrFansList(otherUserId, 2);
        }

    }

    /**
     * Uses the session user id as a query parameter. A successful response with a total of 0 shows
     * an empty list, not whatever data was returned. A null result or an unsuccessful response
     * leaves the current adapter in place.
     */
    private void getMyFansList(String url) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("userid", LoginSession.getSession().getUserInfo().getUse_id() + "");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    MyFansInfo myFansInfo = new Gson().fromJson(result, MyFansInfo.class);
                    if (myFansInfo.isIsSuccess()) {
                        mBeanList = myFansInfo.getTotal() > 0 ? myFansInfo.getData() : new ArrayList<MyFansInfo.DataBean>();
                        mAdapter = new FansRecycleAdapter(MyFansActivity.this, mBeanList);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyFansActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the query by string concatenation, with uid1 as the viewed user, uid2 as the
     * logged-in user and type as passed; initData passes 2 here.
     */
    public void getOtherFocusOrFansList(int otherUserId, int type) {
        String lastUrl = "/Member/GetFriendsList";
        String url = HttpAPI.URL + lastUrl + "?uid1=" + otherUserId + "&uid2=" + myUserId + "&type=" + type;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    OtherUserFansOrFocusInfo info = new Gson().fromJson(result, OtherUserFansOrFocusInfo.class);
                    if (info.isIsSuccess()) {
                        mOtherList = info.getData();
                        mOtherAdapter = new OtherFocusOrFansAdapter(MyFansActivity.this, mOtherList);
                        mRecyclerView.setAdapter(mOtherAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyFansActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Handles only the keyboard's search action with non-empty text: it hides the keyboard,
     * requests fans filtered by the URL-encoded SearchKey, then clears the box. Any other editor
     * action, or empty text, shows the name prompt and returns false, so the system handles that
     * action.
     */
    public class seek_edit implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !seek_edit.getText().toString().equals("")) {
                InputMethodManager inputMethodManager = (InputMethodManager) MyFansActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(seek_edit.getWindowToken(), 0);
                }
                getMyFansList(saveFile.BaseUrl + "/user/HeartMe?SearchKey=" + URLEncoder.encode(seek_edit.getText().toString()));
                seek_edit.setText("");
                handled = true;
            } else {
                Toast.makeText(MyFansActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
            }
            return handled;
        }
    }
}
