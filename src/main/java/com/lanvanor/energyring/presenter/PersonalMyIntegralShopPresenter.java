/*
 * Backs a points-shop screen. It covers a paged list of shop items, the user's paged points
 * record, a lottery draw for a merchant, and a detail string built by the API. The three network
 * methods share one shape: a 200 response is parsed and split on its success flag into a view data
 * callback or msgError, and any other status goes to httpError. gethSopDetailh5 is synchronous: it
 * returns the API's string and touches neither the view nor loading. User ids come from the
 * session, or are -1 when it holds no user info.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.ChouJiangBaseEntity;
import com.lanvanor.energyring.entities.IntegralRecordBaseEntity;
import com.lanvanor.energyring.entities.IntegralShopBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PersonnalIntegralShopcityHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalIntegraIShopcityHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyIntegralShopInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PersonalMyIntegralShopPresenter extends MyBasePresenter<IMyIntegralShopInterface> {
    /**
     * The points-shop API implementation, created once per presenter and shared by every method
     * here.
     */
    private PersonnalIntegralShopcityHttpAPI api = new PersonnalIntegraIShopcityHttpAPIImpl();

    public void getMyIntegralShop(final int page) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The shop list is requested by page alone, with no user id, so it is the same for every
        // user.
        api.getIntegralShopList(page, new HttpCallback() {
            @Override
            public void onResponse(int httpcode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (httpcode == 200) {
                    IntegralShopBaseEntity baseentity = ParseJson.fromJson(json, IntegralShopBaseEntity.class);
                    if (baseentity.isSuccess()) {
                        // Only the data list from the parsed entity goes to receiveMyIntegalShop.
                        List<IntegralShopBaseEntity.IntegralShopEntity> integralshopentity = baseentity.getData();
                        if (isViewAttached()) {
                            getView().receiveMyIntegalShop(integralshopentity);
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().msgError(baseentity);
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
    public String gethSopDetailh5(int id) {
        // The result comes straight from the API for the given id, with no request callback
        // involved.
        return api.getShopChouJiangDetail(id);
    }

    public void getIntegralRecord(final int page) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // The points record is keyed by the session user id (-1 without user info) together with
        // the page.
        api.getIntegalListAcordingToUserId(userInfo == null ? -1 : userInfo.getUse_id(), page, new HttpCallback() {
            @Override
            public void onResponse(int httpCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (httpCode == 200) {
                    IntegralRecordBaseEntity baseEntity = ParseJson.fromJson(json, IntegralRecordBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        // The record list from getData goes to dealIntegralRecord. msgError gets
                        // the parsed entity itself.
                        List<IntegralRecordBaseEntity.IntegralRecordEntity> entity = baseEntity.getData();
                        if (isViewAttached()) {
                            getView().dealIntegralRecord(entity);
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

    /**
     * A success result, a 200 response whose success flag is false, or a non-200 status each
     * reaches the view.
     */
    public void chouJiang(int merchantId) {
        if (isViewAttached()) {
            getView().dismissLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // The draw sends the user id (-1 without session user info) and the merchant id.
        api.getShopChouJiang(userInfo == null ? -1 : userInfo.getUse_id(), merchantId, new HttpCallback() {
            @Override
            public void onResponse(int httpCode, String json) {
                if (httpCode == 200) {
                    // json is already a String, so toString returns the same text.
                    ChouJiangBaseEntity baseEntity = ParseJson.fromJson(json.toString(), ChouJiangBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        if (isViewAttached()) {
                            // The full parsed entity, not only its data, goes to dealChouJiang.
                            getView().dealChouJiang(baseEntity);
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
