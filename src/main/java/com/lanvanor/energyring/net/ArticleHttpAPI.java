package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

import java.util.List;

/**
 * Every endpoint constant here is built on HttpAPI.URL.
 */
public interface ArticleHttpAPI extends HttpAPI {
    static final String GET_ARTICLE_LIST_BY_USER = URL + "/article/GetArticleListByUser";

    /**
     * 获取文章列表
     *
     * @param page       当前页
     * @param token      口令
     * @param pageSize   每页数量
     * @param type       筛选类型（1为今日推荐，2为新闻，3为运动饮食，4为运动百科，5为更多，6为小程序最新）
     * @param handler
     */
    void getArticleList(int page, int pageSize, String token, int type, int smallProgramType, HttpCallback handler);

    /**
     * Parameter order is page, token, pageSize, unlike getArticleList's page, pageSize, token;
     * swapping two ints compiles silently.
     */
    void getArticleListByUser(int page, String token, int pageSize, int userId, HttpCallback handler);

    /**
     * 发布文章
     *
     * @param title
     * @param content
     * @param cover
     * @param operator
     * @param token
     * @param handler
     */
    void postArticlePublish(String title, String content, String cover,
                            int operator, String token, List<String> imgs, List<Integer> projects,
                            HttpCallback handler);

    /**
     * 文章点赞或者踩
     *
     * @param operator  ：1(点赞)，2(踩),3（取消点赞）4（取消踩）
     * @param articleId
     * @param token
     * @param handler
     */
    void articleLikeOrDislike(int userId, int articleId, int operator, int siginLogId, String token, HttpCallback handler);

    /**
     * Operator codes for this endpoint are listed on articleLikeOrDislike above.
     */
    String ARTICLE_LIKE_OR_DISLIKE_URL = URL + "/Article/AddLikeOrNoLike";

    /**
     * Returns a page URL for display instead of issuing a request, so no callback is taken.
     */
    String getArticleHtmlDetailUrl(int articleId);

    void getArticleDetailById(int articleId, int siginLogId, String token, HttpCallback callback);

    String ARTICLE_ADD_COMMENT_URL = URL + "/Article/AddCommentOfArticle";

    /**
     * 添加评论
     *
     * @param articleId
     * @param content
     * @param replyUserId 0表示不是回复某人
     * @param handler
     */
    void articleAddComment(int articleId, int userId, String content, int replyUserId, String token, HttpCallback handler);

    //获取文章列表
    String GET_ARTICLE_LIST_URL = URL + "/Article/GetArticleList";
    //获取文章详情
    String GET_ARTICLE_Detail_URL = URL + "/Article/GetArticleInfoById";
    // 发布文章接口
    String POST_ARTICLE_PUBLISH_URL = URL + "/Article/AddArticle";

    /**
     * HTML page address rather than a data endpoint; it is meant to be opened as a page.
     */
    String GET_ARTICLE_HTML_DETAIL_URL = URL + "/html/ArticleDetail.aspx";
}
