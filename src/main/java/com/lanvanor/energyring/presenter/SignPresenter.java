/*
 * Handles daily sign-in for the logged-in user. ArticleSign submits a sign-in and GetMonthSignInfo
 * fetches the month's sign-in records, and each result goes to the attached ISignResult view. If
 * no one is logged in, both methods send no request and ask the view to log in instead.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.SignInfoListBaseEntity;
import com.lanvanor.energyring.net.SignHttpAPI;
import com.lanvanor.energyring.net.impl.SignHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.ISignResult;
import com.lanvanor.energyring.util.LoginSession;

public class SignPresenter extends MyBasePresenter<ISignResult> {
    SignHttpAPI httpAPI;

    public SignPresenter() {
        httpAPI = new SignHttpAPIImpl();
    }

    public void ArticleSign() {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else {
            httpAPI.ArticleSign(LoginSession.getSession().getUserInfo().getUse_id(),
                    LoginSession.getSession().getUserInfo().getToken(),
                    new HttpCallback() {
                        @Override
                        public void onResponse(int code, String json) {
                            // The body is parsed whatever the response code, and only its success
                            // flag reaches the view, as true or false.
                            BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                            if (isViewAttached()) {
                                getView().ArticleSign(baseEntity.isSuccess());
                            }
                        }
                    });
        }
    }

    public void GetMonthSignInfo() {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else {
            httpAPI.GetMonthSignInfo(LoginSession.getSession().getUserInfo().getUse_id(),
                    LoginSession.getSession().getUserInfo().getToken(),
                    new HttpCallback() {
                        @Override
                        public void onResponse(int code, String json) {
                            // Only a 200 response with a success flag and non-null data reaches
                            // GetMonthSignInfo on the view. A failure flag or null data ends with
                            // no view call, and any other status code goes to httpError.
                            if (code == 200) {
                                SignInfoListBaseEntity signList = ParseJson.fromJson(json, SignInfoListBaseEntity.class);
                                if (signList.isSuccess()) {
                                    if (signList.getData() != null) {
                                        if (isViewAttached()) {
                                            getView().GetMonthSignInfo(signList.getData());
                                        }
                                    }
                                }
                            } else {
                                if (isViewAttached())
                                    getView().httpError();
                            }
                        }
                    });
        }
    }
}
