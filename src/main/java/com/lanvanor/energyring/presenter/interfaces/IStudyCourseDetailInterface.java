/*
 * Callbacks for a study course detail page: the loaded article entity and a list of recommended
 * study entries, with network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.List;

public interface IStudyCourseDetailInterface extends INetInterface {
    void onLoadArticleDetailSuccess(StudyListBaseEntity.StudyListEntity detail);

    void onGetStudyCourseDetailRecommendList(List<StudyListBaseEntity.StudyListEntity> dataList);
}
