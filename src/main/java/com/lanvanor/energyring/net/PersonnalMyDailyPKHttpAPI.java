/*
 * Declares PK history, today's PK and background image requests. Two getHistoryRecordMWT overloads
 * sit beside the GetMyPkProjectInfo address, and the longer one adds type and reportId.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 这是关于Pk的一些接口信息
 */

public interface PersonnalMyDailyPKHttpAPI extends HttpAPI {
    //这里是全部的项目和博文,今天的pk使用下面的接口,其他的pk使用这里的接口
    String GETMY_DAILY_PK_HISTORY_PROJECT = URL + "/Member/GetMyPkProjectInfo";
    void getHistoryRecordMWT(int userId, String token, int page, int pageSize, HttpCallback handler);
    void getHistoryRecordMWT(int userId, String token, int page, int pageSize, int
            type, int reportId, HttpCallback handler);


    // 历史Pk
     String GET_HISTORY_RECORD_URL= URL + "/Member/GetMyPkHistoryProject";
    void getHistoryRecord(int userId, String token, HttpCallback handler);



    /**
     * Same path as MemberHttpAPI.CHANGE_MY_PK_IMG_URL, but the matching method takes cover last.
     */
    String POST_MY_DAILY_PK_URL = URL + "/Member/ChangeMyPkImg";
    void   postBackgroundimg(int userId, String token, String cover, HttpCallback handler);

    /**
     * Same path as PkHttpAPI.GET_OTHER_PROJECT_REQURE_URL; this call also passes siginLogId.
     */
    String GET_TODAYPK_URL= URL + "/pk/GetReportByUser";
    void gettodayPK(int userId, String token, int siginLogId, HttpCallback handler);




}
