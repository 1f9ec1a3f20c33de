/*
 * Callbacks for a study list. The list can arrive from the server or from the local database
 * through separate methods, plus one loaded detail.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.List;

public interface IStudyListInterface extends IStudyArticleZanCaiPingInterface {
    void receiveStudyList(List<StudyListBaseEntity.StudyListEntity> docList);

    void loadStudyListFromDatabase(List<StudyListBaseEntity.StudyListEntity> docList);

    void onLoadStudyDetailSuccess(StudyListBaseEntity.StudyListEntity detail);
}
