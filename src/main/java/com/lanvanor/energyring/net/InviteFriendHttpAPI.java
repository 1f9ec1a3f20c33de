/*
 * Declares the recommended-user list, a friend search and the add-or-cancel-friend request, each
 * address built on the shared base URL.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 邀请好友网络请求
 */
public interface InviteFriendHttpAPI extends HttpAPI {

    //获取成员可能认识的列表
    String INVITE_FIREND_LIST_URL = URL + "/Member/GetRecommendUser";

    /**
     * 通过用户的列表
     *
     * @param page
     * @param token
     * @param handler
     */
    void getRecommendUserList(int page, String token, HttpCallback handler);
    //好友列表搜索
    String INVITE_FRIEND_SEARCH_URL = URL + "/Member/GetLikeUser/";

    void inviteFriendSearch(int userid, String likeUser, HttpCallback handler);
    void getInviteFirendChatList();
    //通过添加好友和移除好友
    String ADD_OR_CANCEL_FRIEND = URL + "/pk/AddOrCancelFriend/";
    /**
     * Targets the same pk path as MyFriendHttpAPI.ADD_OR_CANCEL_FRIEND, but the constant here ends
     * with a slash.
     */
    void setAddOrCancelFriend(int type, int FriendId, String token, int Status, HttpCallback handler);
}
