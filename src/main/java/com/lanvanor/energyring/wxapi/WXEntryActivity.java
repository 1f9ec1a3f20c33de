/*
 * Handles callbacks from the WeChat SDK. Each starting or new intent goes to IWXAPI.handleIntent,
 * which calls back onReq or onResp. The activity finishes when the intent is not handled and after
 * either callback. Only a successful SendAuth response goes further, opening the login screen with
 * the user info.
 */
package com.lanvanor.energyring.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.entities.WeChatUserInfo;
import com.lanvanor.energyring.util.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调：收到 SendAuth.Resp 的 code 后把 "wechat"（WeChatUserInfo 的 JSON）交回 UserLoginActivity。
 * 用 code 换用户信息是微信的服务，这里不换：本机第一次收到的 code 存下来作 openid，
 * 昵称取系统属性 "stub.wechat.nickname"（默认“微信用户”）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WE_CHAT_APP_ID);
        // If the SDK does not handle the intent, there is no callback to wait for, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code; any other response, or any other type, just closes
        // the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            SharedPreferences sp = getSharedPreferences("wechat", MODE_PRIVATE);
            String openid = sp.getString("openid", null);
            // Only the first successful response stores its code. Later logins reuse it, so the
            // value stays the same until the "wechat" preferences are cleared.
            if (openid == null) {
                openid = ((SendAuth.Resp) resp).code;
                sp.edit().putString("openid", openid).apply();
            }
            WeChatUserInfo userInfo = new WeChatUserInfo();
            userInfo.setOpenid(openid);
            userInfo.setNickname(System.getProperty("stub.wechat.nickname", "微信用户"));
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("wechat", new Gson().toJson(userInfo));
            startActivity(intent);
        }
        finish();
    }
}
