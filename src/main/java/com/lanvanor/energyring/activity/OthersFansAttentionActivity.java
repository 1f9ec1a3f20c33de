/*
 * Lists another user's followed people (type 1) or fans (type 2), chosen by intent extras, through
 * the presenter. The first load runs 200 ms after the adapter is attached. The list reloads after
 * a login succeeds and after every follow or unfollow result. Each row shows an avatar, a nickname
 * and a follow toggle. The toggle is hidden on the logged-in user's own row and sends 2 when
 * already following, 1 otherwise. Tapping the avatar opens UserInfoActivity for that row's user.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellafen.library.adapter.ListAdapterLayoutId;
import cn.ellafen.library.adapter.ListAdapterViewId;
import cn.ellafen.library.adapter.MyBaseAdapter;
import cn.ellafen.library.widget.CircleImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.OthersFansAttentionBaseEntity;
import com.lanvanor.energyring.presenter.OthersFansAttentionPresenter;
import com.lanvanor.energyring.presenter.interfaces.IOthersFansAttentionInterface;
import com.lanvanor.energyring.util.ImageLoaderConfig;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OthersFansAttentionActivity extends NeedLoginActivity<IOthersFansAttentionInterface, OthersFansAttentionPresenter> implements IOthersFansAttentionInterface {
    private ListView listView;
    private MyBaseAdapter<OthersFansAttentionBaseEntity.DetailEntity> adapter;
    /**
     * 1 means followed people and 2 means fans, as the titles in startInvoke show; it defaults to
     * 1 when the extra is missing.
     */
    private int type;
    /**
     * Defaults to 0 when the intent carries no "othersId".
     */
    private int othersId;

    @Override
    protected OthersFansAttentionPresenter createPresenter() {
        return new OthersFansAttentionPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_others_fans_attention);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView = (ListView) findViewById(R.id.others_fans_attention_list_view);
        // The base getView must have stored an OthersFansAttentionViewHolder as the view's tag,
        // because the override casts getTag() to it.
        adapter = new MyBaseAdapter<OthersFansAttentionBaseEntity.DetailEntity>(this, OthersFansAttentionViewHolder.class) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                final OthersFansAttentionViewHolder holder = (OthersFansAttentionViewHolder) view.getTag();
                final OthersFansAttentionBaseEntity.DetailEntity current = getItem(position);
                ImageLoader.getInstance().displayImage(current.getPhotoUrl(), holder.head, ImageLoaderConfig.userHeadImageLoaderOptions());
                holder.attention.setSelected(getItem(position).isHeart());
                holder.attention.setText(getItem(position).isHeart() ? "已关注" : "+ 关注");
                // Reads the session user's id, so a logged-in user's info must be available when
                // rows are bound.
                holder.attention.setVisibility(current.getUserId() == LoginSession.getSession().getUserInfo().getUse_id() ? View.GONE : View.VISIBLE);
                holder.name.setText(getItem(position).getNickName());
                // Listeners are set again on every bind, so a recycled row acts on the entity it
                // currently shows. For example, a row with isHeart true sends 2, the unfollow
                // code.
                holder.attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OthersFansAttentionPresenter) mPresenter).getAddOrCancelFriend(current.isHeart() ? 2 : 1, current.getUserId());
                    }
                });
                holder.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OthersFansAttentionActivity.this, UserInfoActivity.class);
                        intent.putExtra("username", current.getNickName())
                                .putExtra("checkUserId", current.getUserId())
                                .putExtra("photourl", current.getPhotoUrl());
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        new OthersFansAttentionViewHolder();
        // Both extras are read before startInvoke uses them for the title and the request.
        type = getIntent().getIntExtra("type", 1);
        othersId = getIntent().getIntExtra("othersId", 0);
    }

    @Override
    public void startInvoke() {
        // Any type other than 1 or 2 leaves the title unset while the request still goes out with
        // that type.
        switch (type) {
            case 1:
                setMyTitle("关注的人");
                break;
            case 2:
                setMyTitle("粉丝");
                break;
        }
        listView.setAdapter(adapter);
        // The request is delayed 200 ms, after the adapter is already attached to the list.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getOthersFansOrAttention(othersId, type);
            }
        }, 200);
    }

    @Override
    protected void loginSuccessCallback() {
        mPresenter.getOthersFansOrAttention(othersId, type);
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
        super.httpConnectFailed();
    }

    @Override
    public void onGetFansAttentionList(List<OthersFansAttentionBaseEntity.DetailEntity> detailEntityList) {
        // Replaces the whole row set with the server list.
        adapter.setData(detailEntityList);
    }

    @Override
    public void onAttentionSuccessOrFailed(boolean isSuccess) {
        mPresenter.getOthersFansOrAttention(othersId, type);
    }

    /**
     * The annotations name the row layout and the view id bound to each field.
     */
    @ListAdapterLayoutId(R.layout.list_view_item_others_fans_attention)
    public static class OthersFansAttentionViewHolder extends MyBaseAdapter.BaseViewHolder {
        @ListAdapterViewId(R.id.item_others_fans_attention_head)
        CircleImageView head;
        @ListAdapterViewId(R.id.item_others_fans_attention_name)
        TextView name;
        @ListAdapterViewId(R.id.item_others_fans_attention_attention)
        TextView attention;
    }
}
