/*
 * Declares the addresses and call contracts for the study section: course lists, ranking and
 * likes, search, course details and sign-up, and article comments and votes. Every address
 * constant appends a path to the URL base inherited from HttpAPI, so changing that base moves all
 * of them together. Most methods take an HttpCallback and return nothing. Two differ:
 * getStudyArticleDetailUrl only returns an address, and submitStudyCourseSignUpInfo returns a
 * String as well as taking a callback.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;

/**
 * 学吧部分的接口调用
 */

public interface StudyHttpAPI extends HttpAPI {
    /**
     * Interface fields are implicitly public static final, so implementing classes use these names
     * directly without a prefix.
     */
    String STUDY_LIST_URL = URL + "/Study/GetStudyListByTab";//学习列表

    String STUDY_XUE_BA_RANK_URL = URL + "/Study/GetStudyGoodList";//学习分享点赞排序

    String STUDY_XUE_BA_DIAN_ZAN_URL = URL + "/Study/SendGood";//学习分享个人点赞

    String STUDY_GET_HOT_SEARCH_LIST_URL = URL + "/Study/GetHotSearch";//学习分类搜索热门搜索

    String STUDY_GET_CATEGORY_SEARCH_LIST_URL = URL + "/Study/getStudyType";//分类搜索

    String STUDY_SEARCH_CONTENT_URL = URL + "/Study/Search";//搜索

    String STUDY_GET_TAB_LIST_URL = URL + "/Study/GetStudyTabList";//标签列表

    String STUDY_COURSE_DETAIL_RECOMMEND_URL = URL + "/Study/GetAboutCourseList";//推荐课程详情

    String STUDY_COURSE_GET_TIME_BY_ID_URL = URL + "/Study/GetCourseTimeById";//获取课程时间

    String STUDY_COURSE_GET_SERVER_BY_ID_URL = URL + "/Study/GetCourseServerById";//获取课程服务

    String STUDY_COURSE_SIGN_UP_SUBMIT_URL = URL + "/Study/AddStudyInfo";//报名信息提交

    void getStudyList(String search, int id, HttpCallback callback);

    void getStudyXueBaRankList(int id, HttpCallback callback);

    void studyXueBaDianZan(int stuGoodId, int usersId, HttpCallback callback);

    void studyGetHotSearchWordList(HttpCallback callback);

    void studyGetCategorySearchList(HttpCallback callback);

    void studySearchContent(int type, String where, HttpCallback callback);

    void studyGetTabList(HttpCallback callback);

    void getStudyCourseDetailRecommend(String categoryId, HttpCallback callback);

    void getStudyCourseTimeById(int courseId, HttpCallback callback);

    void getStudyCourseServerById(int courseId, HttpCallback callback);

    /**
     * Unlike its neighbours, this returns a String as well as taking the callback, so
     * implementations must produce both; the shown code does not say what the String holds.
     */
    String submitStudyCourseSignUpInfo(StudyCourseSignUpPostBaseEntity studyCourseSignUpPostEntity, HttpCallback callback);

    /**
     * Constants declared after the methods are still plain interface constants; their position in
     * the file has no effect.
     */
    String STUDY_ZAN_OR_CAI_URL = URL + "/Study/AddLikeOrNoLike";//学习详情点赞

    String STUDY_ARTICLE_ZAN_CAI_COUNT_URL =  URL + "/Study/GetStudyInfoById";
    String STUDY_ARTICLE_COMMENT_ADD_URL =  URL + "/Study/AddCommnet";
    String STUDY_ARTICLE_COMMENT_LIST_URL =  URL + "/Study/GetStudyCommentList";//学习详情评论列表

    /**
     * Points at a page under /html rather than a /Study action, and pairs with
     * getStudyArticleDetailUrl, which returns an address and takes no callback.
     */
    String STUDY_ARTICLE_DETAIL_URL = URL + "/html/StudyDetail.aspx";//学习详情页

    String getStudyArticleDetailUrl(int id);

    void studyArticleCommentAdd(int userId, int parentId, int usersId, String content, HttpCallback callback);

    void studyArticleCommentListUrl(int id, HttpCallback callback);

    void studyArticleZanOrCai(int lightId, int likeID, int userId, String userToken, HttpCallback callback);

    void studyArticleZanCaiCount(int userId, int studyId, HttpCallback callback);

}
