/*
 * Fetches message lists for a user through HttpInvoke.get: one call filtered by a type string, one
 * by user alone.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.MyMessageHttpAPI;

/**
 * 消息相关api
 *
 */

public class MyMessageAPIimpl implements MyMessageHttpAPI {

    @Override
    public void getMessage(int userId, String type, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // type is a String here and is passed through as is, with no check for null or empty.
        params.put("type",type);

        HttpInvoke.get(MESSAGE_LIST_URL, params, callback);
    }

    @Override
    public void getMyMessage(int id, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The argument named id is sent under the key userId.
        params.put("userId", id);

        HttpInvoke.get(MY_MESSAGE_LIST_URL, params, callback);
    }
}
