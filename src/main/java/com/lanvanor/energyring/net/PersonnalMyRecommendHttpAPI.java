/*
 * Declares the request for a user's recommendation list, keyed only by user id.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 我的推荐列表接口
 */

public interface PersonnalMyRecommendHttpAPI extends HttpAPI {
    String GETT_MY_RECOMMEND_PERSON_LIST_URL= URL + "/user/GetMyTuiJianList";
    void getMyRecommend(int userId, HttpCallback handler);



}
