/*
 * Sends user-to-user requests through HttpInvoke, passing responses to the caller's HttpCallback.
 * Both old-student application methods send a GET to the same URL, one from explicit arguments and
 * one by reflection over Apply4OldStudentsVerifyEntity, while the follow change goes by POST.
 */
package com.lanvanor.energyring.net.impl;

import android.text.TextUtils;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.entities.Apply4OldStudentsVerifyEntity;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.UserBaseHttpAPI;

import java.lang.reflect.Field;

/**
 * 用户基本操作
 */
public class UserBaseHttpAPIImpl implements UserBaseHttpAPI {
    @Override
    public void setGetOtherInfo(int userId,int useredId, HttpCallback callback) {
        RequestParams p=new RequestParams();
        // userId -1 is left out; useredId is always sent.
        if (userId!=-1){
            p.put("userId",userId);
        }
        p.put("useredId",useredId);
        HttpInvoke.get(GET_OTHER_INFO_URL,p,callback);
    }

    /**
     * userId and token are optional as in setGetOtherInfo; every other argument is sent under a
     * key matching its parameter name, capitalisation included, e.g. OldAddress as "OldAddress".
     */
    @Override
    public void setGetApplyForOldStuedents(int userId, String token, String oldName, String oldSex,
                                           String oldBirth, String oldPhone, String oldEmail,
                                           String oldCity, String OldAddress, String OldGrade,
                                           String OldFatherName, String OldFatherPhone,
                                           String OldMotherName, String OldMotherPhone,
                                           int OldCount, String phoneno, HttpCallback callback) {
        RequestParams p=new RequestParams();
        if (userId!=-1){
            p.put("userId",userId);
        }
        if (!TextUtils.isEmpty(token)){
            p.put("token",token);
        }
        p.put("oldName",oldName);
        p.put("oldSex",oldSex);
        p.put("oldBirth",oldBirth);
        p.put("oldPhone",oldPhone);
        p.put("oldEmail",oldEmail);
        p.put("oldCity",oldCity);
        p.put("OldAddress",OldAddress);
        p.put("OldGrade",OldGrade);
        p.put("OldFatherName",OldFatherName);
        p.put("OldFatherPhone",OldFatherPhone);
        p.put("OldMotherName",OldMotherName);
        p.put("OldMotherPhone",OldMotherPhone);
        p.put("OldCount",OldCount);
        p.put("phoneno",phoneno);
        HttpInvoke.get(GET_APPLY_FOR_OLDSTUEDENTS_URL,p,callback);
    }

    @Override
    public void apply4OldStudentVerify(Apply4OldStudentsVerifyEntity apply4OldStudentsPostEntity, HttpCallback callback) {
        Field[]fields=Apply4OldStudentsVerifyEntity.class.getDeclaredFields();
        RequestParams params=new RequestParams();
        // The try wraps the whole loop, so one unreadable field stops the remaining fields from
        // being added, yet the request below is still sent with what was collected.
        try {
            for (Field f:fields){
                f.setAccessible(true);
                // null fields are sent as "" so every key read is present.
                params.put(f.getName(),f.get(apply4OldStudentsPostEntity)==null?"":f.get(apply4OldStudentsPostEntity));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        HttpInvoke.get(GET_APPLY_FOR_OLDSTUEDENTS_URL,params,callback);
    }

    /**
     * All four values are posted unconditionally; type is passed through as given.
     */
    @Override
    public void addOrCancel(int type, int userId, String token, int oUserId, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("type",type);
        p.put("userId",userId);
        p.put("token",token);
        p.put("oUserId",oUserId);
        HttpInvoke.post(ADD_OR_CANCEL_URL,p,callback);
    }

}
