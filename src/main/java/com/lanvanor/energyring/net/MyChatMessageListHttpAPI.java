/*
 * Declares chat requests: loading the conversation between a user and a friend, and sending a
 * reply to that friend.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 我的消息的接口
 */
public interface MyChatMessageListHttpAPI extends HttpAPI {
    String USER_TALK_LIST = URL + "/user/GetTalkList";

    void GetTalkList(int userId, int friendId, HttpCallback handler);


    String USER_ADD_MESSAGE = URL + "/user/AddMessage";
    void sendReplyMessage(int userId ,int friendId, String content, HttpCallback handler);


}
