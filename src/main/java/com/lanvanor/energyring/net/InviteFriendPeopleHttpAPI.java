/*
 * Declares contact requests: checking how a member relates to a list of phone numbers, and sending
 * an invitation SMS to a single number.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

import java.util.List;

/**
 * 联系人网络请求
 */
public interface InviteFriendPeopleHttpAPI extends HttpAPI {
    /**
     * 获取通信关系列表
     *
     * @param memberId 成员ID
     * @param phones   电话列表
     * @param handler  请求回调
     */
    void getCommunicationRelationList(int memberId, String token, List<String> phones, HttpCallback handler);
    /**
     * Address for the phone-list relation check declared above; both constants here end with a
     * slash.
     */
    String MEMBER_JUDGE_COMMUNICATION_RELATION = URL + "/Member/JudgeCommunicationRelation/";
    String MEMBER_SEND_SMS_FROM_INVITE = URL + "/Member/SendSmsFromInvite/";
    /**
     * Takes one phone number, whereas the relation check takes a list.
     */
    void sendSmsFromInvite(int memberId, String token, String phone, HttpCallback handler);
}
