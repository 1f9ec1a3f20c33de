/*
 * Both methods send the same userId and token params by GET through HttpInvoke, to ARTICLE_SIGN
 * and GET_SIGN_INFO respectively, and report through the callback; they differ only in the
 * endpoint.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.SignHttpAPI;

/**
 * 签到相关api
 */
public class SignHttpAPIImpl implements SignHttpAPI {

    @Override
    public void ArticleSign(int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        HttpInvoke.get(ARTICLE_SIGN, params, callback);
    }

    @Override
    public void GetMonthSignInfo(int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        HttpInvoke.get(GET_SIGN_INFO, params, callback);
    }
}
