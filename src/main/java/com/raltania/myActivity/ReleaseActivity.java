/*
 * Runs a compose-post screen that gathers up to nine picked photos as thumbnails and drives a
 * chain of shares to WeChat Moments, WeChat friends, Weibo and QQ. Picked image paths arrive
 * through onActivityResult and go to addNewPhoto, which keeps photoPaths and the thumbnail row in
 * step. Long-pressing a thumbnail removes it and a tap previews it. The share channels, the share
 * text and the current instance sit in static fields so the static share methods can reach them.
 * onCreate must run before any share call because it builds the SDK handles, the share content and
 * the channel flags.
 */
package com.raltania.myActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.ImagePreviewActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.Util;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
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
import java.util.HashMap;
import java.util.Map;

/**************************************************
 *类说明：发布贴子页面
 *************************************************/
public class ReleaseActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Request code for the image picker; its result carries the chosen file path in the "path"
     * extra.
     */
    public static final int REQUEST_CODE_START_IMAGE_PICKER = 1;
    /**
     * On this request code the result code is not checked: a success toast shows and the screen
     * closes.
     */
    public static final int REQUEST_CODE_SHARE_REPORT       = 2;
    private ImageButton     addPhoto;
    private LinearLayout    photoLayout;
    /**
     * Picked file paths in display order; an entry's index must match its thumbnail's child index
     * in photoLayout, because long-press deletion relies on it.
     */
    private ArrayList<Object> photoPaths;
    /**
     * Static handle to the latest instance, used by the static share methods for toasts, resources
     * and finishing; onDestroy clears it.
     */
    public static ReleaseActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);

        View title_Include = findViewById(R.id.title_Include);
        Button return_Btn = (Button) title_Include.findViewById(R.id
                .return_Btn);
        return_Btn.setBackgroundResource(0);
        return_Btn.setText("取消");
        return_Btn.setTextColor(Color.parseColor("#ffffff"));
        Button right_Btn = (Button) title_Include.findViewById(R.id
                .right_Btn);
        right_Btn.setVisibility(View.VISIBLE);
        right_Btn.setBackgroundResource(0);
        right_Btn.setText("发布");
        right_Btn.setTextColor(Color.parseColor("#ffffff"));

        StaticData.ViewScale(return_Btn, 120, 88);
        StaticData.ViewScale(title_Include, 0, 88);
        StaticData.ViewScale(right_Btn, 120, 88);

        addPhoto = (ImageButton) findViewById(R.id.energy_ring_publish_add_photo);
        photoLayout = (LinearLayout) findViewById(R.id
                .energy_ring_publish_photo_layout);
        photoPaths = new ArrayList<Object>();
        setShareFlag();
        // The WeChat, Weibo and QQ handles are stored in static fields, so each new instance
        // replaces the ones its predecessor created.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 把appid注册的微信中
        api.registerApp("YOUR_WECHAT_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        String url = "http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3261305&amp;from=groupmessage&amp;isappinstalled=0";
        // Reads the logged-in user's power source, so a session with user info must exist before
        // this screen opens.
        String text = "我的邀请码是" +
                LoginSession.getSession().getUserInfo().getPowerSource() +
                "，一起加入能量圈吧！";
        String title = "能量圈—新圈子，新起点，新生活；输入能量源，获得100积分，赢取丰厚奖品！";
        shareContent = new ShareContent(url, text, title);

        context = this;
        ShareCount = 1;

        // 顶部菜单栏监听事件
        return_Btn.setOnClickListener(new return_Btn());
        right_Btn.setOnClickListener(new right_Btn());

        // When the activity is being recreated, the launching intent is passed to the Weibo SDK so
        // that a share result delivered during recreation is still handled.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        addPhoto.setOnClickListener(new add_photo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_START_IMAGE_PICKER:
                if (resultCode == Activity.RESULT_OK) {
                    // Reached only when the result is RESULT_OK, so the intent's path extra is
                    // expected to be present.
                    String path = data.getStringExtra("path");
                    addNewPhoto(path);
                }
                break;
            case REQUEST_CODE_SHARE_REPORT:
                MessageUtil.toastPrintShort(this, "恭喜，帖子发布成功!");
                finish();
                break;
        }
    }

    public class return_Btn implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    public class right_Btn implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }


    public class add_photo implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ReleaseActivity.this,
                    ImagePickerActivity.class);
            startActivityForResult(intent, REQUEST_CODE_START_IMAGE_PICKER);
        }
    }

    /**
     * Records the path, then inserts a thumbnail that reuses the add button's layout params, so
     * every tile gets the same size and margins.
     */
    public void addNewPhoto(String path) {
        photoPaths.add(path);
        final ImageView imageView = new ImageView(new ContextThemeWrapper(this, R.style
                .activity_energy_ring_publish_photo_style), null, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) addPhoto.getLayoutParams();

        // Inserts before the current last child, so thumbnails stay in the order they were added.
        // If the layout holds two thumbnails and one more child (three children), position is 2
        // and the new image becomes the third child.
        int position = photoLayout.getChildCount() - 1;
        photoLayout.addView(imageView, position, lp);
        ImageLoader.getInstance().displayImage("file://" + path, imageView, ImageLoaderUtil.initImageLoaderOptions());
        checkAndChangeAddPhotoImage();

        //长按删除
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The child index found here also serves as the photoPaths index, so the path list
                // and the thumbnail row are trimmed together.
                for (int i = 0; i < photoLayout.getChildCount(); i++) {
                    if (v == photoLayout.getChildAt(i)) {
                        deletePhotoByPosition(i);
                        break;
                    }
                }
                photoLayout.removeView(v);
                return true;
            }
        });

        //短按放大
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enables the drawing cache so the thumbnail bitmap can seed the scale-up
                // animation and travel in the intent; the cache is destroyed and disabled after
                // launch.
                view.setDrawingCacheEnabled(true);
                ActivityOptionsCompat opts = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(
                        view, view.getDrawingCache(), 0, 0);
                Intent intent = new Intent(ReleaseActivity.this, ImagePreviewActivity.class);
                intent.putExtra("image_thumb", view.getDrawingCache());
                intent.putExtra("image_path", path);
                ActivityCompat.startActivity(ReleaseActivity.this, intent, opts.toBundle());
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
        });
    }

    /**
     * The button shows the camera icon when no photo is chosen and the add icon otherwise. It is
     * hidden once nine paths are stored: adding the ninth hides it, and deleting one of nine shows
     * it again.
     */
    private void checkAndChangeAddPhotoImage() {
        if (photoPaths.isEmpty()) {
            addPhoto.setImageResource(R.drawable.energy_ring_publish_camera_selector);
        } else {
            addPhoto.setImageResource(R.drawable.energy_ring_publish_add_selector);
        }
        if (photoPaths.size() >= 9) {
            addPhoto.setVisibility(View.GONE);
        } else {
            addPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates only the path list and the button state; the caller removes the matching view.
     */
    public void deletePhotoByPosition(int position) {
        photoPaths.remove(position);
        checkAndChangeAddPhotoImage();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that has
        // already replaced it keeps working.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            switch (baseResp.errCode) {
                // On success, the next unused channel is claimed and shared to, so each successful
                // Weibo share moves the chain one step.
                case 0:
                    Toast.makeText(this, "微博success", Toast.LENGTH_LONG).show();
                    Log.e("微博success", "微博success");
                    int pos = shareIndex();
                    Log.e("分享pos", pos + "");
                    isShare(pos);
                    break;
                case 1:
                    Toast.makeText(this, "微博cancel", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this,
                            "微博Error Message: " + baseResp.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    // 分享内容
    private static ShareContent shareContent;
    // 微博
    private static IWeiboShareAPI mWeiboShareAPI;
    // QQ
    private static Tencent mTencent;
    // 微信
    private static IWXAPI api;
    /**
     * Keys 0 to 3 map to Moments, WeChat friend, Weibo and QQ, as dispatched by isShare; true
     * means the channel has not yet been used.
     */
    private static Map<Integer, Boolean> shareFlag;

    /**
     * Resets all four channels to unused; shareIndex needs this map to exist, so it must run
     * before any share.
     */
    private void setShareFlag() {
        shareFlag = new HashMap<Integer, Boolean>();
        for (int i = 0; i < 4; i++) {
            shareFlag.put(i, true);
        }
    }

    public static int ShareCount = 0;

    // 返回第一个未分享的渠道并标记为已分享；全部分享过则返回渠道总数
    public static int shareIndex() {
        // With fresh flags, the first call returns 0 and flips key 0 to false, and the next
        // returns 1. Once all four are false, the loop ends and returns 4, which isShare ignores.
        int pos;
        for (pos = 0; pos < shareFlag.size(); pos++) {
            if (shareFlag.get(pos).equals(true)) {
                shareFlag.put(pos, false);
                break;
            }
        }
        return pos;
    }

    /**
     * Maps a channel index to its share call; any value outside 0 to 3 leads to no action.
     */
    public static void isShare(int pos) {

        if (pos == 0) {
            // 朋友圈
            shareWeChatMoment();
            Log.e("分享", "朋友圈发起分享");
        } else if (pos == 1) {
            // 微信朋友
            shareWechatFriend();
            Log.e("分享", "发起分享微信朋友");
        } else if (pos == 2) {
            // 微博
            Log.e("分享", "发起分享微博");
        } else if (pos == 3) {
            // QQ
            share2QQ();
            Log.e("分享", "发起分享QQ");
        }

    }

    /**
     * QQ分享
     */
    public static void share2QQ() {
        // Each share method returns early with a toast if the share content has not been built
        // yet.
        if (null == shareContent) {
            MessageUtil.toastPrintShort(context, "现在暂时不能分享，请您稍候再试");
            return;
        }
        final Bundle params = new Bundle();
        params.putString("targetUrl", shareContent.url);
        // 标题
        params.putString("title", shareContent.title);
        // 摘要
        params.putString("summary",
                shareContent.content);
        // The QQ share runs against the stored activity; a completed share closes that screen.
        mTencent.shareToQQ(context, params, new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
                context.finish();
            }

            @Override
            public void onError(UiError error) {
            }
        });
    }

    /**
     * 分享至朋友圈
     */
    public static void shareWeChatMoment() {
        if (null == shareContent) {
            MessageUtil.toastPrintShort(context, "现在暂时不能分享，请您稍候再试");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject(shareContent.url);
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareContent.title;// 设置自己的标题，这是网页标题
        msg.description = shareContent.content;// 设置网页内容
        // Decodes the app icon and converts it to bytes for the WeChat preview image.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ring_icon);// 分享的图片
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appends the current time so each request gets a distinct transaction id.
        req.transaction = "webPageObject" + System.currentTimeMillis();
        req.message = msg;
        // The Timeline scene posts to Moments; shareWechatFriend builds the same message but uses
        // the Session scene to send it to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享至微信好友
     */
    public static void shareWechatFriend() {
        if (null == shareContent) {
            MessageUtil.toastPrintShort(context, "现在暂时不能分享，请您稍候再试");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject(shareContent.url);
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareContent.title;// 设置自己的标题，这是网页标题
        msg.description = shareContent.content;// 设置网页内容
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ring_icon);// 分享的图片
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webPageObject" + System.currentTimeMillis();
        req.message = msg;
        // The only difference from shareWeChatMoment is this scene, which sends the page to a
        // single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

}
