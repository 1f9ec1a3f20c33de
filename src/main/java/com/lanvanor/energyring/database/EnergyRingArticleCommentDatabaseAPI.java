/*
 * Ties the generic helper to the energy_ring_comment table for article comments. It declares
 * separate loads for the top-level and child comments of one article, each answered through a
 * listener.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;

import java.util.List;

public abstract class EnergyRingArticleCommentDatabaseAPI extends AbsDatabaseAPI<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> {
    public EnergyRingArticleCommentDatabaseAPI() {
        // Every inherited save, load and delete of this helper targets this table name.
        super("energy_ring_comment");
    }


    /**
     * 从数据库获取当前文章的评论信息
     */

    public abstract void loadCurrentArticlesParentComment(int articleId, DataListener<List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity>> listener);

    /**
     * 从数据库获取当前文章的评论信息----子评论
     */
    public abstract void loadCurrentArticlesChildComment(int articleId, DataListener<List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity>> listener);

}
