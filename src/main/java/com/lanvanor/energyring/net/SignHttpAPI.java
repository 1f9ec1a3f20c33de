/*
 * Declares check-in and monthly check-in info requests, both taking user id and token.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

public interface SignHttpAPI extends HttpAPI {
    //签到
    String ARTICLE_SIGN = URL + "/Article/ArticleSign/";
    /**
     * Both addresses in this interface end with a slash.
     */
    void ArticleSign(int userid, String token,  HttpCallback handler);

    //获取签到信息
    String GET_SIGN_INFO = URL + "/Article/GetSignInfo/";
    void GetMonthSignInfo( int userid, String token,  HttpCallback handler);
}
