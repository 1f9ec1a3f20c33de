/*
 * Presents a bottom-anchored share sheet that sends a page link, title and description from the
 * intent's ShareContent to WeChat chat, WeChat Moments, Weibo or Qzone. onCreate first reads the
 * content and a share-type flag, then creates the three SDK clients and resizes the window, so the
 * client fields are set before any tap reaches onClick. Each share method stops with a toast when
 * no content was passed. Results come back through the QQ listener methods and the Weibo
 * onResponse; on success both map the flag to a report type and post it to the member-share API
 * when it is nonzero.
 */
package com.raltania.myActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.Util;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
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
import com.raltania.StaticData.StaticData;

import java.util.ArrayList;

/**
 * Implements the click listener for the four share tiles, the QQ SDK's IUiListener and the Weibo
 * response handler, so every outcome arrives on this one instance.
 */
public class myShareActivity extends Activity implements View.OnClickListener, IUiListener, IWeiboHandler.Response 
{
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	// Create the QQ api
	private Tencent mTencent;
	// Create the Weibo api
	private IWeiboShareAPI  mWeiboShareAPI;
	private ShareContent shareContent;
	private MemberHttpAPI httpAPI = new MemberHttpAPIImpl();

	/**
	 * Intent extra key holding one of the share-type constants below; a missing extra reads as 0.
	 */
	public static final String WHICH_SHARE = "which_share";
	public static final int STUDY_SHARE = 1;
	/**
	 * Only REPORT_PK_SHARE and ADVANCE_PK_SHARE lead to a member-share report on success;
	 * STUDY_SHARE and 0 share without reporting.
	 */
	public static final int REPORT_PK_SHARE = 4;
	public static final int ADVANCE_PK_SHARE = 5;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshareview);
		initWidget();
		startInvoke();
	}
	
	public void initWidget()
	{
		// shareContent is null if the extra is absent; each share method checks for that before
		// use.
		shareContent = getIntent().getParcelableExtra("shareContent");
		flag = getIntent().getIntExtra(WHICH_SHARE, 0);
		
		ViewGroup share_wechat = (ViewGroup) findViewById(R.id.share_wechat);
		ViewGroup share_moment = (ViewGroup) findViewById(R.id.share_moment);
		ViewGroup share_sina = (ViewGroup) findViewById(R.id.share_sina);
		ViewGroup share_qzone = (ViewGroup) findViewById(R.id.share_qzone);

		ImageView wechat_icon = (ImageView) findViewById(R.id.wechat_icon);
		StaticData.ViewScale(wechat_icon, 84, 84);
		ImageView moment_icon = (ImageView) findViewById(R.id.moment_icon);
		StaticData.ViewScale(moment_icon, 84, 84);
		ImageView sina_icon = (ImageView) findViewById(R.id.sina_icon);
		StaticData.ViewScale(sina_icon, 84, 84);
		ImageView qzone_icon = (ImageView) findViewById(R.id.qzone_icon);
		StaticData.ViewScale(qzone_icon, 84, 84);

		share_wechat.setOnClickListener(this);
		share_moment.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
	}

	public void startInvoke()
	{
		buildWeChatAPI();
		buildWeiBoAPI();
		buildQQAPI();
		// setPosition runs last, after setContentView, so it adjusts the attributes of the window
		// that already holds the layout.
		setPosition();
	}
	
	@Override  
	protected void onNewIntent(Intent intent) 
	{  
	   super.onNewIntent(intent);  
	   // Weibo returns its result by delivering a new intent to this activity; handing it to
	   // handleWeiboResponse with this as handler routes it into onResponse.
	   mWeiboShareAPI.handleWeiboResponse(intent, this); 
	}
	
	private void buildWeChatAPI()
	{
		api = WXAPIFactory.createWXAPI(myShareActivity.this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void buildWeiBoAPI()
	{
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(myShareActivity.this, "YOUR_WEIBO_APP_KEY");
       // 注册第三方应用
		mWeiboShareAPI.registerApp();
	}

	private void buildQQAPI()
	{
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", myShareActivity.this);
	}

	private void setPosition()
	{
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
	    Display display = getWindow().getWindowManager().getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    // Anchors the window at the bottom and stretches it to the display's pixel width, so the
	    // sheet spans edge to edge, e.g. 1080 px on a display 1080 px wide.
	    layoutParams.gravity = Gravity.BOTTOM;
	    layoutParams.width = dm.widthPixels;
	    getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		// Each of the four tiles registered in initWidget maps to one share method; any other id
		// is ignored.
		switch (id)
		{
			case R.id.share_wechat:
				shareWechatFriend();
				break;
				
			case R.id.share_moment:
				shareWeChatMoment();
				break;

			case R.id.share_sina:
				ShareSina();
				break;

			case R.id.share_qzone:
				shareQzone();
				break; 
			default:
				break;	
		}
	}

	private void ShareSina()
	{
		if (null == shareContent)
		{
			MessageUtil.toastPrintShort(myShareActivity.this, "现在暂时不能分享，请稍候再试");
			return;
		}
		
	   	// 初始化微博的分享消息
       	WeiboMessage weiboMessage = new WeiboMessage();
       	// The Weibo message carries only the web page object, whose thumbnail is the bundled
       	// ring_icon drawable rather than an image from the shared page.
       	weiboMessage.mediaObject = getWebpageObj();

       	SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
       	// 用transaction唯一标识一个请求
       	request.transaction = String.valueOf(System.currentTimeMillis());
       	request.message = weiboMessage;

       	// 发送请求消息到微博，唤起微博分享界面
       	mWeiboShareAPI.sendRequest(this, request);
	}

	private WebpageObject getWebpageObj() 
	{
		WebpageObject mediaObject = new WebpageObject();
		// identify gets a fresh GUID on each call, so two shares of the same page still carry
		// distinct object ids.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareContent.title;
		mediaObject.description = shareContent.content;
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_icon);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareContent.url;
		// defaultText is a fixed caption (页面分享), used whatever shareContent holds.
		mediaObject.defaultText = "页面分享";
		return mediaObject;
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareWeChatMoment()
	{
		if (null == shareContent)
		{
			MessageUtil.toastPrintShort(myShareActivity.this, "现在暂时不能分享，请您稍候再试");
			return;
		}
		
		// Builds a WeChat web-page message around the shared URL with the same title, description
		// and icon thumbnail as shareWechatFriend; the two differ only in req.scene.
		WXWebpageObject webPageObject = new WXWebpageObject(shareContent.url);
		WXMediaMessage msg = new WXMediaMessage(webPageObject);
		msg.title = shareContent.title;
		msg.description = shareContent.content;
		
		//获取bitmap
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_icon);
		byte[] bmpToByteArray = Util.bmpToByteArray(bitmap, true);
		msg.thumbData = bmpToByteArray;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is a fixed prefix plus the current time in milliseconds, so taps
		// made in different milliseconds get different tags.
		req.transaction = "webPageObject" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneTimeline posts to Moments, whereas shareWechatFriend uses WXSceneSession to send
		// to a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
	
	
	/**
	 * 分享到微信朋友
	 */
	public void shareWechatFriend()
	{
		if (null == shareContent)
		{
			MessageUtil.toastPrintShort(myShareActivity.this, "现在暂时不能分享，请您稍候再试");
			return;
		}
		
		WXWebpageObject webPageObject = new WXWebpageObject(shareContent.url);
		WXMediaMessage msg = new WXMediaMessage(webPageObject);
		msg.title = shareContent.title;
		msg.description = shareContent.content;
		
		//获取bitmap
		byte[] bmpToByteArray = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.ring_icon), true);
		msg.thumbData = bmpToByteArray;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webPageObject" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	/**
	 * 分享到QQ
	 */
	public void share2QQ()
	{
		if (null == shareContent)
		{
			MessageUtil.toastPrintShort(myShareActivity.this, "现在暂时不能分享，请您稍候再试");
			return;
		}
		
		Bundle bundle = new Bundle();
		// targetUrl is the link that opens, and summary takes the shareContent body; the result
		// arrives in onComplete, onError or onCancel on this activity.
		bundle.putString("targetUrl", shareContent.url);
		bundle.putString("title", shareContent.title);
		bundle.putString("summary", shareContent.content);
		mTencent.shareToQQ(myShareActivity.this, bundle, myShareActivity.this);
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareQzone()
	{
		if (null == shareContent)
		{
			MessageUtil.toastPrintShort(myShareActivity.this, "现在暂时不能分享，请您稍候再试");
			return;
		}
		
		//QZONE
		Bundle bundle = new Bundle();
		// Qzone request with the same link fields as the QQ chat share plus an image URL list,
		// which here is always empty.
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", shareContent.url);
		bundle.putString("title", shareContent.title);
		bundle.putString("summary", shareContent.content);
		ArrayList<String> imageUrls = new ArrayList<String>();
		bundle.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(myShareActivity.this, bundle, myShareActivity.this);
	}
	
	public void dismiss(View view)
	{
		// Marks the result OK before onBackPressed finishes the activity, so the caller receives
		// RESULT_OK.
		setResult(RESULT_OK);
		onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ share request code
		if(requestCode == 10103) {
			// Hands the result back to the Tencent SDK with this activity as listener, which leads
			// to onComplete, onError or onCancel.
			Tencent.onActivityResultData(requestCode, resultCode, data,
					myShareActivity.this);
		}
	}

	@Override
	public void onComplete(Object response)
	{
		// Reached for both shareToQQ and shareToQzone, since both pass this activity as listener;
		// the toast mentions QQ in either case.
		MessageUtil.toastPrintShort(myShareActivity.this, "分享到QQ成功");
		int type = 0;
		// Maps the flag to the server's share type: REPORT_PK_SHARE gives 1, ADVANCE_PK_SHARE
		// gives 2, and anything else leaves 0, so nothing is sent.
		switch(flag){
		case REPORT_PK_SHARE:
			type = 1;
			break;
		case ADVANCE_PK_SHARE:
			type =2;
			break;
		}
		if (type != 0) {
			// Reports the share with the logged-in user's id and token; the response is ignored,
			// so a failed report has no visible effect.
			httpAPI.memberShare(LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(), type, new HttpCallback(){
				@Override
				public void onResponse(int code, String result) {
					
				}
			});
		}
	}

	@Override
	public void onError(UiError uiError) 
	{
		MessageUtil.toastPrintShort(myShareActivity.this, "分享到QQ失败");
	}

	@Override
	public void onCancel()
	{
		MessageUtil.toastPrintShort(myShareActivity.this, "取消分享到QQ");
	}

	
	/**
	 * Share-type flag read from the WHICH_SHARE extra in initWidget and used by both success
	 * callbacks.
	 */
	private int flag;
	@Override
	public void onResponse(BaseResponse baseResponse)
	{
		// Only errCode 0 is handled; other Weibo outcomes pass through with no toast or report.
		switch (baseResponse.errCode) 
		{
			// Weibo share succeeded
			case 0:
				int type = 0;
				switch(flag){
				case REPORT_PK_SHARE:
					type = 1;
					break;
				case ADVANCE_PK_SHARE:
					type =2;
					break;
				}
				if (type != 0) {
					httpAPI.memberShare(LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(), type, new HttpCallback(){
						@Override
						public void onResponse(int code, String result) {
							
						}
					});
				}
				break;
		}
	}
}
