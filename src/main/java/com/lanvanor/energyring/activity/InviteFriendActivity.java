/*
 * Builds the invite-friends screen, which has three parts: a fixed list of four invite channels
 * (contacts, QQ, WeChat, Weibo), a list of recommended users loaded through the presenter, and a
 * search box. initWidget creates the share SDK clients and the shared ShareContent, so it must run
 * before startInvoke, which binds the channel list and requests the recommended users. Follow taps
 * on recommended rows go to the presenter and are queued in pendingFocus, and setAddOrCancelFriend
 * matches each result to its row by request order. Avatar taps open UserInfoActivity, and
 * onActivityResult writes the returned follow flag back into the row at currentPosition.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.InviteFriendChatAdapter;
import com.lanvanor.energyring.adapters.InviteFriendRecommendAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.InviteFirendChatListEntity;
import com.lanvanor.energyring.entities.InviteFriendRecommendListEntity;
import com.lanvanor.energyring.presenter.InviteFriendPresenter;
import com.lanvanor.energyring.presenter.interfaces.IInviteFirendInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.Util;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class InviteFriendActivity
    extends BaseActivity<IInviteFirendInterface,InviteFriendPresenter>
    implements IInviteFirendInterface,InviteFriendRecommendAdapter.OnFocusFirendItemListener,
        AdapterView.OnItemClickListener,TextView.OnEditorActionListener{

    /**
     * Request code that onActivityResult checks to recognise the result coming back from
     * UserInfoActivity.
     */
    private static final int REQUEST_USER_INFO_RESULT = 303;

    private NoScrollListView chatLV;
    private ListView recommendLV;
    private EditText inviteSearch;
    private List<InviteFirendChatListEntity.InviteFirendChatEntity> chatList;
    private List<InviteFriendRecommendListEntity.InviteFriendRecommendEntity> recommendList;
    private InviteFriendRecommendAdapter recommendAdapter;
    private TextView listViewTitle;
    private InputMethodManager imm;

    private Tencent mTencent;
    private IWeiboShareAPI mWeiboShareAPI;
    private IWXAPI api;

    /**
     * Index into recommendList of the row last acted on. UserInfoActivity results write to this
     * row, so a later click moves where they land.
     */
    private int currentPosition;

    /**
     * Rows with a follow request in flight, in the order the requests were sent.
     */
    private final Queue<InviteFriendRecommendListEntity.InviteFriendRecommendEntity> pendingFocus = new LinkedList<>();

    private ShareContent shareContent;

    @Override
    public void setView() {
        setContentView(R.layout.activity_invite_firend);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle("邀请好友");
        chatLV = (NoScrollListView) findViewById(R.id.activity_invite_firend_chat_lv);
        recommendLV = (ListView) findViewById(R.id.activity_invite_firend_recommend_lv);
        inviteSearch = (EditText) findViewById(R.id.activity_invite_friend_search);
        listViewTitle = (TextView) findViewById(R.id.activity_invite_friend_list_title);

        // The QQ, WeChat and Weibo clients are created once per activity; WeChat and Weibo are
        // registered here, before any share request is sent through them.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // Formats the invite title with the logged-in user's power source, so a session with user
        // info must exist when the screen opens.
        String content = getString(R.string.invite_title, LoginSession.getSession().getUserInfo().getPowerSource());
        // The share methods all read this one ShareContent, using its url, title and content; each
        // checks for null first and shows a toast if it is missing.
        shareContent = new ShareContent(getString(R.string.apk_download_url), content, "能量圈—新圈子，新起点，新生活；输入能量源，获得100积分，赢取丰厚奖品！");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void startInvoke() {
        inviteSearch.setOnEditorActionListener(this);
        initData();
        // recommendList stays null until the presenter calls getInviteFirendRecommendList, so
        // follow and avatar callbacks only happen after that.
        mPresenter.getInviteFriendRecommendList(LoginSession.getSession().getUserInfo().getUse_id(),
                LoginSession.getSession().getUserInfo().getToken());

    }

    /**
     * The four channel rows are built locally; onItemClick picks the action by each row's image id
     * rather than by its position.
     */
    private void initData(){
        chatList = new ArrayList<>();
        chatList.add(new InviteFirendChatListEntity.InviteFirendChatEntity(R.drawable.icon_07tongxun,"通讯录","添加通讯录好友"));
        chatList.add(new InviteFirendChatListEntity.InviteFirendChatEntity(R.drawable.icon_08qq,"QQ","添加QQ好友"));
        chatList.add(new InviteFirendChatListEntity.InviteFirendChatEntity(R.drawable.icon_09weixin,"微信","添加微信好友"));
        chatList.add(new InviteFirendChatListEntity.InviteFirendChatEntity(R.drawable.icon_10weibo,"微博","添加微博好友"));
        InviteFriendChatAdapter adpater = new InviteFriendChatAdapter(this,chatList);
        chatLV.setAdapter(adpater);
        chatLV.setOnItemClickListener(this);
    }

    @Override
    protected InviteFriendPresenter createPresenter() {
        return new InviteFriendPresenter();
    }

    /**
     * Left empty because the channel list comes from initData, not from the presenter.
     */
    @Override
    public void getInviteFirendChatList(List<InviteFirendChatListEntity.InviteFirendChatEntity> chatList) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switches on the drawable id of the tapped row, so reordering chatList keeps each action
        // with its icon; tapping position 1 gives icon_08qq, which calls share2QQ.
        switch (chatList.get(position).getImgid()){
            case R.drawable.icon_07tongxun:{
                //去通讯录界面
                Intent intent = new Intent(this,InviteFriendPeopleActivity.class);
                startActivity(intent);
            }
            break;
            case R.drawable.icon_08qq:{
                share2QQ();
            }
            break;
            case R.drawable.icon_09weixin:{
                share2WeChatTimeLine();
            }
            break;
            case R.drawable.icon_10weibo:{
                sendSingleMessage();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void getInviteFirendRecommendList(List<InviteFriendRecommendListEntity.InviteFriendRecommendEntity> recommendList) {
        // Each call replaces both the list and the adapter, and the row listener is attached again
        // to the new adapter.
        this.recommendList = recommendList;
        recommendAdapter = new InviteFriendRecommendAdapter(this,recommendList);
        recommendLV.setAdapter(recommendAdapter);
        recommendAdapter.setOnFocusFirendItemListener(this);
    }

    @Override
    public void onFocusFirend(int position) {
        // A row whose isHeart is 0 sends action 1; any other value sends action 2.
        currentPosition = position;

        int action;
        if (recommendList.get(currentPosition).getIsHeart() == 0){
            action = 1;
        }else {
            action = 2;
        }

        // The row is queued before the request is sent, so setAddOrCancelFriend can always find
        // it, even if the result arrives straight away.
        pendingFocus.add(recommendList.get(position));
        mPresenter.getAddOrCancelFriend(LoginSession.getSession().getUserInfo().getUse_id(), action,
                LoginSession.getSession().getUserInfo().getToken(), recommendList.get(position).getUserId());
    }

    @Override
    public void onHeadItemClick(int position) {
        currentPosition = position;
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("checkUserId", recommendList.get(currentPosition).getUserId());
        intent.putExtra("username", recommendList.get(currentPosition).getNickName());
        intent.putExtra("photourl", recommendList.get(currentPosition).getPhotoUrl());
        // The row's current follow flag goes out under "isAttention", the same key
        // onActivityResult reads back.
        intent.putExtra("isAttention", recommendList.get(currentPosition).getIsHeart());
        startActivityForResult(intent, REQUEST_USER_INFO_RESULT);
    }

    @Override
    public void setAddOrCancelFriend(boolean flag) {
        // Takes the oldest pending row on success and on failure alike, so a failed request
        // doesn't push later results onto the wrong rows; if rows A and B are tapped in that
        // order, the first result belongs to A. This relies on results arriving in the order the
        // requests were sent.
        InviteFriendRecommendListEntity.InviteFriendRecommendEntity entity = pendingFocus.poll();
        if (flag && entity != null){
            // Flips the flag: 0 becomes 1, and 1 or any other nonzero value becomes 0.
            int isHeart = entity.getIsHeart() == 0 ? 1 : 0;
            entity.setIsHeart(isHeart);
            recommendAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_INFO_RESULT: {
                if (resultCode == RESULT_OK) {
                    // Writes the returned flag to the row at currentPosition, or 0 if the extra is
                    // missing, then refreshes the list.
                    recommendList.get(currentPosition).setIsHeart(data.getIntExtra("isAttention", 0));

                    recommendAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void httpError() {
        // Hands network failures to the base activity's handler.
        httpConnectFailed();
    }


    public void share2QQ(){
        if (shareContent == null) {
            MessageUtil.toastPrintShort(this, "现在暂时不能分享，请稍候再试");
        } else {
            Bundle bundle = new Bundle();
            // The QQ share bundle takes the link, title and summary from shareContent under the
            // keys targetUrl, title and summary.
            bundle.putString("targetUrl", shareContent.url);
            bundle.putString("title", shareContent.title);
            bundle.putString("summary", shareContent.content);
            // The listener only shows a toast for success, error or cancel; no state changes.
            mTencent.shareToQQ(this, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    MessageUtil.toastPrintShort(InviteFriendActivity.this, "分享到QQ成功");
                }

                @Override
                public void onError(UiError uiError) {
                    MessageUtil.toastPrintShort(InviteFriendActivity.this, "分享到QQ失败");
                }

                @Override
                public void onCancel() {
                    MessageUtil.toastPrintShort(InviteFriendActivity.this, "取消分享到QQ");
                }
            });
        }
    }

    private void sendSingleMessage() {
        if (shareContent == null) {
            MessageUtil.toastPrintShort(this, "现在暂时不能分享，请稍候再试");
        } else {
            WeiboMessage weiboMessage = new WeiboMessage();
            // Builds the Weibo web-page object from shareContent through getWebpageObj.
            weiboMessage.mediaObject = getWebpageObj();

            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // The current time in milliseconds is used as the request's transaction tag.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            mWeiboShareAPI.sendRequest(this, request);
        }
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh GUID as its identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContent.title;
        mediaObject.description = shareContent.content;
        // 设置网页对象的缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = shareContent.url;
        mediaObject.defaultText = "页面分享";
        return mediaObject;
    }

    private void share2WeChatTimeLine() {
        if (shareContent == null) {
            MessageUtil.toastPrintShort(this, "现在暂时不能分享，请稍候再试");
        } else {
            WXWebpageObject webPageObject = new WXWebpageObject(shareContent.url);
            WXMediaMessage msg = new WXMediaMessage(webPageObject);
            msg.title = shareContent.title;
            msg.description = shareContent.content;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // The same launcher icon is converted to bytes for the WeChat thumbnail.
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is a fixed prefix plus the current time in milliseconds.
            req.transaction = "webPageObject" + System.currentTimeMillis();
            req.message = msg;
            // Sends the page with the WXSceneSession scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; a blank or whitespace-only query shows a
        // toast and sends nothing, and otherwise the trimmed text goes to the presenter and the
        // list title changes.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            if (inviteSearch.getEditableText().toString().trim().isEmpty()){
                MessageUtil.toastPrintShort(this, "请输入搜索内容");
            }else {
                mPresenter.inviteFriendSearch(inviteSearch.getEditableText().toString().trim());
                listViewTitle.setText("搜索结果");
            }

            // 隐藏键盘
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(inviteSearch.getWindowToken(),0);
            }
        }
        // Returns true for every action id, so the editor event is always consumed here.
        return true;
    }
}
