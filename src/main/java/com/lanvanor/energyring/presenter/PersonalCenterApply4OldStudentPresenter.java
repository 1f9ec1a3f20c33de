/*
 * Submits a verification request for the logged-in user. The method checks the session first, then
 * stamps the entity with the session's user id and token, then runs the entity's own rule check.
 * Only after that does it send the entity through the user HTTP API and route the server's answer
 * to the attached view.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.Apply4OldStudentsVerifyEntity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.net.UserBaseHttpAPI;
import com.lanvanor.energyring.net.impl.UserBaseHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPersonalCenterApply4OldStudentInterface;
import com.lanvanor.energyring.util.LoginSession;

public class PersonalCenterApply4OldStudentPresenter extends MyBasePresenter<IPersonalCenterApply4OldStudentInterface> {

    private UserBaseHttpAPI api;

    public PersonalCenterApply4OldStudentPresenter() {
        api = new UserBaseHttpAPIImpl();
    }


    /**
     * 老生认证
     */
    public void apply4OldStudent(Apply4OldStudentsVerifyEntity entity) {
        // Without a session there is no user id or token to attach, so the view is asked to prompt
        // for login and nothing is sent.
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) {
                getView().needLogin();
            }
            return;
        }
        entity.setUserId(LoginSession.getSession().getUserInfo().getUse_id());
        entity.setToken(LoginSession.getSession().getUserInfo().getToken());
        // rules() returns -1 when the entity passes. Any value from 0 upward stops the request
        // here, and the whole entity goes to the view so it can show a message.
        int ruleResult = entity.rules();
        if (ruleResult > -1) {
            if (isViewAttached()) {
                getView().toastMsg(entity);
            }
            return;
        }
        api.apply4OldStudentVerify(entity, new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (responseCode == 200) {
                    // The JSON is parsed only while a view is attached, so a response arriving
                    // after detachment is dropped. A success and a server-side refusal both reach
                    // the view, and any non-200 status becomes httpError.
                    if (isViewAttached()) {
                        BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            if (isViewAttached()) {
                                getView().onSubmitSuccess(baseEntity);
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().msgError(baseEntity);
                            }
                        }
                    }
                } else {
                    if (isViewAttached()) {
                        getView().httpError();
                    }
                }
            }
        });
    }
}
