/*
 * Records a study search word as history only when the database query for that word returns
 * nothing, and then tells the view that the word was saved.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudySearchDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;
import com.lanvanor.energyring.presenter.interfaces.IStudySearchActivityInterface;

import java.util.List;

public class StudySearchActivityPresenter extends MyBasePresenter<IStudySearchActivityInterface> {

    /** 学习模块搜索的数据库 api */
    private StudySearchDatabaseAPI databaseAPI = DbFactory.createStudySearchModel();

    /**
     * 搜索词不在数据库中时，保存搜索历史纪录到数据库
     * @param searchWord 搜索词
     */
    public void saveSearchHistory(String searchWord) {
        // The entity is built before the query and declared final so the callback can save it; its
        // category is set to 2 and its word to searchWord.
        final StudySearchWordsBaseEntity.StudySearchWordEntity entity = new StudySearchWordsBaseEntity.StudySearchWordEntity();
        entity.setSearchCategory(2);
        entity.setHotSearchWord(searchWord);

        databaseAPI.querySearchTextIsHotOrCategory(searchWord, new DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>>() {
            @Override
            public void onComplete(List<StudySearchWordsBaseEntity.StudySearchWordEntity> result) {
                // Any match returned by the query blocks the save, and the view then gets no
                // callback at all.
                if (result.isEmpty()) {
                    databaseAPI.saveItem(entity);

                    if (isViewAttached())
                        getView().onSaveSearchHistoryItemSuccess();
                }
            }
        });
    }
}
