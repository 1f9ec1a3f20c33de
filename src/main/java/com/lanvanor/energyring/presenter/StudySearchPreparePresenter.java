/*
 * Loads the keyword lists for the study search screen: hot words (category 3) and category words
 * (category 1) come from the server, replace the stored rows of their category, and are passed to
 * the view. loadStudySearchFromDatabase reads categories 3, 1 and 2 (history) from the local
 * store. The two boolean flags tie the two paths together. Once a server list has been shown, a
 * later cached result for that category is dropped, so the server list stays on screen whichever
 * call finishes first. clearSearchHistory removes category 2 rows, and every call into the view
 * first checks isViewAttached.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudySearchDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudySearchPrepareInterface;

import java.util.List;

public class StudySearchPreparePresenter extends MyBasePresenter<IStudySearchPrepareInterface> {

    /**
     * Network client for the study endpoints; its callbacks receive the HTTP status code and the
     * raw JSON body.
     */
    private StudyHttpAPI api = new StudyAPIImpl();

    /**
     * Local store of search words, where rows are told apart by their searchCategory value: 1
     * category, 2 history, 3 hot.
     */
    private StudySearchDatabaseAPI databaseAPI = DbFactory.createStudySearchModel();

    /** Set once the server's words are shown; a cached list arriving later would replace them. */
    private boolean serverHotWordsShown, serverCategoryWordsShown;

    //从服务器获取热门搜索关键词
    public void getHotSearchWordsFromServer() {
        api.studyGetHotSearchWordList(new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                // Only status 200 is parsed; any other code reports httpError and leaves the
                // stored hot words untouched.
                if (code == 200) {
                    StudySearchWordsBaseEntity baseEntity = ParseJson.fromJson(json, StudySearchWordsBaseEntity.class);
                    // When the body reports failure, the entity goes to msgError and the cached
                    // rows are kept.
                    if (baseEntity.isSuccess()) {
                        List<StudySearchWordsBaseEntity.StudySearchWordEntity> wordEntities;
                        wordEntities = baseEntity.getData();

                        // Old category 3 rows are removed before saving, so repeated fetches
                        // replace the list instead of piling up duplicates; this delete is a
                        // separate call made before the transaction starts.
                        databaseAPI.deleteWithWhereArgs("searchCategory = 3");

                        // The saves are wrapped in begin, success mark and end, in that order, so
                        // the whole list is written as one batch.
                        DatabaseManager.beginTransaction();
                        for (int i = 0; i < wordEntities.size(); i++) {
                            // Each entity is stamped with category 3 before it is saved, so the
                            // later database load by category 3 finds it; an empty server list
                            // leaves the category empty.
                            wordEntities.get(i).setSearchCategory(3);
                            databaseAPI.saveItem(wordEntities.get(i));
                        }
                        DatabaseManager.setTransactionSuccess();
                        DatabaseManager.endTransaction();

                        if (isViewAttached())
                            getView().onGetHotSearchWordList(baseEntity.getData());
                        // Set even when no view is attached, so any cached hot-word result
                        // arriving afterwards is suppressed.
                        serverHotWordsShown = true;
                    } else {
                        if (isViewAttached())
                            getView().msgError(baseEntity);
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    //从服务器获取搜索分类
    public void getCategorySearchWordFromServer() {
        api.studyGetCategorySearchList(new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    StudySearchWordsBaseEntity baseEntity = ParseJson.fromJson(json, StudySearchWordsBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        List<StudySearchWordsBaseEntity.StudySearchWordEntity> wordEntities;
                        wordEntities = baseEntity.getData();

                        // The same replace-then-save sequence as the hot words, but for category 1
                        // rows.
                        databaseAPI.deleteWithWhereArgs("searchCategory = 1");

                        DatabaseManager.beginTransaction();
                        for (int i = 0; i < wordEntities.size(); i++) {
                            wordEntities.get(i).setSearchCategory(1);
                            databaseAPI.saveItem(wordEntities.get(i));
                        }
                        DatabaseManager.setTransactionSuccess();
                        DatabaseManager.endTransaction();

                        if (isViewAttached())
                            getView().onGetCategorySearchWordList(baseEntity.getData());
                        // Blocks a later cached category list from overwriting this server list.
                        serverCategoryWordsShown = true;
                    } else {
                        if (isViewAttached())
                            getView().msgError(baseEntity);
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    //从本地数据库加载学习搜索热词
    public void loadStudySearchFromDatabase() {
        //从数据库读取热门搜索关键词
        databaseAPI.loadStudySearchFromDatabaseBySearchCategory(3, new DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>>() {
            @Override
            public void onComplete(List<StudySearchWordsBaseEntity.StudySearchWordEntity> result) {
                // Cached hot words are shown only while no server list has been shown; for
                // example, if the server reply arrives first the flag is true and this result is
                // dropped.
                if (isViewAttached() && !serverHotWordsShown)
                    getView().onLoadStudyHotSearchListFromServer(result);
            }
        });
        //从数据库读取搜索分类关键词
        databaseAPI.loadStudySearchFromDatabaseBySearchCategory(1, new DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>>() {
            @Override
            public void onComplete(List<StudySearchWordsBaseEntity.StudySearchWordEntity> result) {
                // Same guard, for category words.
                if (isViewAttached() && !serverCategoryWordsShown)
                    getView().onLoadStudyCategorySearchListFromServer(result);
            }
        });
        //从数据库查询读取搜索历史关键词
        databaseAPI.loadStudySearchFromDatabaseBySearchCategory(2,new DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>>() {
            @Override
            public void onComplete(List<StudySearchWordsBaseEntity.StudySearchWordEntity> result) {
                // History has no server source and no flag, so it is delivered whenever a view is
                // attached.
                if (isViewAttached())
                    getView().onLoadStudySearchHistoryListFromServer(result);
            }
        });
    }

    /**
     * Deletes only category 2 rows, and the view is not notified.
     */
    public void clearSearchHistory() {
        //清空所有历史搜索记录。
        databaseAPI.deleteWithWhereArgs("searchCategory = 2");
    }


}
