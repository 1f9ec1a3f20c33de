/*
 * Runs a friend-invite screen. onCreate builds a header with a search box, a contacts entry and
 * three share buttons, and adds it above a recycler list. It registers the WeChat, Weibo and QQ
 * share objects, builds one ShareContent whose title carries the logged-in user's invite code,
 * then requests recommended users. Both the recommendation and search requests send an xUtils GET
 * with the user id and parse the JSON with Gson. On success each installs a new layout manager and
 * adapter, so the list shows whichever response arrived last. Item clicks read the shown list by
 * position and open a personal details screen with the extra "otherUserId".
 */
package com.raltania.myActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.util.MessageUtil;

import com.weldavik.activity.PersonalDetailsActivity;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.InviteFriendPeopleActivity;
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
import com.raltania.Adapter.Invite_Adapter;
import com.raltania.Adapter.Sear_Adapter;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Energy_recomm;
import com.raltania.model.Sear_Model;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class More_Reco extends Activity {
	private XRecyclerView other_recycle;

	private ShareContent shareContent;
	private IWeiboShareAPI mWeiboShareAPI;
	private IWXAPI api;
	private Tencent mTencent;

	/**
	 * Current search results, read by position in the search adapter's click listener; it is
	 * replaced on each successful search.
	 */
	private List<Sear_Model.DataBean> searList;
	/**
	 * Sent as the pageSize query parameter of the recommendation request, so it must be set before
	 * that request is built.
	 */
	private int pageSize;

	private EditText activity_invite_friend_search;//搜索框
	/**
	 * Last parsed recommendation response; initlist and its click listener both read getData()
	 * from it, so it has to be assigned before initlist runs.
	 */
	private Energy_recomm recommData;//推荐列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.learn_morelist);
		View title_Include = findViewById(R.id.title_Include);
		Button return_Btn = (Button) title_Include.findViewById(R.id.return_Btn);
		TextView cententtxt = (TextView) title_Include.findViewById(R.id.cententtxt);
		cententtxt.setText("邀请好友");
		StaticData.ViewScale(return_Btn, 22, 38);
		StaticData.ViewScale(title_Include, 0, 88);

		other_recycle = (XRecyclerView) findViewById(R.id.other_recycle);
		// With both load-more and pull-refresh off, the list only changes when a request callback
		// installs a new adapter.
		other_recycle.setLoadingMoreEnabled(false);
		other_recycle.setPullRefreshEnabled(false);

		// The content view is passed only so the header gets layout params; attachToRoot is false
		// because the view is attached as a recycler header instead.
		View headerview = LayoutInflater.from(this).inflate(R.layout.energy_seek, (ViewGroup) findViewById(android.R.id.content), false);
		activity_invite_friend_search = (EditText) headerview.findViewById(R.id.activity_invite_friend_search);
		RelativeLayout phone_rel = (RelativeLayout) headerview.findViewById(R.id.phone_rel);
		RelativeLayout share_qq_rel = (RelativeLayout) headerview.findViewById(R.id.share_qq_rel);
		RelativeLayout share_wechat_rel = (RelativeLayout) headerview.findViewById(R.id.share_wechat_rel);
		RelativeLayout share_sina_rel= (RelativeLayout) headerview.findViewById(R.id.share_sina_rel);

		other_recycle.addHeaderView(headerview);


		// The created api object is kept for shareWechatFriend, which sends its request through
		// it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();

		// mTencent is used later by share2QQ to open the QQ share flow.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		String url = "http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3261305&amp;from=groupmessage&amp;isappinstalled=0";
		// The invite code comes from getPowerSource of the logged-in user, so a session must exist
		// when the screen opens.
		String title = "我的邀请码是" + LoginSession.getSession().getUserInfo().getPowerSource() + "，一起加入能量圈吧！";
		String content = "能量圈—新圈子，新起点，新生活；输入能量源，获得100积分，赢取丰厚奖品！";
		shareContent = new ShareContent(url, title, content);

		return_Btn.setOnClickListener(new return_Btn());
		activity_invite_friend_search.setOnEditorActionListener(new activity_invite_friend_search());
		phone_rel.setOnClickListener(new phone_rel());
		share_qq_rel.setOnClickListener(new share_qq_rel());
		share_wechat_rel.setOnClickListener(new share_wechat_rel());
		share_sina_rel.setOnClickListener(new share_sina_rel());
		// Set here, before recommendUserData builds its parameters below, so the first request
		// asks for 10 users.
		pageSize = 10;
		String url2 = saveFile.BaseUrl + saveFile.recommeData;
		recommendUserData(url2);

	}

//    初始化recommlist
	public void initlist(final Context context)//yaoqing
	{
		// Each call creates a fresh layout manager and adapter, replacing whatever list the
		// recycler showed, including search results.
		LinearLayoutManager mMangaer = new LinearLayoutManager(context);
		other_recycle.setLayoutManager(mMangaer);
		final Invite_Adapter mAdapter = new Invite_Adapter(context, recommData.getData());
//设置Adapter
		other_recycle.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new Invite_Adapter.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intentCenter=new Intent(context,PersonalDetailsActivity.class);
				// The clicked position indexes recommData's list, and its getUse_id value is
				// passed as the other user's id.
				intentCenter.putExtra("otherUserId",recommData.getData().get(position).getUse_id());
				context.startActivity(intentCenter);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}

	//推荐好友
	public void recommendUserData(String url) {
		RequestParams params = new RequestParams(url);
		// Appending an empty string turns the numeric user id into the string the query parameter
		// needs.
		params.addQueryStringParameter("userId", LoginSession.getSession().getUserInfo().getUse_id() + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// A null body is ignored. When isSuccess is false a toast is shown and the current
				// list stays as it was.
				if (result!=null){
					Gson recommgPrase=new Gson();
					recommData=recommgPrase.fromJson(result, Energy_recomm.class);
					if (recommData.isIsSuccess()){
						initlist(More_Reco.this);
					}else{
						Toast.makeText(More_Reco.this,"数据获取失败",Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(More_Reco.this, "数据获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	public void SearData(String url)//搜索
	{
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId", LoginSession.getSession().getUserInfo().getUse_id() + "");
		// The search text is read here while the parameters are built, before the editor listener
		// clears the box right after calling this method, so the query keeps the typed text.
		params.addQueryStringParameter("where", activity_invite_friend_search.getText().toString());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					Gson searPrase = new Gson();
					Sear_Model searModel = searPrase.fromJson(result, Sear_Model.class);
					if (searModel.isIsSuccess()) {
						// The old result list is emptied first, then a new list is filled with the
						// returned data.
						if (searList != null) {
							searList.clear();
						}
						searList = new ArrayList<>();
						searList.addAll(searModel.getData());
						// Swaps the recycler over to the search adapter for the new results.
						searinitlist(More_Reco.this);
					} else {
						Toast.makeText(More_Reco.this, "无用户",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(More_Reco.this, "数据获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	//    初始化搜索结果列表
	public void searinitlist(final Context context)
	{
		LinearLayoutManager mMangaer = new LinearLayoutManager(context);
		other_recycle.setLayoutManager(mMangaer);
		// Uses the search model list. Clicks below read getUserId, unlike the getUse_id used for
		// recommendations.
		final Sear_Adapter mAdapter = new Sear_Adapter(context, searList);
//设置Adapter
		other_recycle.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new Sear_Adapter.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intentCenter=new Intent(context,PersonalDetailsActivity.class);
				intentCenter.putExtra("otherUserId",searList.get(position).getUserId());
				context.startActivity(intentCenter);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}

	public class activity_invite_friend_search implements TextView.OnEditorActionListener//搜索
	{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard's search action with non-empty text starts a search. Any other
			// action, or empty text, shows a toast asking for a name and returns false so the
			// event is not consumed.
			if (actionId == EditorInfo.IME_ACTION_SEARCH && !activity_invite_friend_search.getText().toString().equals("")) {

				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							activity_invite_friend_search.getWindowToken(), 0);
				}
				String url4 = saveFile.BaseUrl + saveFile.SearData;
				SearData(url4);
				// Clearing afterwards does not change the request, because SearData has already
				// copied the text into its parameters.
				activity_invite_friend_search.setText("");
				return true;
			} else {
				Toast.makeText(More_Reco.this, "请输入姓名",
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}

	public class phone_rel implements View.OnClickListener//手机通讯录
	{

		@Override
		public void onClick(View v) {
			// Opens the contacts-based invite screen; no extras are passed.
			Intent intent=new Intent(More_Reco.this,InviteFriendPeopleActivity.class);
			startActivity(intent);
		}
	}


	public class share_qq_rel implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			share2QQ();
		}
	}

	public class share_wechat_rel implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			shareWechatFriend();
		}
	}

	public class share_sina_rel implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareSina();
		}
	}

	//    分享
	public void share2QQ() {
		// If shareContent is missing, a toast is shown and nothing is sent.
		if (shareContent == null) {
			MessageUtil.toastPrintShort(this, "现在暂时不能分享，请您稍候再试");
			return;
		}

		// Maps the ShareContent url, title and content to the QQ bundle keys targetUrl, title and
		// summary.
		Bundle params = new Bundle();
		params.putString("targetUrl", shareContent.url);
		params.putString("title", shareContent.title);
		params.putString("summary", shareContent.content);
		// Every listener callback is empty, so completion, error and cancel of the QQ share are
		// all ignored.
		mTencent.shareToQQ(this, params, new IUiListener() {
					   @Override
					   public void onComplete(Object o) {

					   }

					   @Override
					   public void onError(UiError uiError) {

					   }

					   @Override
					   public void onCancel() {

					   }
				   }
		);
	}

	public void shareWechatFriend() {
		if (shareContent == null) {
			MessageUtil.toastPrintShort(this, "现在暂时不能分享，请您稍候再试");
			return;
		}
		WXWebpageObject webPageObject = new WXWebpageObject(shareContent.url);
		WXMediaMessage msg = new WXMediaMessage(webPageObject);
		msg.title = shareContent.title;
		msg.description = shareContent.content;

		// The app's ring_icon drawable is decoded and converted to bytes through
		// Util.bmpToByteArray to serve as the thumbnail.
		Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ring_icon);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "webPageObject" followed by the current time in milliseconds,
		// giving each request its own id.
		req.transaction = "webPageObject" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneSession sends the link to a WeChat chat.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private void ShareSina() {
		if (shareContent == null) {
			MessageUtil.toastPrintShort(this, "现在暂时不能分享，请稍候再试");
			return;
		}
		WeiboMessage weiboMessage = new WeiboMessage();
		// getWebpageObj reads shareContent directly, so it relies on the null check above.
		weiboMessage.mediaObject = getWebpageObj();
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds as a string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(this, request);
	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Each call sets a newly generated GUID as the identifier of the shared web page object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareContent.title;
		mediaObject.description = shareContent.content;
		// 设置 Bitmap 类型的图片到网页对象里
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_icon);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareContent.url;
		// The fallback text is fixed and does not come from shareContent.
		mediaObject.defaultText = "页面分享";
		return mediaObject;
	}

	public class return_Btn implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Closes this screen and returns to the previous one.
			finish();
		}
	}
}
