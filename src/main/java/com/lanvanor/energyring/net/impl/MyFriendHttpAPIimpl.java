/*
 * Wraps seven friend and heart calls, each of which builds RequestParams and hands them to
 * HttpInvoke. Six use GET; only follow or unfollow uses POST. The three heart list calls send just
 * userId. The score and both delete calls send the current user as userId and the other user as
 * useredId.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.MyFriendHttpAPI;

/**

 参数: userId
 描述:获取两两心数

 参数: userId
 描述:Ta为我心获取

 参数:userId
 描述:我为Ta心接口

 参数:userId,useredId,jifen
 描述:赠送积分

 参数:userId,type,token,oUserId
 描述:添加或取消关注

 接口参数:userId,useredId
 接口描述:Ta为我心删除

 接口参数:userId,useredId
 接口描述:删除我为Ta心
 */

public class MyFriendHttpAPIimpl implements MyFriendHttpAPI {

    @Override
    public void getBothHeart(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpInvoke.get(USER_BOTH_HEART, params, callback);
    }

    @Override
    public void getHeartMe(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpInvoke.get(USER_HEART_ME, params, callback);
    }

    @Override
    public void getMyHeart(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpInvoke.get(USER_MY_HEART, params, callback);
    }

    @Override
    public void getAddOrCancelFriend(int userId, int state, String token, int hisId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // state goes under the key type, with token and hisId as oUserId, the same keys
        // InviteFriendAPIimpl.setAddOrCancelFriend posts to ADD_OR_CANCEL_FRIEND.
        params.put("type", state);
        params.put("token", token);
        params.put("oUserId", hisId);
        HttpInvoke.post(ADD_OR_CANCEL_FRIEND, params, callback);
    }

    @Override
    public void sendScoreByFriend(int userId, int hisId, int score, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("useredId", hisId);
        // The score is sent under jifen with no range check, so zero or negative values reach the
        // server unchanged.
        params.put("jifen",score);
        HttpInvoke.get(USER_SEND_JIFEN, params, callback);
    }

    @Override
    public void setDeleteHeartMe(int userId, int hisId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("useredId", hisId);
        HttpInvoke.get(USER_DELETE_HEART_ME, params, callback);
    }

    @Override
    public void setDeleteMeHeart(int userId, int hisId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("useredId", hisId);
        HttpInvoke.get(USER_DELETE_ME_HEART, params, callback);
    }
}
