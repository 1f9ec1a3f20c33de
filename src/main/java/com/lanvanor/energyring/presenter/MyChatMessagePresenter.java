/*
 * Loads and sends chat messages for a room on behalf of an attached chat view. Each public method
 * hides the loading indicator, calls the chat HTTP API with a callback, parses the JSON reply and
 * hands the result to the view only if the view is still attached. The message list is sorted by
 * message time through ChatDateComparator before delivery. A non-200 code or an unsuccessful reply
 * leaves the view uncalled.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.MyMessageChatListBaseEntity;
import com.lanvanor.energyring.net.MyChatMessageListHttpAPI;
import com.lanvanor.energyring.net.impl.MyChatMessageListHttpAPIimpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyChatMessageInterface;
import com.lanvanor.energyring.util.UrlParse;

import java.util.Collections;
import java.util.Comparator;

public class MyChatMessagePresenter extends MyBasePresenter<IMyChatMessageInterface>{
	/**
	 * One API instance per presenter, shared by both requests.
	 */
	MyChatMessageListHttpAPI httpAPI = new MyChatMessageListHttpAPIimpl();

    public void GetTalkMessageList(int roomid,int userId) {
        if (isViewAttached())
            getView().dismissLoading();
        httpAPI.GetTalkList(roomid,userId,new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    MyMessageChatListBaseEntity baseEntity = ParseJson.fromJson(json, MyMessageChatListBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        ChatDateComparator dateCompar = new ChatDateComparator();
                        // The list is sorted in place, so the view receives the same list object
                        // in time order. Collections.sort is stable, so messages with equal times
                        // keep the order the server sent.
                        Collections.sort(baseEntity.getData(), dateCompar);
                        if (isViewAttached())
                            getView().GetTalkList(baseEntity.getData());
                    }
                }
            }
        });
    }

    public void SendReplyMessage(final int roomid, final int userId, String content) {
        if (isViewAttached())
            getView().dismissLoading();
        // The reply text is passed through UrlParse.parse2URL before sending, so the server
        // receives the converted string, not the raw input.
        String s = UrlParse.parse2URL(content);
        httpAPI.sendReplyMessage(roomid, userId, s, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached())
                        getView().SendReplyMessage(baseEntity.isSuccess());
                }
            }

        });

    }

    /**
     * Raw Comparator that casts both arguments to MyMessageChatEntity, so a list holding any other
     * type throws ClassCastException during sorting. It orders by ascending message time: if lhs's
     * time compares before rhs's, the result is negative and lhs comes first.
     */
    public class ChatDateComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            MyMessageChatListBaseEntity.MyMessageChatEntity object1 = (MyMessageChatListBaseEntity.MyMessageChatEntity) lhs;// 首先转换类型
            MyMessageChatListBaseEntity.MyMessageChatEntity object2 = (MyMessageChatListBaseEntity.MyMessageChatEntity) rhs;
            return object1.getMessageTime().compareTo(object2.getMessageTime());
        }
    }
}
