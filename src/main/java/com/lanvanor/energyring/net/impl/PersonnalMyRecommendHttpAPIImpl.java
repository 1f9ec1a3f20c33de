/*
 * Fetches the recommended-person list with a GET through HttpInvoke, passing the result to the
 * caller's HttpCallback.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.PersonnalMyRecommendHttpAPI;

public class PersonnalMyRecommendHttpAPIImpl implements PersonnalMyRecommendHttpAPI{
    @Override
    public void getMyRecommend(int userId,HttpCallback callback) {
        RequestParams p=new RequestParams();
        // -1 marks no user, so the key is left out instead of sending -1.
        if (userId!=-1){
            p.put("userId",userId);
        }
        HttpInvoke.get(GETT_MY_RECOMMEND_PERSON_LIST_URL,p,callback);
    }
}
