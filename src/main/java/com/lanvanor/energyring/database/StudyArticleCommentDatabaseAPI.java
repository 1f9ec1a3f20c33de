/*
 * Binds the generic helper to the study_article_comment table and declares parent and child
 * comment loads for one article, each delivering its list through a listener. The mapping methods
 * remain for the subclass to supply.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;

import java.util.List;

public abstract class StudyArticleCommentDatabaseAPI extends AbsDatabaseAPI<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> {

    public StudyArticleCommentDatabaseAPI() {
        super("study_article_comment");
    }

    /**
     * 从数据库获取当前文章的评论信息
     */
    public abstract void loadCurrentArticlesParentComment(int articleId, DataListener<List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>> listener);

    /**
     * 从数据库获取当前文章的评论信息----子评论
     */

    public abstract void loadCurrentArticlesChildComment(int articleId, DataListener<List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity>> listener);


}
