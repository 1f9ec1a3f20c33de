/*
 * Loads a user's recommendation list and passes it to the view. The no-argument overload takes the
 * logged-in user's id from the session and delegates to the id version. That version shows
 * loading, dismisses it in the callback, and routes the result to receiveMyRecormmend, msgError or
 * httpError.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.PersonnalMyRecommedBaseEntity;
import com.lanvanor.energyring.net.PersonnalMyRecommendHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalMyRecommendHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyRecommendInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PersonnalMyRecommendPresenter extends MyBasePresenter<IMyRecommendInterface> {

    private PersonnalMyRecommendHttpAPI api = new PersonnalMyRecommendHttpAPIImpl();

    public void getRecormmendFromServer() {
        // The id is read straight from the session's user info, with no -1 fallback, so this
        // overload needs user info to be present.
        getRecormmendFromServer(LoginSession.getSession().getUserInfo().getUse_id());
    }

    /**
     * Any user id can be passed here, so callers can load recommendations for a user other than
     * the session's.
     */
    public void getRecormmendFromServer(int userId) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        api.getMyRecommend(userId, new HttpCallback() {
            @Override
            public void onResponse(int httpCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (httpCode == 200) {
                    PersonnalMyRecommedBaseEntity baseEntity = ParseJson.fromJson(json, PersonnalMyRecommedBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        // Only the data list is forwarded to receiveMyRecormmend. On failure,
                        // msgError receives the parsed entity.
                        List<PersonnalMyRecommedBaseEntity.PersonnalMyRecormmedEntity> data = baseEntity.getData();
                        if (isViewAttached()) {
                            getView().receiveMyRecormmend(data);
                        }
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
    }
}
