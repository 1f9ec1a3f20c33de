/*
 * Sends member requests: each method packs its arguments into RequestParams under fixed keys and
 * passes them with the callback to HttpInvoke, by POST for every call except getOthersFriendsList,
 * which uses GET. getMyPkProjectInfo builds no request of its own and delegates to
 * PersonnalMyDailyHttpAPIImpl.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.MemberHttpAPI;

/**
 * 会员相关api. Callers pass the arguments in the order named here, not the one in MemberHttpAPI.
 */
public class MemberHttpAPIImpl implements MemberHttpAPI {

    @Override
    public void changeMyPkImg(String pkImg, int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("pkImg", pkImg);
        HttpInvoke.post(CHANGE_MY_PK_IMG_URL, params, callback);
    }

    /**
     * The same request as PersonnalMyDailyHttpAPIImpl.getHistoryRecordMWT; type 1 week, 2 month, 3 total.
     */
    @Override
    public void getMyPkProjectInfo(int userId, String token, int projectId, int type, int pageIndex,
                                   int pageSize, HttpCallback callback) {
        // Creates a fresh instance on each call and forwards all seven arguments unchanged.
        new PersonnalMyDailyHttpAPIImpl().getHistoryRecordMWT(userId, token, projectId, type, pageIndex, pageSize, callback);
    }

    /**
     * type 1 energy-ring article, 2 PK-advance post.
     */
    @Override
    public void deleteArticle(int userId, String token, int type, int articleId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("type", type);
        // The same articleId key serves both types, so type must match the kind of id passed.
        params.put("articleId", articleId);
        HttpInvoke.post(DELETE_MY_ARTICLE, params, callback);
    }

    /**
     * uid1 owns the list, uid2 is the viewer; type 1 his follows, 2 his fans.
     */
    @Override
    public void getOthersFriendsList(int uid1, int uid2, int type, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        params.put("type", type);
        // GET with no token: the two ids and type are all that is sent.
        HttpInvoke.get(GET_OTHERS_FRIENDS_LIST, params, callback);
    }

    @Override
    public void memberShare(int userId, String token, int type, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("type", type);
        HttpInvoke.post(MEMBER_SHARE, params, callback);
    }
}
