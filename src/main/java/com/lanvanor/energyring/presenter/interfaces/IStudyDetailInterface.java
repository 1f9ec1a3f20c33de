/*
 * Callbacks for a study article detail: parent comments, then child comments tied to one parent,
 * recommended entries, and the inherited Zan, Cai, count update and comment callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyArticleCommentBaseEntity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.List;

public interface IStudyDetailInterface extends IStudyArticleZanCaiPingInterface {
    void onLoadArticlesParentCommentList(List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> parentCommentList);

    void onLoadArticlesChildCommentList(StudyArticleCommentBaseEntity.StudyArticleCommentEntity parentComment, List<StudyArticleCommentBaseEntity.StudyArticleCommentEntity> childCommentList);

    void onGetStudyCourseDetailRecommendList(List<StudyListBaseEntity.StudyListEntity> dataList);
}
