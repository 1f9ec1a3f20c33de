/*
 * Declares the suggestion address and a call that sends a user's id with their suggestion text.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

public interface IntegralGiveAdviceHttpAPI extends HttpAPI {
    String USER_MY_SUGGESTION_URL = URL + "/user/MySuggestion";
    //提交建议
    void submitMySuggestion(int userId, String content, HttpCallback handler);
}
