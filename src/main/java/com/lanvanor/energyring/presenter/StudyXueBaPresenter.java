/*
 * Sends requests on behalf of the logged-in user: the XueBa rank list, a like for a listed user,
 * the user's own rank place, and a refresh of the stored user info. Each request identifies the
 * caller by the user id taken from LoginSession. Every method except xueBaDianZan first checks the
 * session and asks the view to log in instead of sending anything. xueBaDianZan reads the session
 * user directly, so it must only be called while someone is logged in.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.DataIsIntBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyXueBaInterface;
import com.lanvanor.energyring.util.LoginSession;

public class StudyXueBaPresenter extends MyBasePresenter<IStudyXueBaInterface>{
    private StudyHttpAPI api = new StudyAPIImpl();

    private UserHttpAPI userHttpAPI = new UserAPIImpl();

    //0.学霸榜数据请求
    public void getXueBaListFromServer() {
        // Without a session, needLogin is sent and no request is made.
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else {
            api.getStudyXueBaRankList(LoginSession.getSession().getUserInfo().getUse_id(), new HttpCallback() {
                @Override
                public void onResponse(int code, String json) {
                    // Dismissed on every response, before the status code is checked.
                    if (isViewAttached())
                        getView().dismissLoading();
                    if (code == 200) {
                        UserInfoBaseEntity baseEntity = ParseJson.fromJson(json, UserInfoBaseEntity.class);
                        // The rank list arrives as UserInfo entries in the data list and is passed
                        // on unchanged.
                        if (baseEntity.isSuccess()) {
                            if (isViewAttached())
                                getView().receiveXueBaRankList(baseEntity.getData());
                        } else {
                            if (isViewAttached())
                                getView().msgError(baseEntity);
                        }
                    } else {
                        if (isViewAttached())
                            getView().httpError();
                    }
                }
            });
        }
    }

    //学霸执行点赞操作
    public void xueBaDianZan(final UserInfoBaseEntity.UserInfo xueBaUserInfo) {
        // The sender's own id and the target user's id are both sent; the session must hold a user
        // here, because no login check is made first.
        api.studyXueBaDianZan(LoginSession.getSession().getUserInfo().getUse_id(), xueBaUserInfo.getUse_id(), new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    BaseEntity entity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached()) {
                        // The view gets the same user object back with the server's success flag.
                        getView().dianZanIsSuccess(xueBaUserInfo, entity.isSuccess());
                    }
                } else {
                    if (isViewAttached()) {
                        // On a transport failure the view also gets false for that user, so both
                        // failure paths end in dianZanIsSuccess.
                        getView().httpError();
                        getView().dianZanIsSuccess(xueBaUserInfo, false);
                    }
                }
            }
        });
    }

    //查询我的学海榜排行
    public void queryMyStudyValueRankPlace() {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else {
            userHttpAPI.queryStudyValueRankPlace(LoginSession.getSession().getUserInfo().getUse_id(), new HttpCallback() {
                @Override
                public void onResponse(int code, String json) {
                    // Only a successful response reaches the view; other status codes and failed
                    // bodies are ignored silently.
                    if (code == 200) {
                        DataIsIntBaseEntity dataIsIntBaseEntity = ParseJson.fromJson(json, DataIsIntBaseEntity.class);
                        if (dataIsIntBaseEntity.isSuccess()) {
                            if (isViewAttached())
                                getView().onQueryStudyValueRankPlaceSuccess(dataIsIntBaseEntity.getData());
                        }
                    }
                }
            });
        }
    }

    //更新用户信息
    public void UpdateUserInfo() {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else {
            userHttpAPI.getUserInfoById(LoginSession.getSession().getUserInfo().getUse_id(), new HttpCallback() {
                @Override
                public void onResponse(int code, String json) {
                    if (code == 200) {
                        UserInfoBaseEntity baseEntity = ParseJson.fromJson(json, UserInfoBaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            // The first data element replaces the session user before the view is
                            // told, so the view sees the new data when it reads the session; this
                            // step requires a non-empty list.
                            LoginSession.getSession().saveUserInfo(baseEntity.getData().get(0));
                            if (isViewAttached())
                                getView().onUpdateUserInfo(baseEntity.isSuccess());
                        }
                    }
                }
            });
        }
    }
}
