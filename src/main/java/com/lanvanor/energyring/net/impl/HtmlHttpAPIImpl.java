/*
 * Uses one award-detail endpoint in two ways: it either requests it through HttpInvoke.get with an
 * awardId parameter, or returns its address with the same awardId in the query string.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HtmlHttpAPI;
import com.lanvanor.energyring.net.HttpInvoke;

/**
 * PK奖励详情相关api
 *
 */

public class HtmlHttpAPIImpl implements HtmlHttpAPI {

    @Override
    public void getPKAdvanceAwardDetail(int id, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("awardId", id);

        HttpInvoke.get(GET_PK_ADVANCE_AWARD_DETAIL, params, callback);
    }

    @Override
    public String getPKAdvanceAwardHtmlDetailUrl(int id) {
        // Builds the address by hand instead of through RequestParams; id 7 gives
        // GET_PK_ADVANCE_AWARD_DETAIL followed by ?awardId=7.
        return GET_PK_ADVANCE_AWARD_DETAIL+"?awardId="+id;
    }
}
