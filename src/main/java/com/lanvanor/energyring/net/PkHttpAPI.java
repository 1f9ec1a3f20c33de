package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

import java.util.List;

public interface PkHttpAPI extends HttpAPI {
    /**
     * 获取广告列表
     *
     * @param handler 请求回调
     */
    void getAdv(HttpCallback handler);

    public static final String GET_ADV_URL = URL + "/pk/GetADV";

    /**
     * 获取项目列表
     *
     * @param handler 请求回调
     */
    void getPkProject(HttpCallback handler);

    public static final String GET_PK_PROJECT_URL = URL + "/pk/GetProject";


    /**
     * siginLogId is sent along with the paging values.
     */
    void getPkProjectRankList(int userId, String token, int page, int pageSize, int siginLogId, HttpCallback handler);

    public static final String GET_PK_PROJECT_RANK_LIST = URL + "/pk/GetReportList";


    /**
     * imgs and paragraphs are separate lists handed over together.
     */
    void publishDailyPkReport(int userId, String token, List<String> imgs, List<String> paragraphs, HttpCallback handler);

    public static final String PUBLISH_DAILY_PK_REPORT = URL + "/pk/AddReport";



    /* *
     * 获取进阶PK列表
     *
     * @param userId
     * @param token
     * @param page
     * @param pageSize
     * @param type
     * @param handler*/
    void getAdvancePkPostList(int userId, String token, int page, int pageSize, int type, HttpCallback handler);

    public static final String GET_ADVANCE_PK_POST_LIST_URL = URL + "/pk/GetPostList";


    // 获取进阶PK 标签类型
    void getAdvancePkPostType(HttpCallback handler);

    public static final String GET_ADVANCE_PK_POST_TYPE_URL = URL + "/pk/GetPostType";

    /**
     * catID is a String here, though other ids in this interface are int.
     */
    void publishPkAdvance(int userId, String token, String title, String briefDesc, int article_cover_style, String catID, List<String> imgs, HttpCallback callback);

    //    type//文章类型（每日PK传1，积分PK传2，终极PK传3,PK赔系传9）

    String PUBLISH_PK_ADVANCE_URl = URL + "/pk/AddPost";

    /**
     * Returns a page URL for display; no request is made.
     */
    String getPkAdvanceDetailHtmlUrl(int postId);

    /**
     * Same page as GET_MY_STAGE_PK_DETAILH5_URL below.
     */
    String GET_PK_ADVANCE_DETAIL_HTML_URL = URL + "/html/PostDetail.aspx";

    /**
     * 获取详情页面
     *
     * @param userId
     * @param id
     * @param token
     * @param handler
     */
    void getPkAdvanceDetail(int userId, int id, String token, HttpCallback handler);

    String GET_PK_ADVANCE_DETAIL_URL = URL + "/pk/GetPostInfoById";


    /**
     * PK进阶列表文章评论
     *
     * @param articleId
     * @param memberId
     * @param content
     * @param replyId   回复某人
     * @param handler
     */
    void pkAdvancePostComment(int articleId, int memberId, String content, int replyId, String token, HttpCallback handler);

    String PK_ADVANCE_POST_COMMENT_URL = URL + "/pk/AddCommentOfPost";

    /**
     * PK进阶列表点赞
     *
     * @param operator
     * @param postId
     * @param handler
     */
    void pkAdvancePostZanUrl(int operator, int postId, int siginLogId, String token, HttpCallback handler);

    /**
     * Same last segment as the article like endpoint, but under /pk.
     */
    String PK_ADVANCE_POST_ZAN_URL = URL + "/pk/AddLikeOrNoLike";

    /**
     * 对其它人PK里面的点赞
     *
     * @param userId   点赞用户ID
     * @param reportId
     * @param token
     * @param type     点赞与踩（1，点赞，2为踩，3取消点赞，4取消踩）
     * @param handler
     */
    void pkAPostDianZan(int userId, int reportId, String token, int type, HttpCallback handler);

    String PK_DIAN_ZAN_URL = URL + "/pk/ZanReportItem";

    /**
     * 进入他人项目
     *
     * @param userId
     * @param token
     * @param projectId
     * @param handler
     */
    void getRequreDetail(int userId, String token, int projectId, HttpCallback handler);

    /**
     * Same path as PersonnalMyDailyPKHttpAPI.GET_TODAYPK_URL.
     */
    String GET_OTHER_PROJECT_REQURE_URL = URL + "/pk/GetReportByUser";


    /**
     * Lists posts for one member, paged like the other list calls.
     */
    void getmystagepk(int memberId, String token, int page, int pageSize, HttpCallback handler);

    String GET_MY_STAGE_PK_URL = URL + "/pk/GetPostListByUser";


    String getmystagepkdetailh5(int postId);

    /**
     * Same page as GET_PK_ADVANCE_DETAIL_HTML_URL.
     */
    String GET_MY_STAGE_PK_DETAILH5_URL = URL + "/html/PostDetail.aspx";


}
