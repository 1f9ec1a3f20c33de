/*
 * Declares one page address built on the shared base URL, plus two award-detail operations keyed
 * by award id.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

public interface HtmlHttpAPI extends HttpAPI {

    static final String GET_PK_ADVANCE_AWARD_DETAIL = URL + "/html/AwardDetail.aspx";

    /**
     * Returns a page address string instead of taking a callback, unlike the request method below.
     */
    String getPKAdvanceAwardHtmlDetailUrl(int awardId);

    void getPKAdvanceAwardDetail(int awardId, HttpCallback handler);

}
