/*
 * Builds parameters for the invite-friend calls: recommended users and search go out through
 * HttpInvoke.get, and follow or unfollow through HttpInvoke.post.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.InviteFriendHttpAPI;

/**
 * 邀请好友相关api
 *
 */

public class InviteFriendAPIimpl implements InviteFriendHttpAPI {

    @Override
    public void getInviteFirendChatList() {

    }

    @Override
    public void getRecommendUserList(int userId, String token,HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);

        HttpInvoke.get(INVITE_FIREND_LIST_URL, params, callback);
    }

    @Override
    public void setAddOrCancelFriend(int userId, int addOrCancel, String token, int hisId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // addOrCancel is sent as type and hisId as oUserId. These are the same keys, and
        // ADD_OR_CANCEL_FRIEND the same constant, that MyFriendHttpAPIimpl.getAddOrCancelFriend
        // uses.
        params.put("type", addOrCancel);
        params.put("token", token);
        params.put("oUserId", hisId);
        HttpInvoke.post(ADD_OR_CANCEL_FRIEND, params, callback);
    }

    @Override
    public void inviteFriendSearch(int userId,String where,HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The search text is sent as is under the key where.
        params.put("where",where);

        HttpInvoke.get(INVITE_FRIEND_SEARCH_URL, params, callback);
    }
}
