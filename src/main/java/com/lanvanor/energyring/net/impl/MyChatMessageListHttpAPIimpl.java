/*
 * Reads a chat conversation and sends a reply. Both use HttpInvoke.get and identify the two users
 * with userId and useredId.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.MyChatMessageListHttpAPI;

/**
 * 获取聊天信息列表
 */

public class MyChatMessageListHttpAPIimpl implements MyChatMessageListHttpAPI {

    @Override
    public void GetTalkList(int userId, int useredId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("useredId", useredId);
        HttpInvoke.get(USER_TALK_LIST, params, callback);
    }

    @Override
    public void sendReplyMessage(int userId, int heartId, String returnReplyText, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // heartId goes under useredId, the key GetTalkList uses for the other user, so a reply and
        // the conversation list name the same person the same way.
        params.put("useredId", heartId);
        params.put("content", returnReplyText);
        HttpInvoke.get(USER_ADD_MESSAGE, params, callback);
    }
}
