/*
 * Builds parameters for the points shop, through HttpInvoke.get in every request call: point
 * lists, shop list, exchange records, exchange or draw requests, and the points total. userId -1
 * leaves userId out of the request, while the other arguments are always sent.
 * getShopChouJiangDetail makes no request and only returns an address.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.PersonnalIntegralShopcityHttpAPI;

/**
 * 积分商城相关api
 *
 */

public class PersonnalIntegraIShopcityHttpAPIImpl implements PersonnalIntegralShopcityHttpAPI {

    @Override
    public void getIntegralListForm(int pageindex, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The page number goes under the key page, not pageIndex as in the other API classes.
        params.put("page", pageindex);
        HttpInvoke.get(GET_URL_A, params, callback);
    }

    @Override
    public void getIntegalListAcordingToUserId(int userId, int pageindex, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The if has no braces, so it guards only the next statement; a new line added under it
        // would run whatever userId is.
        if (userId != -1)
            params.put("userId", userId);
        params.put("page", pageindex);
        HttpInvoke.get(GET_URL_B, params, callback);
    }

    @Override
    public void getIntegralShopList(int pageindex, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", pageindex);
        HttpInvoke.get(GET_URL_C, params, callback);
    }

    @Override
    public void getChangeRecord(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);
        // With userId -1 this sends no parameters at all.
        HttpInvoke.get(GET_URL_D, params, callback);

    }

    @Override
    public void getChangeRecordDetail(int recordId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The key is the lower-case recordid.
        params.put("recordid", recordId);
        HttpInvoke.get(GET_URL_E, params, callback);
    }

    @Override
    public void getShopChange(int userId, int goodid, String name, String phoneNo, String address, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);
        // goodid goes as merchantId and phoneNo as the lower-case phoneno.
        params.put("merchantId", goodid);
        params.put("name", name);
        params.put("phoneno", phoneNo);
        params.put("address", address);
        HttpInvoke.get(GET_URL_F, params, callback);
    }

    @Override
    public void getShopChouJiang(int userId, int goodid, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);
        params.put("merchantId", goodid);
        HttpInvoke.get(GET_URL_G, params, callback);
    }


    @Override
    public void getChouJiangSucceedWriteAdress(int userId, int recordId, String name, String phoneNo, String address, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);
        // recordId is also sent under merchantId, the same key getShopChange uses for goodid.
        params.put("merchantId", recordId);
        params.put("name", name);
        params.put("phoneno", phoneNo);
        params.put("address", address);
        HttpInvoke.get(GET_URL_H, params, callback);

    }

    @Override
    public String getShopChouJiangDetail(int goodid) {
        // Makes no request; goodid 5 gives GET_URL_R followed by ?id=5.
        return GET_URL_R+"?id="+goodid;
    }

    @Override
    public void GetJinfenCount(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -1)
            params.put("userId", userId);
        HttpInvoke.get(GET_URL_J, params, callback);
    }


}
