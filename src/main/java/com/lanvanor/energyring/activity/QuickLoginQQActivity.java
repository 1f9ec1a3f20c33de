/*
 * Logs in with QQ, fetches the QQ user's profile and passes it on to UserLoginActivity. onCreate
 * starts the login, and onActivityResult forwards the SDK's result back to loginListener.
 * loginListener stores the openid and token on the Tencent instance, then asks for the user info.
 * userInfoListener sends that info and the saved openId on and finishes. An error or cancel at
 * either step closes the activity.
 */
package com.lanvanor.energyring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.util.Constants;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 登录：授权后读取 QQ 用户信息，把 "qq"（qqapi.User 的 JSON）与 "openid" 交回 UserLoginActivity。
 */
public class QuickLoginQQActivity extends Activity {

    private Tencent mTencent;
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate with the application context; the listeners below use this
        // instance.
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext());
        mTencent.login(this, "all", loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the SDK before super so loginListener receives the login result.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private IUiListener loginListener = new BaseUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            // Kept in a field because the second listener reads it when building the intent.
            openId = json.optString("openid");
            mTencent.setOpenId(openId);
            // The openid and token are set first, because getQQToken below reads them from this
            // instance.
            mTencent.setAccessToken(json.optString("access_token"));
            new UserInfo(QuickLoginQQActivity.this, mTencent.getQQToken()).getUserInfo(userInfoListener);
        }
    };

    private IUiListener userInfoListener = new BaseUiListener() {
        @Override
        public void onComplete(Object response) {
            Intent intent = new Intent(QuickLoginQQActivity.this, UserLoginActivity.class);
            intent.putExtra("qq", response.toString());
            intent.putExtra("openid", openId);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Shared failure handling: an error shows a toast and closes, a cancel closes silently; each
     * listener only supplies onComplete.
     */
    private abstract class BaseUiListener implements IUiListener {

        @Override
        public void onError(UiError error) {
            MessageUtil.toastPrintShort(QuickLoginQQActivity.this, "QQ登录失败");
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    }
}
