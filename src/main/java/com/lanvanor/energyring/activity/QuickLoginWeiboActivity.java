/*
 * Authorizes with Weibo single sign-on and hands a user built from the token to UserLoginActivity.
 * onCreate starts authorization with this activity as the listener. onComplete checks the token,
 * fills a User with the uid and a nickname, and sends it as JSON. An invalid token, an exception
 * or a cancel finishes without starting the login screen.
 */
package com.lanvanor.energyring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ellafen.library.util.MessageUtil;

import com.google.gson.Gson;
import com.lanvanor.energyring.sinaapi.User;
import com.lanvanor.energyring.util.Constants;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博登录：授权后把 "weibo"（sinaapi.User 的 JSON）交回 UserLoginActivity。微博用户接口是服务，
 * 这里只用授权给的 uid，昵称取系统属性 "stub.weibo.nickname"（默认“微博用户”）。
 */
public class QuickLoginWeiboActivity extends Activity implements WeiboAuthListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthInfo authInfo = new AuthInfo(this, Constants.WEI_BO_APP_KEY, Constants.WEI_BO_REDIRECT_URL, Constants.WEI_BO_SCOPE);
        new SsoHandler(this, authInfo).authorize(this);
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (!token.isSessionValid()) {
            // An invalid token takes the same path as an SDK failure: a toast, then finish.
            onWeiboException(new WeiboException("授权失败"));
            return;
        }
        User user = new User();
        user.id = token.getUid();
        // The nickname is read from a system property; when it is unset the default 微博用户 is used.
        user.screen_name = System.getProperty("stub.weibo.nickname", "微博用户");
        Intent intent = new Intent(this, UserLoginActivity.class);
        // Serialized with Gson, so the extra's keys are the User field names, such as id and
        // screen_name.
        intent.putExtra("weibo", new Gson().toJson(user));
        startActivity(intent);
        finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        MessageUtil.toastPrintShort(this, "微博登录失败");
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }
}
