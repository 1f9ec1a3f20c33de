/*
 * Fetches daily PK data for the personal center: today's PK items, the PK history list, and a
 * history variant taking a shop id, type and page size. Each request shows the loading state and
 * attaches the session token and user id, using an empty token and -1 when logged out. The first
 * two callbacks dismiss loading before delivering data, msgError or httpError to the attached
 * view.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.DailyPkHistoryBaseEntity;
import com.lanvanor.energyring.entities.DailyPkTodayPKBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PersonnalMyDailyPKHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalMyDailyHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IDailyPkHistoryRecorderInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PersonalDailyPkPresenter extends MyBasePresenter<IDailyPkHistoryRecorderInterface> {
    /**
     * Created in the constructor and shared by every request in this presenter.
     */
    private PersonnalMyDailyPKHttpAPI api;

    public void getTodayPKFromServer() {
        // The no-argument form targets the session user and reads its id straight from the
        // session, so it needs a logged-in user. The int overload accepts any uid.
        getTodayPKFromServer(LoginSession.getSession().getUserInfo().getUse_id());
    }

    public PersonalDailyPkPresenter() {
        api = new PersonnalMyDailyHttpAPIImpl();
    }

    public void getTodayPKFromServer(int uid) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // uid names whose PK is fetched, while the trailing id is the session user's (or -1). This
        // lets a logged-in viewer request another user's record with their own credentials.
        api.gettodayPK(uid, userInfo == null ? "" : userInfo.getToken(), userInfo == null ? -1 : userInfo.getUse_id(), new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (responseCode == 200) {
                    DailyPkTodayPKBaseEntity baseentity = ParseJson.fromJson(json, DailyPkTodayPKBaseEntity.class);
                    if (baseentity.isSuccess()) {
                        // Only the report item list inside the data object reaches the view, not
                        // the rest of the today-PK payload.
                        List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> data = baseentity.getData().getReportItemInfo();
                        if (isViewAttached()) {
                            getView().getTodayPKDataFromServer(data);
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

    public void getHistoryrecordFromServer() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();

        // Always requests the session user's history, since there is no uid parameter here.
        api.getHistoryRecord(userInfo == null ? -1 : userInfo.getUse_id(), userInfo == null
                ? "" : userInfo.getToken(), new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (responseCode == 200) {
                    DailyPkHistoryBaseEntity baseentity = ParseJson.fromJson(json, DailyPkHistoryBaseEntity.class);
                    if (baseentity.isSuccess()) {
                        List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> data = baseentity.getData();
                        if (isViewAttached()) {
                            getView().getDataFromServer(data);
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

    /**
     * 获取历史记录（从第0页开始）
     *
     * @param shopid
     * @param type
     * @param pagesize
     */
    public void getHistoryWMTrecordFromServer(int shopid, int type, int pagesize) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();

        // The page index is fixed at 0, so only the first pagesize records are requested, which
        // matches the method's own note about starting at page 0.
        api.getHistoryRecordMWT(userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                shopid, type, 0, pagesize, new HttpCallback() {
                    @Override
                    public void onResponse(int responseCode, String json) {

                    }
                });
    }
}
