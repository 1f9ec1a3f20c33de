/*
 * Declares the BothHeart, HeartMe and MyHeart list requests, the add-or-cancel-friend call, a
 * score sent to a friend and two delete calls, all keyed by user id.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

public interface MyFriendHttpAPI extends HttpAPI {
    //获取我的好友列表
    String USER_BOTH_HEART = URL + "/user/BothHeart";
    void getBothHeart(int userId, HttpCallback handler);
    // 获取粉我的我
    String USER_HEART_ME = URL + "/user/HeartMe";
    void getHeartMe(int userId,  HttpCallback handler);
    //获取我的关注
    String USER_MY_HEART = URL + "/user/MyHeart";
    void getMyHeart(int userId,  HttpCallback handler);
   //通过添加好友和移除好友
    String ADD_OR_CANCEL_FRIEND = URL + "/pk/AddOrCancelFriend";
    /**
     * Same path as the add-or-cancel constant in InviteFriendHttpAPI, but without the trailing
     * slash.
     */
    void getAddOrCancelFriend(int type, int FriendId, String token, int Status, HttpCallback handler);


    //我得到的积分
    String USER_SEND_JIFEN = URL + "/user/SendJifen";
    /**
     * Carries userId, friendId and an integer score, and no token.
     */
    void sendScoreByFriend(int userId,int friendId, int score,  HttpCallback handler);

//删除粉我的我
    String USER_DELETE_HEART_ME =URL + "/user/DeleteHeartMe";
    /**
     * Both delete calls identify the entry by reportid rather than by friend id.
     */
    void setDeleteHeartMe(int userId, int reportid,  HttpCallback handler);
//删除我匹的
    String  USER_DELETE_ME_HEART =URL + "/user/DeleteMeHeart";
    void setDeleteMeHeart(int userId, int reportid,  HttpCallback handler);



}
