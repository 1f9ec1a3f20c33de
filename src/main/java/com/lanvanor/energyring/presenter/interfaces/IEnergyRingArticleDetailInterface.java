/*
 * Callbacks for an energy ring article detail view. The view receives the article, then its
 * top-level comments, then child comments for one parent, plus the inherited Zan, Cai, comment and
 * login callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;

import java.util.List;

public interface IEnergyRingArticleDetailInterface extends IEnergyRingArticleZanCaiPingInterface {
    void onGetArticleDetail(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity detail);

    void onLoadArticlesParentCommentList(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> parentCommentList);

    /**
     * The parent comment comes with its children so the implementer can attach the list under the
     * matching comment.
     */
    void onLoadArticlesChildCommentList(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity parentComment, List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity> childCommentList);
}
