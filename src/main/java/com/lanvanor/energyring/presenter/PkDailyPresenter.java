/*
 * Loads the daily PK project list and one project's rank list for an attached IPkDailyInterface
 * view. Projects come from two sources: loadPkProjectFromDatabase delivers the stored copy, and
 * getPkProjectFromServer delivers the server copy and then rewrites the stored rows. The two may
 * run at the same time. The serverProjectsShown flag, shared by both callbacks, stops a late cache
 * result from replacing server data. Every view call is guarded by isViewAttached, so results that
 * arrive after the view detaches are dropped.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.PkDailyRankDatabaseAPI;
import com.lanvanor.energyring.database.PkProjectDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPkDailyInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PkDailyPresenter extends MyBasePresenter<IPkDailyInterface> {
    private PkHttpAPI httpAPI;
    private PkProjectDatabaseAPI projectModel;
    protected PkDailyRankDatabaseAPI rankDatabaseAPI;
    /** Set once the server's projects are shown; a cached list arriving later would replace them. */
    private boolean serverProjectsShown;

    /**
     * The HTTP client and both database models are created once per presenter and shared by every
     * request it makes.
     */
    public PkDailyPresenter() {
        httpAPI = new PkHttpAPIImpl();
        projectModel = DbFactory.createPkProjectModel();
        rankDatabaseAPI = DbFactory.createPkDailyRankModel();
    }

    /**
     * On HTTP 200 with a success flag, the list is shown, the flag is set and the list is stored.
     * A failure flag goes to msgError, and any other status code goes to httpError.
     */
    public void getPkProjectFromServer() {
        httpAPI.getPkProject(new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    DailyPKProjectBaseEntity baseEntity = ParseJson.fromJson(json, DailyPKProjectBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        if (isViewAttached())
                            getView().receivePkProjectList(baseEntity.getData());
                        // This is set even when no view is attached, so a cache load that finishes
                        // afterwards is still ignored.
                        serverProjectsShown = true;
                        //更新本地数据
                        DatabaseManager.beginTransaction();
                        projectModel.deleteWithWhereArgs("");
                        projectModel.saveItems(baseEntity.getData());
                        DatabaseManager.setTransactionSuccess();
                        DatabaseManager.endTransaction();
                    } else if (isViewAttached())
                        getView().msgError(baseEntity);
                } else if (isViewAttached())
                    getView().httpError();
            }
        });
    }

    /**
     * Without a login, the view is asked to log in and no request is sent. The user id and token
     * are read from the session only after that check.
     */
    public void getCurrentProjectRankList(int projectId, int pageIndex, int pageSize) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else {
            int userId = LoginSession.getSession().getUserInfo().getUse_id();
            String token = LoginSession.getSession().getUserInfo().getToken();
            httpAPI.getPkProjectRankList(
                    userId, token, projectId, pageIndex, pageSize,
                    new HttpCallback() {
                        @Override
                        public void onResponse(int code, String json) {
                            if (code == 200) {
                                DailyPKRankListBaseEntity baseEntity = ParseJson.fromJson(json, DailyPKRankListBaseEntity.class);
                                if (baseEntity.isSuccess()) {
                                    if (isViewAttached()) {
                                        List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankList = baseEntity.getData();
                                        //第一条为我的排名信息
                                        getView().onLoadMyPkRankInfo(rankList.get(0));
                                        // The same list, including its first entry, is passed on
                                        // as the full ranking.
                                        getView().onLoadPkRankListFromDatabase(rankList);
                                    }
                                } else if (isViewAttached())
                                    getView().msgError(baseEntity);
                            } else if (isViewAttached()) {
                                getView().httpError();
                            }
                        }
                    }
            );
        }
    }

    public void loadPkProjectFromDatabase() {
        projectModel.loadDataListFromDatabase(new DataListener<List<DailyPKProjectBaseEntity.DailyPKProjectEntity>>() {
            @Override
            public void onComplete(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> baseEntity) {
                // Once server data has been shown, the cached list is skipped. If the cache result
                // arrives first, it is shown and later overwritten by the server list.
                if (isViewAttached() && !serverProjectsShown)
                    getView().loadPkProjectListFromDatabase(baseEntity);
            }
        });
    }

}
