/*
 * Lists the users recommended by one user and opens a user's page when a row is tapped. initWidget
 * picks the user id from the intent or the session and builds an annotation-driven adapter.
 * startInvoke sets the title, binds the list with its empty view and asks the presenter for the
 * list. Results arrive in receiveMyRecormmend, which replaces the adapter data.
 * loginSuccessCallback asks again for the same id.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellafen.library.adapter.ListAdapterLayoutId;
import cn.ellafen.library.adapter.ListAdapterViewId;
import cn.ellafen.library.adapter.MyBaseAdapter;
import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.PersonnalMyRecommedBaseEntity;
import com.lanvanor.energyring.presenter.PersonnalMyRecommendPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyRecommendInterface;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The users someone recommended: "userId"/"userName" extras, or the logged-in user without them.
 * A row opens that user's page.
 */
public class PersonalMyRecommendActivity extends NeedLoginActivity<IMyRecommendInterface, PersonnalMyRecommendPresenter> implements IMyRecommendInterface, AdapterView.OnItemClickListener {

    /**
     * Rows are built from RecommendViewHolder; getView below fills them.
     */
    private MyBaseAdapter<PersonnalMyRecommedBaseEntity.PersonnalMyRecormmedEntity> adapter;
    private int userId;

    @Override
    protected PersonnalMyRecommendPresenter createPresenter() {
        return new PersonnalMyRecommendPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_my_recommend);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The default is evaluated even when "userId" is present, so a session user must exist in
        // every case.
        userId = getIntent().getIntExtra("userId", LoginSession.getSession().getUserInfo().getUse_id());
        adapter = new MyBaseAdapter<PersonnalMyRecommedBaseEntity.PersonnalMyRecormmedEntity>(this, RecommendViewHolder.class) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter supplies the row, and its tag must be the RecommendViewHolder,
                // which the cast relies on.
                View view = super.getView(position, convertView, parent);
                RecommendViewHolder holder = (RecommendViewHolder) view.getTag();
                ImageLoader.getInstance().displayImage(getItem(position).getPhotourl(), holder.head, ImageLoaderConfig.userHeadImageLoaderOptions());
                holder.name.setText(getItem(position).getNickname());
                // The third view of the shared row layout is hidden in this list on every bind.
                holder.attention.setVisibility(View.GONE);
                return view;
            }
        };
    }

    @Override
    public void startInvoke() {
        String name = getIntent().getStringExtra("userName");
        if (TextUtils.isEmpty(name)) {
            // With no name the title becomes "我的推荐".
            name = "我";
        }
        setMyTitle(name + "的推荐");
        ListView listView = (ListView) findViewById(R.id.my_recommend_list_view);
        // The empty view shows while the adapter has no rows, including before the first result.
        listView.setEmptyView(findViewById(R.id.my_recommend_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mPresenter.getRecormmendFromServer(userId);
    }

    @Override
    public void receiveMyRecormmend(List<PersonnalMyRecommedBaseEntity.PersonnalMyRecormmedEntity> recommendList) {
        // Replaces the shown rows with the server list.
        adapter.setData(recommendList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonnalMyRecommedBaseEntity.PersonnalMyRecormmedEntity current = adapter.getItem(position);
        Intent intent = new Intent(this, UserInfoActivity.class);
        // UserInfoActivity receives the tapped user's nickname, id and photo URL.
        intent.putExtra("username", current.getNickname())
                .putExtra("checkUserId", current.getUse_id())
                .putExtra("photourl", current.getPhotourl());
        startActivity(intent);
    }

    @Override
    protected void loginSuccessCallback() {
        // Fetches again with the id chosen in initWidget.
        mPresenter.getRecormmendFromServer(userId);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    /**
     * The runtime-retained annotations give MyBaseAdapter the row layout and the view id for each
     * field below.
     */
    @ListAdapterLayoutId(R.layout.list_view_item_others_fans_attention)
    public static class RecommendViewHolder extends MyBaseAdapter.BaseViewHolder {
        @ListAdapterViewId(R.id.item_others_fans_attention_head)
        CircleImageView head;
        @ListAdapterViewId(R.id.item_others_fans_attention_name)
        TextView name;
        @ListAdapterViewId(R.id.item_others_fans_attention_attention)
        TextView attention;
    }
}
