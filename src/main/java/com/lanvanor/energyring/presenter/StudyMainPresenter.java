/*
 * Supplies the study screen's tabs. On a successful server response, the new tab list is written
 * to the database and handed to the view. A separate call reads the stored tabs, so the screen can
 * show them without the network. Every callback checks that the view is still attached.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudyTabDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudyTabBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyMainInterface;

import java.util.List;

public class StudyMainPresenter extends MyBasePresenter<IStudyMainInterface> {
    /**
     * Network and tab-database helpers are created once per presenter instance.
     */
    private StudyHttpAPI api = new StudyAPIImpl();
    private StudyTabDatabaseAPI databaseAPI = DbFactory.createStudyTabModel();

    /**
     * 获取tab列表
     */
    public void getStudyTabListFromServer() {
        api.studyGetTabList(new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                // All database writes happen inside the success branch, so a non-200 or failed
                // response leaves the stored tabs untouched.
                if (code == 200) {
                    StudyTabBaseEntity entity = ParseJson.fromJson(response, StudyTabBaseEntity.class);
                    if (entity.isSuccess()) {
                        databaseAPI.deleteWithWhereArgs("");
                        // The new tabs are saved between beginTransaction and endTransaction, and
                        // setTransactionSuccess marks the batch to be kept.
                        DatabaseManager.beginTransaction();
                        databaseAPI.saveItems(entity.getData());
                        DatabaseManager.setTransactionSuccess();
                        DatabaseManager.endTransaction();
                        if (isViewAttached())
                            getView().onGetTabList(entity.getData());
                    } else {
                        if (isViewAttached())
                            getView().msgError(entity);
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    /**
     * 从数据库获取tab列表
     */
    public void loadStudyTabListFromDatabase() {
        databaseAPI.loadDataListFromDatabase(new DataListener<List<StudyTabBaseEntity.StudyTabEntity>>() {
            @Override
            public void onComplete(List<StudyTabBaseEntity.StudyTabEntity> result) {
                // The stored list is passed on as returned, even when empty, so the view must
                // handle an empty tab list.
                if (isViewAttached())
                    getView().onLoadTabList(result);
            }
        });
    }
}
