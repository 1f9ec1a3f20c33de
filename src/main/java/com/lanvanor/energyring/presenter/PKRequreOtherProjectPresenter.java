/*
 * Handles likes, fetching another user's report detail, and follow toggling on a PK page. It
 * builds on PkDailyPresenter for getView and view attachment. Results of successful calls go to
 * the projectInterface passed into the constructor, while loading, message errors and HTTP errors
 * go to the inherited view. When the session has no user info, each request sends -1 as the user
 * id and an empty token instead.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.ReportBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.UserBaseHttpAPI;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.impl.UserBaseHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPKRequreOtherProjectInterface;
import com.lanvanor.energyring.util.LoginSession;

public class PKRequreOtherProjectPresenter extends PkDailyPresenter {
    private PkHttpAPI api = new PkHttpAPIImpl();
    private UserBaseHttpAPI userBaseHttpAPI = new UserBaseHttpAPIImpl();
    /**
     * A separate callback target from the inherited view. It receives only the success results.
     */
    private IPKRequreOtherProjectInterface projectInterface;

    public PKRequreOtherProjectPresenter(IPKRequreOtherProjectInterface projectInterfaces) {
        this.projectInterface = projectInterfaces;
    }

    /**
     * type and acitonid are final because the callback uses them to decide which result method to
     * call and with which id.
     */
    public void postDianZan(final int type, final int acitonid) {
        if (isViewAttached())
            getView().showLoading();
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        api.pkAPostDianZan(type,
                userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                acitonid, new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached())
                            getView().dismissLoading();
        if (code == 200) {
            BaseEntity b = ParseJson.fromJson(json, BaseEntity.class);
            // On success, type 1 calls dealDianZan and any other type calls cancledealDianZan. For
            // example, type 2 with id 5 calls cancledealDianZan(5). These two calls run without
            // the isViewAttached check used around the view calls.
            if (b.isSuccess())
                if (type == 1) {
                    projectInterface.dealDianZan(acitonid);
                } else {
                    projectInterface.cancledealDianZan(acitonid);
                }
            else {
                if (isViewAttached())
                    getView().msgError(b);
            }
        } else {
            if (isViewAttached())
                getView().httpError();
        }
    }
    });
    }

    /**
     * userid is the user whose report is fetched. On success the ReportEntity is passed to
     * dealOtherReportRecord, but only while the view is attached.
     */
    public void ReQureDetail(int userid) {
        if (isViewAttached())
            getView().showLoading();
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        api.getRequreDetail(userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                userid, new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached())
                            getView().dismissLoading();
                        if (code == 200) {
                            ReportBaseEntity baseEntity = ParseJson.fromJson(json, ReportBaseEntity.class);
                            if (baseEntity.isSuccess()) {
                                ReportBaseEntity.ReportEntity reportentity = baseEntity.getData();
                                if (isViewAttached()) {
                                    projectInterface.dealOtherReportRecord(reportentity);
                                }
                            } else {
                                if (isViewAttached())
                                    getView().msgError(baseEntity);
                            }
                        } else if (isViewAttached())
                            getView().httpError();
                    }

                });

    }

    /**
     * A successful reply with type 1 calls addHeartSuccess and with type 2 calls
     * cancelHeartSuccess. Any other type calls neither, so only dismissLoading is seen.
     */
    public void addOrCancelGuanZhuWay(final int type, int ouserid) {
        if (isViewAttached())
            getView().showLoading();
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        userBaseHttpAPI.addOrCancel(type,
                userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                ouserid,
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached())
                            getView().dismissLoading();
                        if (code == 200) {
                            BaseEntity b = ParseJson.fromJson(json, BaseEntity.class);
                            if (b.isSuccess()) {
                                if (isViewAttached()) {
                                    if (type == 1) {
                                        projectInterface.addHeartSuccess();
                                    }
                                    if (type == 2) {
                                        projectInterface.cancelHeartSuccess();
                                    }
                                }
                            } else {
                                if (isViewAttached())
                                    getView().msgError(b);
                            }
                        } else {
                            if (isViewAttached())
                                getView().httpError();
                        }
                    }
                });
    }

}
