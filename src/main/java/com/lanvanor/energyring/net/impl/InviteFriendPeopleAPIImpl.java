/*
 * Builds the POST requests for contact-based friend features: checking which phone numbers relate
 * to the user, and sending an invite text to one number. Both attach userId and token and hand the
 * params to HttpInvoke.post with the callback, which receives the result.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.InviteFriendPeopleHttpAPI;

import java.util.List;

/**
 * 通讯录好友相关api
 */
public class InviteFriendPeopleAPIImpl implements InviteFriendPeopleHttpAPI {

    /**
     * phones goes as the list "phones" (phones[0], phones[1], ...).
     */
    @Override
    public void getCommunicationRelationList(int userId, String token, List<String> phones, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("phones", phones);
        HttpInvoke.post(MEMBER_JUDGE_COMMUNICATION_RELATION, params, callback);
    }

    @Override
    public void sendSmsFromInvite(int userId, String token, String phone, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        // A single number here, unlike the list sent by getCommunicationRelationList.
        params.put("phone", phone);
        HttpInvoke.post(MEMBER_SEND_SMS_FROM_INVITE, params, callback);
    }
}
