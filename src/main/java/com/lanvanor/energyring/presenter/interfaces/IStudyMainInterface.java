/*
 * Two tab list callbacks with the same parameter type, onLoadTabList and onGetTabList, plus the
 * network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyTabBaseEntity;

import java.util.List;

public interface IStudyMainInterface extends INetInterface {
    void onLoadTabList(List<StudyTabBaseEntity.StudyTabEntity> dataList);

    void onGetTabList(List<StudyTabBaseEntity.StudyTabEntity> dataList);
}
