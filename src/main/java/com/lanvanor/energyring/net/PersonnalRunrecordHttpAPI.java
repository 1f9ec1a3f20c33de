package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 奔跑记录接口
 */

public interface PersonnalRunrecordHttpAPI extends HttpAPI {
    // 与获取PK项目共用同一个接口,只是参数不同
     String GET_RUN_RECORD_URL=URL+"/Member/GetMyPkProjectInfo";
    // 不带 type、reportId 参数
    void getrunrecordnoparameter(int userId, String token, int page, int pageSize, HttpCallback handler);

    //     带 type、reportId 参数
    void getrunrecordparameter(int userId, String token, int page, int pageSize, int type, int reportId, HttpCallback handler);



}
