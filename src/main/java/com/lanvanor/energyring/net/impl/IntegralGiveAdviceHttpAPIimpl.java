/*
 * Sends the user's feedback text and user id to the suggestion endpoint through HttpInvoke.get.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.IntegralGiveAdviceHttpAPI;

/**
 * 意见反馈相关api
 *
 */

public class IntegralGiveAdviceHttpAPIimpl implements IntegralGiveAdviceHttpAPI {

    @Override
    public void submitMySuggestion(int userId, String content, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The text goes under the plural key contents, so the key does not match the argument name
        // content.
        params.put("contents", content);

        HttpInvoke.get(USER_MY_SUGGESTION_URL, params, callback);
    }
}
