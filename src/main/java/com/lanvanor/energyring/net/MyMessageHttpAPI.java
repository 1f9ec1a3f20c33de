/*
 * Declares two paged message lists on the shared base URL; only getMessage also passes a token.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 我的消息的接口
 */
public interface MyMessageHttpAPI extends HttpAPI {
    String MESSAGE_LIST_URL=URL+"/user/GetMessage";
    void getMessage(int page, String token, HttpCallback handler);


     String MY_MESSAGE_LIST_URL=URL+"/user/GetTopOnePeople";
    void getMyMessage(int page,  HttpCallback handler);
}
