package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.OtherInfoBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.UserBaseHttpAPI;
import com.lanvanor.energyring.net.impl.UserBaseHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPersonalGetOtherInfoInterface;
import com.lanvanor.energyring.util.LoginSession;

/**
 * Loads another user's public profile and follows or unfollows that user. Each request shows
 * loading, and the callback dismisses it and hands the result to the view. The viewer's own id
 * comes from the session, or is -1 when the session holds no user info. A 200 response is parsed
 * and split on its success flag into a data callback or msgError. Any other status goes to
 * httpError.
 */
public class PersonalGetOtherInfoPresenter extends MyBasePresenter<IPersonalGetOtherInfoInterface> {
    private UserBaseHttpAPI api = new UserBaseHttpAPIImpl();


    /**
     * useredId is the profile to fetch. The caller's id falls back to -1 when there is no session
     * user info, so the request is still sent for a logged-out viewer.
     */
    public void getOtherInfo(int useredId) {
        if (isViewAttached()) {
            getView().showLoading();
        }

        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        api.setGetOtherInfo(userInfo == null ? -1 : userInfo.getUse_id(), useredId, new HttpCallback() {
            @Override
            public void onResponse(int httpCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (httpCode == 200) {
                    // The parsed entity's getData result is handed whole to dealOtherInfo. The
                    // entity itself is what msgError receives on failure.
                    OtherInfoBaseEntity baseArray = ParseJson.fromJson(json, OtherInfoBaseEntity.class);
                    if (baseArray.isSuccess()) {
                        if (isViewAttached()) {
                            getView().dealOtherInfo(baseArray.getData());
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().msgError(baseArray);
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

    /**
     * type selects the action and is final so the callback can read it: 1 leads to dealAddGuanZhu
     * and 2 to dealCancelGuanZhu. For any other value, a successful response dismisses loading but
     * calls neither.
     */
    public void addOrCancelGuanZhuWay(final int type, int oUserId) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // The token is read from the session's user info in the same call that sends the user id
        // and the target oUserId.
        api.addOrCancel(type, userInfo == null ? -1 : userInfo.getUse_id(), LoginSession.getSession().getUserInfo().getToken(), oUserId, new HttpCallback() {
            @Override
            public void onResponse(int httpCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (httpCode == 200) {
                    BaseEntity entity = ParseJson.fromJson(json, BaseEntity.class);
                    if (entity.isSuccess()) {
                        if (isViewAttached()) {
                            // Both branches pass the response code from the entity, not the HTTP
                            // status.
                            if (type==1){
                                getView().dealAddGuanZhu(entity.getCode());
                            }
                            if (type==2){
                                getView().dealCancelGuanZhu(entity.getCode());
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().msgError(entity);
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

    public void applyforOldStudengt(int userId, String token,
                                    String oldName, String oldSex, String oldBirth,
                                    String oldPhone, String oldEmail, String oldCity,
                                    String OldAddress, String OldGrade, String OldFatherName,
                                    String OldFatherPhone, String OldMotherName,
                                    String OldMotherPhone, String OldCount,
                                    String phoneno) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
    }
}
