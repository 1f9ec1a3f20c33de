/*
 * Backs the course detail screen with three independent operations: a network fetch of recommended
 * study articles, a lookup of an article's web-page URL, and a local database lookup of a stored
 * course by article id. Each asynchronous result arrives through a callback that checks the view
 * is still attached before calling it, so a response that comes after the screen has detached is
 * dropped silently.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudyListDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyCourseDetailInterface;

import java.util.List;

public class StudyCourseDetailPresenter extends MyBasePresenter<IStudyCourseDetailInterface> {

    /**
     * Both helpers are created once per presenter instance and reused by every call in this class.
     */
    private StudyHttpAPI api = new StudyAPIImpl();
    private StudyListDatabaseAPI databaseAPI = DbFactory.createStudyListModel();

    /**
     * 获取推荐的学习文章列表
     * @param studyType 学习类型
     */
    public void getRecommendFromServer(String studyType) {
        // Three outcomes reach the view: HTTP 200 with a success flag delivers the recommended
        // list, 200 without it passes the parsed entity to msgError, and any other code calls
        // httpError.
        api.getStudyCourseDetailRecommend(studyType, new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    StudyListBaseEntity entity = ParseJson.fromJson(response, StudyListBaseEntity.class);
                    if (entity.isSuccess()){
                        if (isViewAttached())
                            getView().onGetStudyCourseDetailRecommendList(entity.getData());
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
     * 获取学习文章详情页网页的链接
     * @param artId 文章 id
     * @return 链接
     */
    public String getStudyArticleHTMLUrl(int artId) {
        // Synchronous: it only returns the URL the API builds for the id, and no request is made
        // here.
        return api.getStudyArticleDetailUrl(artId);
    }

    /**
     * 查询数据库中的学习课程的详情数据
     * @param artId 文章 id
     */
    public void loadCourseDetailFromDatabase(int artId) {
        databaseAPI.loadStudyDetailById(artId, new DataListener<List<StudyListBaseEntity.StudyListEntity>>() {
            @Override
            public void onComplete(List<StudyListBaseEntity.StudyListEntity> result) {
                // An empty result means nothing is stored for that id and the view is not
                // notified; when several rows come back, only the first is shown.
                if (!result.isEmpty())
                    if (isViewAttached())
                        getView().onLoadArticleDetailSuccess(result.get(0));
            }
        });
    }

}
