/*
 * Presents the PK arena top ads to a view from two sources: a server request and a local database
 * cache. getAdvFromServer shows the server list and then stores it in place of the cached rows.
 * loadAdvListFromDatabase passes the cached list on only while no server list has been shown, so
 * the two calls may finish in either order. Every view call is guarded by isViewAttached, since
 * callbacks can arrive after the view has detached.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.PkAdvDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.PkAdvBaseEntity;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvInterface;

import java.util.List;

/**
 * 功能：PK 擂台-顶部广告 p
 */
public class PkAdvPresenter extends MyBasePresenter<IPkAdvInterface> {


    /**
     * HTTP client for the arena endpoints; its callbacks receive the status code and the raw JSON
     * body.
     */
    private PkHttpAPI api = new PkHttpAPIImpl();

    private PkAdvDatabaseAPI mAdvDatabaseAPI = DbFactory.createPkAdvModel();

    /** Set once the server's ads are shown; a cached list arriving later would replace them. */
    private boolean serverAdvShown;

    /**
     * 获取PK 擂台广告
     */
    public void getAdvFromServer() {
        if (isViewAttached()) getView().showLoading();
        api.getAdv(new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                // Loading is dismissed before the code is checked, so the spinner closes on
                // success and on failure alike.
                if (isViewAttached()) getView().dismissLoading();
                if (code == 200) {
                    PkAdvBaseEntity baseEntity = ParseJson.fromJson(json, PkAdvBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        // The view gets the server data before the cache is rewritten, and the
                        // flag set next stops a slower cache load from replacing it.
                        if(isViewAttached()) getView().receiveAdv(baseEntity.getData());
                        serverAdvShown = true;

                        mAdvDatabaseAPI.deleteWithWhereArgs("");
                        // All items are saved inside one transaction and commit together once it
                        // is marked successful.
                        DatabaseManager.getDatabase().beginTransaction();
                        mAdvDatabaseAPI.saveItems(baseEntity.getData());
                        DatabaseManager.getDatabase().setTransactionSuccessful();
                        DatabaseManager.getDatabase().endTransaction();
                    } else {
                        if (isViewAttached()) getView().msgError(baseEntity);
                    }
                } else {
                    // Any status other than 200 is reported as an HTTP error without parsing the
                    // body.
                    if (isViewAttached()) getView().httpError();
                }
            }
        });
    }

    /**
     * 从本地数据库中，获取PK 擂台顶部的广告
     */
    public void loadAdvListFromDatabase() {
        mAdvDatabaseAPI.loadDataListFromDatabase(new DataListener<List<PkAdvBaseEntity.PkAdvEntity>>() {
            @Override
            public void onComplete(List<PkAdvBaseEntity.PkAdvEntity> result) {
                if (isViewAttached() && !serverAdvShown) getView().receiveAdv(result);
            }
        });
    }
}
