/*
 * Backs the article detail screen: the article's web-page URL, its comment thread, and recommended
 * articles. Comments are fetched from the server, written to the local database inside a
 * transaction, and then read back from the database. The view therefore receives comments in the
 * shape the database queries build, with parent comments and their children attached. Recommended
 * articles are cached to the database and also handed straight to the view. The api and
 * databaseAPI fields used here are inherited from StudyArticleZanCaiPingPresenter.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.database.StudyArticleCommentDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyDetailInterface;

import java.util.List;

public class StudyDetailPresenter extends StudyArticleZanCaiPingPresenter<IStudyDetailInterface> {

    /**
     * A separate database model for comments, used both to save server results and to load parent
     * and child comments.
     */
    private StudyArticleCommentDatabaseAPI commentDatabaseAPI = DbFactory.createStudyArticleCommentModel();

    /**
     * 获取学习文章详情页网页的链接
     * @param artId 文章 id
     * @return 链接
     */
    public String getStudyArticleHTMLUrl(int artId) {
        return api.getStudyArticleDetailUrl(artId);
    }

    /**
     * 获取评论列表
     * @param articleId 文章 id
     */
    public void getStudyArticleCommentListFromServer(final int articleId) {
        // articleId is final because the anonymous callback reads it to reload the comments after
        // saving.
        api.studyArticleCommentListUrl(articleId, new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    StudyArticleCommentBaseEntity entity = ParseJson.fromJson(response, StudyArticleCommentBaseEntity.class);
                    if (isViewAttached())
                        if (entity.isSuccess()) {
                            // saveItems runs between beginTransaction and endTransaction so the
                            // comment rows are written as one batch; setTransactionSuccess marks
                            // that batch to be kept before endTransaction closes it.
                            DatabaseManager.beginTransaction();
                            commentDatabaseAPI.saveItems(entity.getData());
                            DatabaseManager.setTransactionSuccess();
                            DatabaseManager.endTransaction();

                            // Reloading from the database, rather than using entity.getData(),
                            // gives the view the parent/child structure that the database queries
                            // build.
                            loadEnergyRingArticlesComment(articleId);
                        }
                        else
                            if (isViewAttached())
                                getView().msgError(entity);
                }
                else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    /**
     * 查询数据库评论列表
     * @param artId 文章 id
     */
    public void loadEnergyRingArticlesComment(int artId) {
        commentDatabaseAPI.loadCurrentArticlesParentComment(artId, new DataListener<List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>>() {
            @Override
            public void onComplete(List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> result) {
                // A child lookup is started for each parent before the parent list is handed over.
                // Each child callback fills in its own parent and notifies the view separately, so
                // the view must accept children before or after onLoadArticlesParentCommentList.
                for (StudyArticleCommentBaseEntity.StudyArticleCommentEntity entity : result) {
                    loadEnergyRingArticlesChildComment(entity);
                }
                if (isViewAttached())
                    getView().onLoadArticlesParentCommentList(result);
            }
        });
    }

    /**
     * 查询数据库子评论列表列表
     * @param parentEntity 父评论实体
     */
    private void loadEnergyRingArticlesChildComment(final StudyArticleCommentBaseEntity.StudyArticleCommentEntity parentEntity) {
        commentDatabaseAPI.loadCurrentArticlesChildComment(parentEntity.getId(), new DataListener<List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>>() {
            @Override
            public void onComplete(List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> result) {
                // The children are stored on the parent object itself, so the parent list already
                // given to the view sees them through that same object.
                parentEntity.setChildComment(result);
                if (isViewAttached())
                    getView().onLoadArticlesChildCommentList(parentEntity, result);
            }
        });
    }

    /**
     * 获取推荐的学习文章列表
     * @param studyType 学习类型
     */
    public void getRecommendFromServer(String studyType) {
        api.getStudyCourseDetailRecommend(studyType, new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    StudyListBaseEntity entity = ParseJson.fromJson(response, StudyListBaseEntity.class);
                    if (entity.isSuccess()){
                        // The list is cached through the inherited databaseAPI before it is shown.
                        databaseAPI.saveItems(entity.getData());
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
}
