/*
 * Loads the study article list for one tab. It fetches the list from the server for the current
 * user, replaces that tab's cached rows in the database, then reads the tab back from the database
 * for the view. It can also look up one cached article by id and write a new read count for it.
 * The tab name links the network and database sides: it is stamped on each downloaded row, and it
 * is used both to delete the old rows and to query the new ones.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.database.StudyListDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyListInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class StudyListPresenter extends StudyArticleZanCaiPingPresenter<IStudyListInterface> {

    /**
     * Declares its own api field, which hides any api inherited from
     * StudyArticleZanCaiPingPresenter; every call in this class goes through this one.
     */
    private StudyHttpAPI api = new StudyAPIImpl();
    private StudyListDatabaseAPI studyListDatabaseAPI = DbFactory.createStudyListModel();

    /**
     * 获取学习模块的列表数据
     * @param tabName 学习模块的tab的名称
     */
    public void getStudyListFromServer(final String tabName) {
        if (isViewAttached()){
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // Sends -1 as the user id when nobody is logged in; otherwise it sends the session user's
        // id.
        api.getStudyList(tabName, userInfo==null?-1:userInfo.getUse_id(), new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                // Loading is dismissed on every response, whatever the status code.
                if (isViewAttached())
                    getView().dismissLoading();
                if (code == 200) {
                    StudyListBaseEntity entity = ParseJson.fromJson(response, StudyListBaseEntity.class);
                    if (entity.isSuccess()){
                        if (isViewAttached())
                            getView().receiveStudyList(entity.getData());

                        //存储新的数据，单引号转义以免拼接出错误的条件
                        studyListDatabaseAPI.deleteWithWhereArgs("tabName = '" + String.valueOf(tabName).replace("'", "''") + "'");
                        // Each row is tagged with the tab so that loadStudyListByTabName finds it
                        // and the delete above clears it on the next refresh. For example, tabName
                        // it's is matched as tabName = 'it''s', and a null tabName becomes the
                        // text null.
                        for (int i=0; i<entity.getData().size(); i++) {
                            StudyListBaseEntity.StudyListEntity listEntity = entity.getData().get(i);
                            listEntity.setTabName(tabName);
                        }
                        studyListDatabaseAPI.saveItems(entity.getData());
                        
                        // The database read is asynchronous through a listener; its result goes to
                        // the view's loadStudyListFromDatabase.
                        loadStudyListFromDatabase(tabName);


                        if (isViewAttached())
                            getView().receiveStudyList(entity.getData());

                    }else {
                        if (isViewAttached())
                            getView().msgError(entity);
                    }
                }
                else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    /**
     * 从数据库中查询学习的列表
     * @param tabName 学习模块的tab的名称
     */
    public void loadStudyListFromDatabase(String tabName) {
        studyListDatabaseAPI.loadStudyListByTabName(tabName, new DataListener<List<StudyListBaseEntity.StudyListEntity>>() {
            @Override
            public void onComplete(List<StudyListBaseEntity.StudyListEntity> result) {
                if (isViewAttached())
                    getView().loadStudyListFromDatabase(result);
            }
        });
    }

    /**
     * 查询数据库中的学习课程的详情数据
     * @param artId 文章 id
     */
    public void loadStudyDetailFromDatabase(int artId) {
        studyListDatabaseAPI.loadStudyDetailById(artId, new DataListener<List<StudyListBaseEntity.StudyListEntity>>() {
            @Override
            public void onComplete(List<StudyListBaseEntity.StudyListEntity> result) {
                // Only the first match is delivered; when no row exists for the id, the view gets
                // no callback.
                if (!result.isEmpty())
                    if (isViewAttached())
                        getView().onLoadStudyDetailSuccess(result.get(0));
            }
        });
    }

    /**
     * Changes only the stored count for that article; nothing is sent to the server and the view
     * is not notified.
     */
    public void updateReadCount(int artId, int readCount) {
        studyListDatabaseAPI.updateReadCount(artId, readCount);
    }
}
