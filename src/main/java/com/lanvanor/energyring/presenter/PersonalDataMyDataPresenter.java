/*
 * Sends the user's edited profile to the server and, once the server accepts it, copies the same
 * values into the session's cached user info. modifyMyData reads seven form rows in a fixed order
 * into a post entity, checks that a user is logged in, adds the session's user id and token, and
 * posts. The callback dismisses loading, then routes the result to the view: success, a
 * server-side failure via msgError, or a non-200 status via httpError. Every view call checks
 * isViewAttached, so a response arriving after the view detached is dropped instead of reaching a
 * missing view.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.PersonalCenterMyDataPostEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPersonalDataMyDataInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PersonalDataMyDataPresenter extends MyBasePresenter<IPersonalDataMyDataInterface> {
    /**
     * Each presenter instance creates and keeps its own API implementation.
     */
    private UserHttpAPI api = new UserAPIImpl();

    public void modifyMyData(final List<StudyCourseSignUpStep2TableEntity> entities2Upload) {
        final PersonalCenterMyDataPostEntity postEntity = new PersonalCenterMyDataPostEntity();

        // A null list or one of any other size skips the request and reports onMyDataLengthError;
        // for example, six rows give that error and nothing is sent.
        if (entities2Upload != null && entities2Upload.size() == 7) {
            // Rows map to fields by index: 0 nickname, 1 username, 2 sex, 3 birth, 4 phone, 5
            // email, 6 city. Reordering the form rows would send values to the wrong fields.
            postEntity.setNickname(entities2Upload.get(0).getTableInput());
            postEntity.setUsername(entities2Upload.get(1).getTableInput());
            postEntity.setSex(entities2Upload.get(2).getTableInput());
            postEntity.setBirth(entities2Upload.get(3).getTableInput());
            postEntity.setPhoneno(entities2Upload.get(4).getTableInput());
            postEntity.setEmail(entities2Upload.get(5).getTableInput());
            postEntity.setCity(entities2Upload.get(6).getTableInput());
            // Login is checked before loading is shown, so a logged-out user gets needLogin and no
            // spinner is opened.
            if (!LoginSession.getSession().isLogin()) {
                if (isViewAttached()) {
                    getView().needLogin();
                }
                return;
            }
            if (isViewAttached()) {
                getView().showLoading();
            }
            // The user id and token come from the session at the moment of sending, not from the
            // form rows.
            postEntity.setUserId(LoginSession.getSession().getUserInfo().getUse_id());
            postEntity.setToken(LoginSession.getSession().getUserInfo().getToken());

            api.dataFillRegisterData(postEntity, new HttpCallback() {
                @Override
                public void onResponse(int httpCode, String json) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                    }
                    if (httpCode == 200) {
                        BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            if (isViewAttached()) {
                                getView().onModifyMyDataSuccess();
                            }
                            // The session copy is rebuilt from the captured postEntity rather than
                            // fetched again, then persisted with saveUserInfo. Note that phoneno
                            // is stored through setPhone.
                            UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
                            userInfo.setNickname(postEntity.getNickname());
                            userInfo.setUsername(postEntity.getUsername());
                            userInfo.setSex(postEntity.getSex());
                            userInfo.setBirth(postEntity.getBirth());
                            userInfo.setPhone(postEntity.getPhoneno());
                            userInfo.setEmail(postEntity.getEmail());
                            userInfo.setCity(postEntity.getCity());
                            LoginSession.getSession().saveUserInfo(userInfo);
                        } else {
                            if (isViewAttached()) {
                                getView().msgError(baseEntity);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().httpError();
                        }
                    }
                }
            });
        } else {
            if (isViewAttached()) {
                getView().onMyDataLengthError();
            }
        }
    }
}
