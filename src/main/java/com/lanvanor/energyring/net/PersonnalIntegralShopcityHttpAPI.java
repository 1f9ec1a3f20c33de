/*
 * Declares points-shop requests: points lists, a merchant list, exchange records, exchange and
 * ChouJiang submissions, a merchant detail page address and a points count. The lettered GET_URL
 * constants each sit directly above the method they pair with.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

/**
 * 获取积分商城列表的信息
 */
public interface PersonnalIntegralShopcityHttpAPI extends HttpAPI {
//    /user/GetJiFenList
       String GET_URL_A=URL+"/user/GetJiFenList";
    void getIntegralListForm(int page,  HttpCallback handler);

//    /user/GetJiFenListByUserid
    String GET_URL_B=URL+"/user/GetJiFenListByUserid";
    void getIntegalListAcordingToUserId(int  memberId,int type,HttpCallback handler);


    //    /user/GetMerchantList
    String GET_URL_C=URL+"/user/GetMerchantList";
    void getIntegralShopList(int page,HttpCallback handler);

    //    /user/GetExchangeRecordList分页
    String GET_URL_D=URL+"/user/GetExchangeRecordList";
    void getChangeRecord(int memberId,HttpCallback handler);

    String GET_URL_E=URL+"/user/GetExchangeRecordDetail";
    void getChangeRecordDetail(int userId,HttpCallback handler);

    //    /user/doExchange商家兑换或抽奖
    String GET_URL_F=URL+"/user/doExchange";
    /**
     * getShopChange and getChouJiangSucceedWriteAdress take the same address, gettime and phone
     * fields but target doExchange and doChouJiangRecord. The first is keyed by recordId and the
     * second by resultId.
     */
    void getShopChange(int orderStatus,int recordId,String address,String gettime,String phone,HttpCallback handler);
    //    /user/doChouJiang
    String GET_URL_G=URL+"/user/doChouJiang";
    /**
     * Carries only a status and a result id, with no delivery details.
     */
    void getShopChouJiang(int orderStatus,int resultId,HttpCallback handler);

    //    /user/doChouJiangRecord 这里的状态 orderStatus
    String GET_URL_H=URL+"/user/doChouJiangRecord";
    void getChouJiangSucceedWriteAdress(int orderStatus,int resultId,String address,String gettime,String phone,HttpCallback handler);


    String GET_URL_R=URL+"/html/MerchantDetail.aspx";
    /**
     * Returns a page address instead of taking a callback; it pairs with GET_URL_R.
     */
    String getShopChouJiangDetail(int merchantId);
    String GET_URL_J=URL+"/user/GetJinfenCount";
    void GetJinfenCount(int userId, HttpCallback handler);                 //    GetJinfenCount积分数量



}
