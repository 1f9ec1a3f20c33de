/*
 * Shows a share dialog and sends one piece of shared content (title, text, link) to the WeChat
 * timeline, Weibo or QQ. The layout, dialog position, WeChat transaction tag and server report are
 * all chosen from the integer passed in the WHICH_SHARE extra. onCreate must run first: it reads
 * the content, wires the three buttons and builds the three SDK clients that the click handlers
 * and callbacks later use. When Weibo or QQ reports success for one of the two PK share kinds, the
 * share is reported to the member API for the logged-in user.
 */
package com.lanvanor.energyring.wxapi;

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

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.Util;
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

/**
 * Serves as the click listener for the three share buttons, the QQ result listener
 * (onComplete/onError/onCancel) and the Weibo response handler (onResponse).
 */
public class ShareActivity extends Activity implements View.OnClickListener, IUiListener, IWeiboHandler.Response {
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Intent extra key for the share kind; if it is absent, onCreate falls back to STUDY_SHARE.
     */
    public static final String WHICH_SHARE="which_share";
    public static final int STUDY_SHARE=1;
    public static final int REPORT_PK_SHARE=4;
    public static final int ADVANCE_PK_SHARE=5;
    /**
     * Used only to report a successful share with memberShare.
     */
    private MemberHttpAPI httpAPI = new MemberHttpAPIImpl();
    /**
     * Set once in onCreate. It then drives the layout, whether the dialog sits at the bottom, the
     * WeChat transaction tag and the report type (0, 1 or 2).
     */
    private int flag;

    private IWeiboShareAPI  mWeiboShareAPI ;
    /**
     * Comes from the "shareContent" parcelable extra and may be null. Each of the three share
     * methods checks it and shows a toast instead of sending.
     */
    private ShareContent shareContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra(WHICH_SHARE, STUDY_SHARE);
        switch (flag){
            case STUDY_SHARE:
                setContentView(R.layout.dialog_study_share);
                break;
            case REPORT_PK_SHARE:
            case ADVANCE_PK_SHARE:
                setContentView(R.layout.dialog_pk_report_success_share);
                break;
            // Any unknown share kind gets the PK layout. It is also never reported to the server,
            // because its type stays 0.
            default:
                setContentView(R.layout.dialog_pk_report_success_share);
                break;

        }
        // initWidget reads the content and sets the listeners; startInvoke builds the SDK clients.
        // Both run inside onCreate, so the clients exist before any click or callback can reach
        // them.
        initWidget();
        startInvoke();

    }

    public void initWidget() {
        shareContent= getIntent().getParcelableExtra("shareContent");
        // Whichever layout was chosen must contain all three ids, because each view found here
        // gets a click listener straight away.
        ViewGroup share2WeChat = (ViewGroup) findViewById(R.id.share_2_we_chat);
        ViewGroup share2WeiBo = (ViewGroup) findViewById(R.id.share_2_wei_bo);
        ViewGroup share2QQ = (ViewGroup) findViewById(R.id.share_2_QQ);
        share2WeChat.setOnClickListener(this);
        share2WeiBo.setOnClickListener(this);
        share2QQ.setOnClickListener(this);
    }
    public void startInvoke() {
        buildWeChatAPI();
        buildWeiBoAPI();
        buildQQAPI();
        // Runs after setContentView, so the window attributes it changes belong to the dialog
        // window in use.
        setPosition();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse(BaseResponse)}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    //注册微信分享
    private void buildWeChatAPI() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    //注册微博分享
    private void buildWeiBoAPI() {

         mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // The app must be registered with the Weibo client before sendRequest can open the share
        // screen.
        mWeiboShareAPI.registerApp();
    }
    private void buildQQAPI(){
         // The QQ client is only created here. Results arrive through this activity as
         // IUiListener, via onActivityResult.
         mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    // 设置Dialog显示的位置
    private void setPosition() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Only the study share is pinned to the bottom. PK shares keep the window's existing
        // gravity.
        if(flag ==STUDY_SHARE){
            lp.gravity = Gravity.BOTTOM; // 显示在Dialog在底部
        }
        // Example: on a 1080-pixel-wide screen the dialog becomes 1080 px wide, whatever the
        // layout's own width is.
        lp.width = dm.widthPixels;// 设置Dialog的宽度是整个屏幕的宽度
        // Changes to lp take effect only after they are written back to the window.
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        // Dispatches by the id of the tapped container, which matches the three listeners set in
        // initWidget.
        switch (v.getId()) {
            case R.id.share_2_we_chat:
                share2WeChatTimeLine();
                break;
            case R.id.share_2_wei_bo:
                sendSingleMessage();
                break;
            case R.id.share_2_QQ:
                share2QQ();
                break;
            default:
                break;
        }
    }
    // 微博分享
    private void sendSingleMessage() {
        if(shareContent == null ){
            MessageUtil.toastPrintShort(this, "现在暂时不能分享，请稍候再试");
        }else{
            // 1. 初始化微博的分享消息
            WeiboMessage weiboMessage = new WeiboMessage();
            weiboMessage.mediaObject = getWebpageObj();
            // 2. 初始化从第三方到微博的消息请求
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            // 3. 发送请求消息到微博，唤起微博分享界面
            mWeiboShareAPI .sendRequest(this, request);
        }
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each web-page object gets a fresh GUID as its identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContent.title;
        mediaObject.description = shareContent.content;
        // The thumbnail is the app's ring icon, decoded again on every share.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ring_icon);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = shareContent.url;
        mediaObject.defaultText = "页面分享";
        return mediaObject;
    }

    /*微博回调*/
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only success (0) is acted on; every other code is ignored with no message.
        switch (baseResponse.errCode) {
            case 0: // 分享成功
                // Maps flag to report type: STUDY_SHARE gives 0 (not reported), REPORT_PK_SHARE
                // gives 1 and ADVANCE_PK_SHARE gives 2. For example, flag 5 leads to
                // memberShare(..., 2, ...).
                int type=0;
                switch (flag){
                    case STUDY_SHARE:
                        break;
                    case REPORT_PK_SHARE:
                        type =1;
                        break;
                    case ADVANCE_PK_SHARE:
                        type =2;
                        break;
                }
                if(type != 0 ){
                    // Reads the user id and token from the login session; the result callback
                    // ignores the server's answer.
                    httpAPI.memberShare(LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(), type, new HttpCallback() {
                        @Override
                        public void onResponse(int code, String result) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    //微信分享方式
    public void share2WeChatTimeLine() {
        if(shareContent == null ){
            MessageUtil.toastPrintShort(this, "现在暂时不能分享，请您稍候再试");
        }else {

            // 封装一个WXWeb网页对象
            WXWebpageObject webPageObject = new WXWebpageObject(shareContent.url);
            // 用WXWeb网页对象初始化一个WXMediaMessage 对象
            final WXMediaMessage msg = new WXMediaMessage(webPageObject);
            msg.title = shareContent.title;
            msg.description = shareContent.content;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ring_icon);
            // WeChat takes the thumbnail as a byte array, so the decoded icon goes through
            // Util.bmpToByteArray.
            msg.thumbData = Util.bmpToByteArray(bitmap, true);


            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // 按分享类型标记请求
            switch (flag) {
                case STUDY_SHARE:
                    req.transaction = "webPageObject";
                    break;
                case REPORT_PK_SHARE:
                    req.transaction = "REPORT_PK_SHARE";
                    break;
                case ADVANCE_PK_SHARE:
                    req.transaction = "ADVANCE_PK_SHARE";
                    break;
            }

            req.message = msg;
            //WXSceneTimeline 微信朋友圈；WXSceneSession 微信好友
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信
            api.sendReq(req);

        }
    }

    /*QQ分享方式*/

    public void share2QQ() {
        if(shareContent == null ){
            MessageUtil.toastPrintShort(this, "现在暂时不能分享，请您稍候再试");
        }else{
            // The keys "targetUrl", "title" and "summary" carry the link, title and text to the QQ
            // SDK.
            final Bundle bundle = new Bundle();
            bundle.putString("targetUrl",shareContent.url );
            bundle.putString("title", shareContent.title);
            bundle.putString("summary", shareContent.content);
            // Passing this as the listener sends the QQ result to onComplete, onError or onCancel.
            mTencent.shareToQQ(this, bundle,this);
        }

    }

    public void dismiss(View view) {
        // Marks the result OK before leaving through the normal back handling, which finishes this
        // activity.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QQ分享的请求码
        if ((requestCode == 10103)) {
            // Hands the result data to the QQ SDK, which then calls this activity's IUiListener
            // methods.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        // Uses the same type mapping as the Weibo success branch. Here STUDY_SHARE falls through
        // to type 0 with no explicit case.
        MessageUtil.toastPrintShort(this,"分享到QQ成功");
        /*分享成功 关联到个人*/
        int type=0;
        switch (flag){
            case REPORT_PK_SHARE:
                type =1;
                break;
            case ADVANCE_PK_SHARE:
                type =2;
                break;
        }

        if(type != 0 ){
            httpAPI.memberShare(LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(), type, new HttpCallback() {
                @Override
                public void onResponse(int code, String result) {

                }
            });
        }
    }

    @Override
    public void onError(UiError uiError) {

        // Only shows a toast; nothing is reported to the server.
        MessageUtil.toastPrintShort(this,"分享到QQ失败");

    }

    @Override
    public void onCancel() {

        MessageUtil.toastPrintShort(this,"取消分享到QQ");
    }
}
