/*
 * Runs a study search in two steps. First the search text is looked up in the local search-word
 * store to learn its category. The server is then queried with that category and the text, and
 * successful results are saved into the local study list store and handed to the view.
 * updateReadCount writes a read count into that same study list store.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudyListDatabaseAPI;
import com.lanvanor.energyring.database.StudySearchDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudySearchResultInterface;

import java.util.List;

public class StudySearchResultPresenter extends MyBasePresenter<IStudySearchResultInterface> {
    private StudyHttpAPI api = new StudyAPIImpl();

    /**
     * Used only to find which category a search text was stored under.
     */
    private StudySearchDatabaseAPI databaseAPI = DbFactory.createStudySearchModel();

    /**
     * Caches search results and holds read counts.
     */
    private StudyListDatabaseAPI studyListDatabaseAPI = DbFactory.createStudyListModel();

    //查询数据库获取搜索关键词的类型

    public void loadSearchCategoryByContentAndSearchFromServer(final String searchContent) {
        databaseAPI.querySearchTextsCategory(searchContent, new DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>>() {
            @Override
            public void onComplete(List<StudySearchWordsBaseEntity.StudySearchWordEntity> result) {
                //返回数据，加载分类列表
                int types;
                // The category comes from the first matching row only. For example, text stored as
                // a hot word is searched as type 3, and text with no match falls back to 2.
                if (!result.isEmpty()) {
                    types = result.get(0).getSearchCategory();
                } else {
                    types = 2;
                }
                // The server call starts inside the database callback, so it never runs before the
                // category is known.
                searchContentFromServer(types, searchContent);
            }
        });
    }

    //上面查询数据库后，立刻从服务器搜索数据
    public void searchContentFromServer(int types, String content) {
        // The loading indicator shown here is dismissed at the start of each response, whatever
        // the status code.
        if (isViewAttached())
            getView().showLoading();
        api.studySearchContent(types, content, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (isViewAttached())
                    getView().dismissLoading();
                if (code == 200) {
                    StudyListBaseEntity baseEntity = ParseJson.fromJson(json, StudyListBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        // Results are cached only on a successful body, before they are shown.
                        studyListDatabaseAPI.saveItems(baseEntity.getData());
                        if (isViewAttached())
                            getView().onGetSearchList(baseEntity.getData());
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


    /**
     * Changes only the local copy; no request is sent.
     */
    public void updateReadCount(int articleId, int readerCount) {
        //阅读本地更新读取次数
        studyListDatabaseAPI.updateReadCount(articleId, readerCount);
    }
}
