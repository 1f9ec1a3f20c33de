/*
 * Submits delivery details (name, phone, address) for a merchant item, either after a lottery win
 * or for a points exchange. Both methods send the session user id (-1 if none) and the merchant
 * id. Neither method parses the response body: a 200 status reports sendadress and any other
 * status reports httpError.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PersonnalIntegralShopcityHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalIntegraIShopcityHttpAPIImpl;
import com.lanvanor.energyring.presenter.interfaces.IMySendGoodsInterface;
import com.lanvanor.energyring.util.LoginSession;

public class PersonalSendGoddsPresenter extends MyBasePresenter<IMySendGoodsInterface> {

    private PersonnalIntegralShopcityHttpAPI api = new PersonnalIntegraIShopcityHttpAPIImpl();

    public void getPrizeSuceess(final int merchantid, final String name, final String phoneno, final String address) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // This is the lottery-prize path. It uses the same arguments as getShopChange but calls a
        // different API method.
        api.getChouJiangSucceedWriteAdress(userInfo == null ? -1 : userInfo.getUse_id(), merchantid, name, phoneno, address, new HttpCallback() {
            @Override
            public void onResponse(int httpcode, String json) {
                if (httpcode == 200) {
                    if (isViewAttached()) {
                        // Only a 200 reaches this line, so the view always receives 200. Because
                        // the body is ignored, a 200 carrying a server-side failure is still
                        // reported through sendadress.
                        getView().sendadress(httpcode);
                    }
                } else {
                    if (isViewAttached()) {
                        getView().httpError();
                    }
                }
            }
        });
    }

    public void getShopChange(final int merchantid, final String name, final String phoneno, final String address) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // This is the points-exchange path. Its response handling is identical to getPrizeSuceess.
        api.getShopChange(userInfo == null ? -1 : userInfo.getUse_id(), merchantid, name, phoneno, address, new HttpCallback() {
            @Override
            public void onResponse(int httpcode, String json) {

                if (httpcode == 200) {
                    if (isViewAttached()) {
                        getView().sendadress(httpcode);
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
