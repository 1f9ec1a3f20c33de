/*
 * Builds parameters for the daily PK history and today's PK, sent through HttpInvoke.get. userId
 * -1 and a null or empty token are left out. The two getHistoryRecordMWT overloads hit the same
 * endpoint, and only the first adds pageIndex and pageSize. postBackgroundimg is the only POST.
 */
package com.lanvanor.energyring.net.impl;

import android.text.TextUtils;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.PersonnalMyDailyPKHttpAPI;

/**
 * 每日PK相关api
 *
 */

public class PersonnalMyDailyHttpAPIImpl implements PersonnalMyDailyPKHttpAPI {

    @Override
    public void getHistoryRecordMWT(int userId, String token,int projectId, int months, int pageIndex, int pageSize, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // These ifs have no braces, so each guards only the put right after it.
        if (userId != -1)
            params.put("userId", userId);

        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        params.put("projectId", projectId);
        params.put("type", months);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        HttpInvoke.get(GETMY_DAILY_PK_HISTORY_PROJECT, params, callback);
    }

    @Override
    public void getHistoryRecordMWT(int userId, String token, int projectId,int months,HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);

        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        params.put("projectId",projectId);
        params.put("type",months);

        HttpInvoke.get(GETMY_DAILY_PK_HISTORY_PROJECT, params, callback);
    }

    @Override
    public void postBackgroundimg(int userId, String pkImg, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        HttpInvoke.post(POST_MY_DAILY_PK_URL, params, callback);
    }

    @Override
    public void getHistoryRecord(int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);

        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        HttpInvoke.get(GET_HISTORY_RECORD_URL, params, callback);
    }

    @Override
    public void gettodayPK(int userId, String token, int oUserId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);

        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        // oUserId follows the same -1 rule; userId 3, token "" and oUserId -1 send only userId=3.
        if (oUserId != -1)
            params.put("oUserId", oUserId);
        HttpInvoke.get(GET_TODAYPK_URL, params, callback);
    }
}
