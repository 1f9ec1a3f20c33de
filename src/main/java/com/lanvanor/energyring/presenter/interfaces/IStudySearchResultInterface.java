/*
 * Delivers a search's result list as study list entities, plus the network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.List;

public interface IStudySearchResultInterface extends INetInterface {
    void onGetSearchList(List<StudyListBaseEntity.StudyListEntity> dataList);
}
