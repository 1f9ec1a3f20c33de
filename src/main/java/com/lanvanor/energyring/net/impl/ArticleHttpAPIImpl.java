/*
 * Builds request parameters for the article calls and hands them to HttpInvoke: GET for listing
 * and detail, POST for publishing, voting and commenting. The value -1 for userId and a null or
 * empty token both mean "no user", and the matching keys are then left out of the request.
 * getArticleHtmlDetailUrl sends nothing and only assembles an address string.
 */
package com.lanvanor.energyring.net.impl;

import android.text.TextUtils;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.ArticleHttpAPI;
import com.lanvanor.energyring.net.HttpInvoke;

import java.util.List;

/**
 * 文章相关api
 *
 */

public class ArticleHttpAPIImpl implements ArticleHttpAPI {

    @Override
    public void getArticleListByUser(int userId, String token, int pageIndex, int pageSize, HttpCallback callback) {
        // userId and token are always sent here, with no -1 or empty check, unlike getArticleList
        // and getArticleDetailById.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        HttpInvoke.get(GET_ARTICLE_LIST_BY_USER, params, callback);
    }

    @Override
    public void getArticleList(int type, int userId, String token, int pageIndex, int pageSize, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // -1 marks a call with no user. For example, userId -1, token null, type 2 and page 1 of
        // 10 send only type=2, pageIndex=1 and pageSize=10.
        if (userId != -1) {
            params.put("userId", userId);
        }
        // TextUtils.isEmpty is true for both null and "", so either value leaves the token out.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        HttpInvoke.get(GET_ARTICLE_LIST_URL, params, callback);
    }

    @Override
    public void getArticleDetailById(int id, int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The article id travels under the key articleId, not id.
        params.put("articleId", id);

        if (userId != -1) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        HttpInvoke.get(GET_ARTICLE_Detail_URL, params, callback);

    }

    @Override
    public void postArticlePublish(String title, String content, String videoUrl, int userId, String token, List<String> articlePic, List<Integer> userList, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("videoUrl", videoUrl);

        params.put("userId", userId);
        params.put("token", token);

        // The lists are put as whole values; the key for the user list is UserList with a capital
        // U, while the other keys start in lower case.
        params.put("articlePic", articlePic);
        params.put("UserList", userList);

        HttpInvoke.post(POST_ARTICLE_PUBLISH_URL, params, callback);
    }

    @Override
    public void articleLikeOrDislike(int articleId, int type, int isNo, int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("articleId", articleId);

        // The isNo argument is sent under the key type, and the type argument under opeType. For
        // example, type 1 and isNo 0 produce type=0 and opeType=1.
        params.put("type", isNo);
        params.put("userId", userId);
        params.put("token", token);

        params.put("opeType", type);
        HttpInvoke.post(ARTICLE_LIKE_OR_DISLIKE_URL, params, callback);
    }

    @Override
    public void articleAddComment(int articleId, int commentId, String content, int userId, String token, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The keys differ from the argument names: articleId goes as Id, commentId as pId and
        // userId as commUserId.
        params.put("Id", articleId);

        params.put("pId", commentId);
        params.put("content", content);
        params.put("commUserId", userId);
        params.put("token", token);
        HttpInvoke.post(ARTICLE_ADD_COMMENT_URL, params, callback);
    }

    @Override
    public String getArticleHtmlDetailUrl(int id) {
        // Appends the id as an artId query parameter and makes no request; id 42 gives
        // GET_ARTICLE_HTML_DETAIL_URL followed by ?artId=42. This assumes the base address has no
        // query string already.
        return GET_ARTICLE_HTML_DETAIL_URL+"?artId="+id;
    }
}
